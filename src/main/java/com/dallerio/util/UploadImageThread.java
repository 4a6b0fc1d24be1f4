/*
 * Uploads an image file to a fixed server endpoint on its own thread as a multipart HTTP POST, and
 * reports the outcome through a listener. The constructors take the file plus the id, device type
 * and optional photo values, which run() appends to the URL as query parameters. Call
 * setUploadImageListener before start(), because run() calls the listener on every outcome. Only
 * HTTP 200 counts as success; any other status or any exception is reported as failure, and both
 * callbacks arrive on this worker thread rather than the caller's.
 */
package com.dallerio.util;

import android.util.Log;

import java.io.File;
import java.nio.charset.Charset;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.protocol.HTTP;

/**
 * Description: 上传图片
 *
 */
public class UploadImageThread extends Thread {
	/**
	 * Base endpoint; run() appends a query string to it that always begins with a fixed verbId
	 * parameter.
	 */
	private String                serverURL          = "http://203.0.113.10:8080/AreaApp-API/DoctorAction.do";
	private File                  mImageFile;
	private String                doctorId;
	private String		 		  deviceType;
	/**
	 * Set only by the four-argument constructor; with the three-argument one it stays null and the
	 * photo parameter is left out of the URL.
	 */
	private String		 		  photo;
	/**
	 * Must be set before start(), since run() calls it in every branch, including the exception
	 * path.
	 */
	private UploadImageListener   mUploadImageListener;

	public UploadImageThread(File mImageFile, String doctorId, String deviceType) {
		this.mImageFile = mImageFile;
		this.doctorId = doctorId;
		this.deviceType = deviceType;
	}
	
	public UploadImageThread(File mImageFile,  String doctorId, String deviceType, String photo) {
		this.mImageFile = mImageFile;
		this.doctorId = doctorId;
		this.deviceType = deviceType;
		this.photo = photo;
	}
	public void setUploadImageListener(UploadImageListener listener) {
		this.mUploadImageListener = listener;
	}

	@Override
	public void run() {
		// Each optional value is appended only when NaNN.isNotNull accepts it; for example,
		// doctorId "7" with no other values gives ?verbId=modifyDoctorPhoto&doctorId=7.
		StringBuilder filePath = new StringBuilder(serverURL);
		filePath.append("?verbId=modifyDoctorPhoto");
		if (NaNN.isNotNull(doctorId)) {
			filePath.append("&doctorId=").append(doctorId);
		}
		if(NaNN.isNotNull(deviceType)){
			filePath.append("&deviceType=").append(deviceType);
		}
		if(NaNN.isNotNull(photo)){
			filePath.append("&photo=").append(photo);
		}
		Log.e("TAG", "上传图片路径===" + filePath.toString());
		HttpPost httppost = new HttpPost(filePath.toString());
		ContentBody imageBody = new FileBody(mImageFile);
		HttpClient httpclient = new DefaultHttpClient();
		httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION,
				HttpVersion.HTTP_1_1);
		// Connecting times out after 15 s and a stalled read after 20 s; either timeout surfaces
		// as an exception and ends in uploadImageFail.
		httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 15 * 1000);
		httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 20 * 1000);
		// Browser-compatible multipart with a UTF-8 charset; the null boundary argument leaves the
		// library to generate one.
		MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null,
				Charset.forName(HTTP.UTF_8));
		try {
			entity.addPart("devsn", new StringBody("123456"));
			entity.addPart("status", new StringBody("123456"));
			entity.addPart("upfile1", imageBody);
			httppost.setEntity(entity);
			HttpResponse response = httpclient.execute(httppost);
			int statusCode = response.getStatusLine().getStatusCode();
			System.out.println("---> statusCode="+statusCode);
			// Only exactly 200 is success, so a 201 or a redirect status is also reported through
			// uploadImageFail.
			if (statusCode == HttpStatus.SC_OK) {
				mUploadImageListener.uploadImageSuccess();
			} else {
				mUploadImageListener.uploadImageFail();
			}
		} catch (Exception e) {
			mUploadImageListener.uploadImageFail();
		} finally {
			// Runs after success, failure and exceptions alike; the client is created per run and
			// its connections are released here, not reused.
			httpclient.getConnectionManager().shutdown();
		}
	}

	public interface UploadImageListener {
		
		/**
		 * Description: 上传成功回调
		 */
		void uploadImageSuccess();
		
		/**
		 * Description: 上传失败回调
		 */
		void uploadImageFail();
		
	}
}
