package com.dallerio.util.upyuntools;

import java.util.ArrayList;

/**
 * 多张图片上传结果回调（UpYunListTool）
 */
public interface UpyunImageListListener
{
	/**
	 * @param isUpTrue 是否全部上传成功
	 * @param result   已上传成功的图片
	 */
	void onUpyunImageBack(boolean isUpTrue, ArrayList<UpYunResult> result);
}
