/*
 * Uploads one image file as a multipart POST on its own thread and reports the result through
 * UploadComplaintImageListener. The listener must be set before start(). Every outcome calls it
 * without a null check, and the calls run on this worker thread, not the UI thread.
 */
package com.dallerio.util;

import android.util.Log;

import com.dallerio.common.Constant;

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
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;

/** 
 * 上传投诉图片线程
 *
 */
public class UploadComplaintImageThread extends Thread {

	private File mImageFile;
	private String serverURL = Constant.AREA_API_INTERFACE_ADDRESS+"/uploadComplaint";
	private String medicalRecordId;
	private String msgType;
	private String tenantId;

    public interface UploadComplaintImageListener{
    	public void uploadImageSuccess();
    	
    	public void uploadImageFail();
    }
    private UploadComplaintImageListener mUploadComplaintImageListener;
	
    public UploadComplaintImageThread(File imageFile,String medicalRecordId,String msgType){
    	this.mImageFile = imageFile;
    	this.medicalRecordId = medicalRecordId;
    	this.msgType = msgType;
    }
    
    public UploadComplaintImageThread(File imageFile,String medicalRecordId,String msgType,String newTenantId){
    	this.mImageFile = imageFile;
    	this.medicalRecordId = medicalRecordId;
    	this.msgType = msgType;
    	this.tenantId = newTenantId;
    }
	public void setUploadComplaintImageListener(UploadComplaintImageListener uploadComplaintImageListener){
		this.mUploadComplaintImageListener = uploadComplaintImageListener;
	}
	@Override
	public void run() {
		String filepath=serverURL+"?medicalRecordId="+medicalRecordId
				+"&msgType="+msgType+"&tenantId="+(tenantId != null ? tenantId : "009");
		Log.e("TAG", "上传病历图片路径=="+filepath);
		HttpPost httppost = new HttpPost(filepath);  
		
		// The part is always labelled image/jpeg, whatever the file holds.
		ContentBody fileBody = new FileBody(mImageFile, "image/jpeg");
		
		HttpClient httpclient = new DefaultHttpClient(); 
		httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);  
		// The connect timeout is 15 s and the read timeout is 20 s; exceeding either lands in the
		// catch and reports failure.
		HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 15000);  
		HttpConnectionParams.setSoTimeout(httpclient.getParams(), 20000); 
		// BROWSER_COMPATIBLE mode with UTF-8 encodes the part headers the way a browser form
		// would.
		MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE,null,Charset.forName(HTTP.UTF_8));  
		
		
		try {
			reqEntity.addPart("devsn", new StringBody("123456"));  
			reqEntity.addPart("status", new StringBody("123456"));
			// The server receives the file under the field name upfile1.
			reqEntity.addPart("upfile1", fileBody); 
			httppost.setEntity(reqEntity);
			HttpResponse resp = httpclient.execute(httppost); 
			int statusCode = resp.getStatusLine().getStatusCode(); 
			System.out.println("---> statusCode="+statusCode); 
			// Only status 200 counts as success; any other code, redirects included, reports
			// failure.
			if(statusCode == HttpStatus.SC_OK){
				mUploadComplaintImageListener.uploadImageSuccess();
			}else{
				mUploadComplaintImageListener.uploadImageFail();
			}  
		} catch (Exception e1) {
			// If uploadImageSuccess itself throws, this catch also calls uploadImageFail, so a
			// listener can receive both callbacks.
			mUploadComplaintImageListener.uploadImageFail();
		} finally {
			// Shutting down the connection manager releases the connection after success, failure
			// or an exception.
			httpclient.getConnectionManager().shutdown();
		}		
	}
}
