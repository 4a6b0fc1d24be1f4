/*
 * Uploads a list of local images one at a time, each to its own new remote path, and reports once
 * through the listener with an overall success flag and the collected results. doUpyunImage starts
 * at index 0, or reports at once for a null or empty list. doUpItemImg uploads one item, and that
 * item's callback calls doUpItemImg with the next index, so uploads run in list order. isUpTure
 * and listResult are shared by every step: the first failure clears the flag, which stops the run
 * at the next step.
 */
package com.dallerio.util.upyuntools;

import android.content.Context;

import com.dallerio.fileUpload.FileUploadThread;
import com.dallerio.fileUpload.bean.FileResultBean;
import com.dallerio.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class UpYunListTool
{
	private final Context mContext;
	private final List<String> listImg;
	/**
	 * Starts true and is only ever set to false, by setUpStausFalse; once false, the next
	 * doUpItemImg call reports and returns instead of uploading.
	 */
	private boolean isUpTure = true;
	private final UpyunImageListListener upyunImageListListener;
	/**
	 * Gets one entry per successful upload, in list order; failed items are never added, so its
	 * size can be smaller than listImg's.
	 */
	private final ArrayList<UpYunResult> listResult = new ArrayList<UpYunResult>();
	private boolean isUpThumb = true;
	
	public UpYunListTool(Context mContext,List<String> listImg,UpyunImageListListener upyunImageListListener)
	{
		this.mContext = mContext;
		this.listImg = listImg;
		this.upyunImageListListener = upyunImageListListener;
	}
	
	/**
	 * 调用又拍云上传图片接口
	 */
	public void doUpyunImage()
	{
		// A null or empty list reports success with an empty result list, and no upload is made.
		if(listImg == null || listImg.size()<1)
		{
			if(upyunImageListListener != null)
				upyunImageListListener.onUpyunImageBack(isUpTure, listResult);
			return;
		}
		doUpItemImg(0);
	}
	
	/**
	 * 是否上传缩略图
	 * @param isUpThumb
	 * @return
	 */
	public UpYunListTool setIsUpThumb(boolean isUpThumb)
	{
		this.isUpThumb = isUpThumb;
		return this;
	}
	
	
	/**
	 * 遍历调用上传图片
	 * @param index
	 */
	private void doUpItemImg(final int index)
	{
		// This is the normal finish: after the last item's callback, index equals the list size.
		if(index == listImg.size())
		{
			//事件回传
			if(upyunImageListListener != null)
				upyunImageListListener.onUpyunImageBack(isUpTure, listResult);
			return;
		}
		// For example, with three images where the second fails, that failure calls
		// doUpItemImg(2), which reports false with one result, and the third image is never
		// uploaded.
		if(!isUpTure)
		{
			//事件回传
			if(upyunImageListListener != null)
				upyunImageListListener.onUpyunImageBack(isUpTure, listResult);
			return;
		}
		
		final String pathImg = listImg.get(index);
		SimpleDateFormat fullDateFormat = new SimpleDateFormat("yyyy/MM/dd/HH");
		String baseupaskpath = "/upload/ask/"+TimeUtils.formatTime(TimeUtils.getCurrentTime(), fullDateFormat);
		// Removing the four hyphens from the 36-character UUID leaves 32 hex characters, giving
		// each image its own folder under the hour path.
		String uuid = UUID.randomUUID().toString().replace("-", "");
		final String uppathImage = baseupaskpath + "/" + uuid + "/l.jpg";
		
		FileUploadThread.Builder builder = new FileUploadThread.Builder(new FileUploadThread.FileUploadListener()
		{
			// Created once per item together with its listener, so each callback fills a separate
			// result.
			UpYunResult upYunResult = new UpYunResult();
			
			@Override
			public void uploadSingleFileResult(
					FileResultBean resultBean) {
				
			}

			@Override
			public void uploadFileResult(
					Map<String, FileResultBean> resbak) {
				// No separate thumbnail is uploaded, so the thumbnail URL is the same remote path
				// as the image.
				upYunResult.fileUrl = uppathImage;
				upYunResult.thumbUrl = uppathImage;
				upYunResult.isTrueUpYun = true;
				listResult.add(upYunResult);
				doUpItemImg(index+1);
			}

			@Override
			public void uploadFileFail(int status,
					String error)
			{
				upYunResult.fileUrl = "";
				upYunResult.thumbUrl = "";
				setUpStausFalse();
				// Advances even after a failure, so that the isUpTure check at the start of the
				// next call ends the run and reports.
				doUpItemImg(index+1);
			}
		});
		builder.uploadFile(pathImg,
				uppathImage);
	}
	
	/**
	 * 设置上传状态为false
	 */
	private void setUpStausFalse()
	{
		this.isUpTure = false;
	}
	
	/**
	 * 发送事件
	 */
	private void sendEventError()
	{
		if(upyunImageListListener != null)
			upyunImageListListener.onUpyunImageBack(false, null);
	}
}
