/*
 * Subclass of UpYunTool that adds nothing and passes its file path and listener straight to the
 * parent constructor.
 */
package com.dallerio.util.upyuntools;

import android.content.Context;

/**
 * 上传头像、证件照等单张图片（同 UpYunTool.doUpyunImage）
 */
public class UpYunToolHeadimg extends UpYunTool
{
	public UpYunToolHeadimg(Context mContext,String filePath,UpyunFileListener upyunFileListener)
	{
		super(mContext, filePath, upyunFileListener);
	}
}
