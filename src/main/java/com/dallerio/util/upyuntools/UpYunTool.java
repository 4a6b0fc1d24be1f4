/*
 * Uploads one local file, set in the constructor, to a remote path built from a folder for the
 * upload kind, folders for the current year, month, day and hour, and a random id. It reports
 * through the listener, using one UpYunResult that all methods share. doUpyunSound and
 * doUpyunImage upload through FileUploadThread.Builder, while doUpyunFile and doUpyunImageThumb
 * use UpYunUpLoadTask with a CompleteListener. Each method clears the URL fields before uploading.
 * Each callback then fills in the fields and calls sendEvent, so the listener always receives the
 * same object, and later calls on this instance overwrite it.
 */
package com.dallerio.util.upyuntools;

import android.annotation.SuppressLint;
import android.content.Context;

import com.dallerio.fileUpload.FileUploadThread;
import com.dallerio.fileUpload.bean.FileResultBean;
import com.dallerio.util.FileUtils;
import com.dallerio.util.ImageUtils;
import com.dallerio.util.TimeUtils;
import com.upyun.block.api.listener.CompleteListener;

import java.text.SimpleDateFormat;
import java.util.Map;
import java.util.UUID;

public class UpYunTool
{
	private final Context mContext;
	private final String filePath;
	private final UpyunFileListener upyunFileListener;
	/**
	 * One result object, reused by every upload method of this instance; fields that a method does
	 * not set, such as picTip, keep their values from earlier calls.
	 */
	private final UpYunResult upYunResult;
	private boolean isUpThumb = true;
	
	public UpYunTool(Context mContext,String filePath,UpyunFileListener upyunFileListener)
	{
		this.mContext = mContext;
		this.filePath = filePath;
		this.upyunFileListener = upyunFileListener;
		upYunResult = new UpYunResult();
	}
	
	/**
	 * 是否上传缩略图
	 * @param isUpThumb
	 * @return
	 */
	public UpYunTool setIsUpThumb(boolean isUpThumb)
	{
		this.isUpThumb = isUpThumb;
		return this;
	}
	
	/**
	 * 调用又拍云上传文件接口
	 */
	public void doUpyunSound()
	{
		upYunResult.fileUrl = "";
		SimpleDateFormat fullDateFormat = new SimpleDateFormat("yyyy/MM/dd/HH");
		String baseupaskpath = "/upload/askmp3/"+TimeUtils.formatTime(TimeUtils.getCurrentTime(), fullDateFormat);
		String uuid = UUID.randomUUID().toString().replace("-", "");
		// The remote path has the form /upload/askmp3/, then the hour folders, then 32 hex
		// characters with a fixed .mp3 extension, whatever the local file's type.
		final String uppathImage = baseupaskpath + "/" + uuid + ".mp3";
		
		FileUploadThread.Builder builder = new FileUploadThread.Builder(new FileUploadThread.FileUploadListener()
		{
			@Override
			public void uploadSingleFileResult(
					FileResultBean resultBean)
			{
			}
			
			@Override
			public void uploadFileResult(Map<String, FileResultBean> result)
			{
				upYunResult.fileUrl = uppathImage;
				upYunResult.isTrueUpYun = true;
				sendEvent();
			}
			
			@Override
			public void uploadFileFail(int error, String errorMsg)
			{
				upYunResult.fileUrl = "";
				upYunResult.isTrueUpYun = false;
				sendEvent();
			}
		});
		
		builder.uploadFile(filePath, uppathImage);
	}
	
	/**
	 * 调用又拍云上传图片接口
	 */
	@SuppressLint("SimpleDateFormat")
	public void doUpyunImage()
	{
		upYunResult.fileUrl = "";
		upYunResult.thumbUrl = "";
		SimpleDateFormat fullDateFormat = new SimpleDateFormat("yyyy/MM/dd/HH");
		String baseupaskpath = "/upload/ask/"+TimeUtils.formatTime(TimeUtils.getCurrentTime(), fullDateFormat);
		String uuid = UUID.randomUUID().toString().replace("-", "");
		// Each image gets its own folder, named by the hyphen-free UUID, and a fixed file name
		// l.jpg.
		final String uppathImage = baseupaskpath + "/" + uuid + "/l.jpg";
		
		FileUploadThread.Builder builder = new FileUploadThread.Builder(new FileUploadThread.FileUploadListener()
		{
			
			@Override
			public void uploadSingleFileResult(
					FileResultBean resultBean)
			{
			}
			
			@Override
			public void uploadFileResult(Map<String, FileResultBean> resbak)
			{
				upYunResult.fileUrl = uppathImage;
				// No separate thumbnail is uploaded here, so the thumbnail URL is the main image's
				// remote path.
				upYunResult.thumbUrl = uppathImage;
				upYunResult.isTrueUpYun = true;
				sendEvent();
			}
			
			@Override
			public void uploadFileFail(int status, String error)
			{
				upYunResult.fileUrl = "";
				upYunResult.thumbUrl = "";
				upYunResult.isTrueUpYun = false;
				sendEvent();
			}
		});
		builder.uploadFile(filePath, uppathImage);
	}

	/**
	 * 上传缩略图
	 * 
	 * @param pathThumb
	 * @param uppathThumb
	 */
	private void doUpyunImageThumb(final String pathThumb, final String uppathThumb)
	{
		// On success, the local file's size is stored as width and height joined by a comma, so a
		// 640 by 480 image gives "640,480"; if calImageSize returns null, picTip is set to an
		// empty string.
		new UpYunUpLoadTask(pathThumb, uppathThumb, new CompleteListener()
		{
			@Override
			public void result(boolean status, String result, String error)
			{
				if (status)
				{
					ImageRealSize imageSize = ImageUtils.calImageSize(pathThumb);
					if(imageSize!=null)
						upYunResult.picTip = imageSize.width+","+imageSize.height;
					else 
						upYunResult.picTip = "";
					upYunResult.thumbUrl = uppathThumb;
					upYunResult.isTrueUpYun = true;
				}
				else
				{
					// On failure, only the flag is changed; thumbUrl and picTip keep whatever
					// values they had.
					upYunResult.isTrueUpYun = false;
				}
				sendEvent();
			}
		}).excute();
	}
	
	/**
	 * 调用又拍云上传文件接口
	 */
	public void doUpyunFile()
	{
		upYunResult.fileUrl = "";
		SimpleDateFormat fullDateFormat = new SimpleDateFormat("yyyy/MM/dd/HH");
		String baseupaskpath = "/upload/downfile/"+TimeUtils.formatTime(TimeUtils.getCurrentTime(), fullDateFormat);
		String uuid = UUID.randomUUID().toString().replace("-", "");
		// The extension comes after a dot and is whatever FileUtils.getFileExtension returns for
		// the local path, so the remote file keeps the local file's type.
		final String uppathImage = baseupaskpath + "/" + uuid + "." + FileUtils.getFileExtension(filePath);
		new UpYunUpLoadTask(filePath, uppathImage, new CompleteListener()
		{
			@Override
			public void result(boolean status, String result, String error)
			{
				if (status)
				{
					upYunResult.fileUrl = uppathImage;
					upYunResult.isTrueUpYun = true;
					sendEvent();
				}else{
					upYunResult.fileUrl = "";
					upYunResult.isTrueUpYun = false;
					sendEvent();
				}
			}
			
		}).excute();
	}
	
	/**
	 * 发送事件
	 */
	private void sendEvent()
	{
		// With a null listener, the result fields are still updated, but no one is told.
		if(upyunFileListener != null)
			upyunFileListener.onUpyunFileBack(upYunResult);
	}
}
