/*
 * Callback that receives the UpYunResult of one file upload.
 */
package com.dallerio.util.upyuntools;

/**
 * 单个文件上传结果回调（UpYunTool / UpYunToolHeadimg）
 */
public interface UpyunFileListener
{
	void onUpyunFileBack(UpYunResult result);
}
