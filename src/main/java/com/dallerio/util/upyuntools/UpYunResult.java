/*
 * Holds one upload's outcome: a success flag, the remote file and thumbnail paths, and a size
 * text.
 */
package com.dallerio.util.upyuntools;

public class UpYunResult
{
	/**
	 * 是否上传成功
	 */
	public boolean isTrueUpYun;
	
	/**
	 * 图片地址
	 */
	public String fileUrl;
	
	/**
	 * 缩略图地址
	 */
	public String thumbUrl;
	
	/**
	 * 图片尺寸（宽,高）
	 */
	public String picTip;
}
