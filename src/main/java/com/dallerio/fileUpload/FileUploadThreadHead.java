/*
 * Uploads one or more local files to an upload endpoint as a single multipart HTTP POST on a
 * background thread, and reports the parsed JSON reply through FileUploadListener. Builder holds
 * the settings with their defaults and checks the input. Each uploadFile or uploadFiles call then
 * builds a new instance and starts it. run adds the settings to the query string, adds one file
 * part per map entry (the part name is the key, the value is the local path), posts, and turns the
 * reply into callbacks. Every failure in run ends in uploadFileFail, and all callbacks from run
 * fire on the worker thread.
 */
package com.dallerio.fileUpload;

import android.util.Log;

import com.dallerio.common.Constant;
import com.dallerio.fileUpload.bean.FileResultBean;
import com.dallerio.fileUpload.bean.FileUploadRe;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.NaNN;

import java.io.File;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;

public class FileUploadThreadHead  extends Thread{
   /**
    * 上传路径
    */
   private String uploadUrl;
   /**
    * 上传文件集合
    */
   private Map<String,String> files;
   
   /**
    * 上传监听事件
    */
   private FileUploadListener fileUploadListener;
   /**
    * 是否获取缩略图路径
    */
   private boolean thumbnail = false;
   /**
    * 存在文件是否覆盖
    */
   private boolean override = true;
   /**
    * 链接超时时间 单位：毫秒
    */
   private int connectTimeout = 15000;
   /**
    * 读取超时时间 单位：毫秒
    */
   private int readTimeout = 20000;
   /**
    * 编码方式 
    */
   private String charset = "UTF-8";
   /**
    * 指定宽度 -1则默认不处理
    */
   private int thumbnailWidth = -1;
   /**
    * 指定高度  -1则默认不处理
    */
   private int thumbnailHeight = -1;
   
   /**
    * Default endpoint for Builder; it already carries a query string, which run relies on when it
    * appends its parameters with '&'.
    */
   private final static String DEFAULT_URL = Constant.BASE_INTERFACE_ADDRESS+"/baseFunctionAction.do?verbId=uploadFiles";

   
   
   /**
    * Takes every setting as given, with no defaults or checks; Builder supplies both. files is
    * kept by reference and read later in run, so changes the caller makes to the map before the
    * thread reaches it go into the upload.
    */
   public FileUploadThreadHead(String uploadUrl,Map<String,String> files,FileUploadListener fileUploadListener
		   ,boolean thumbnail,boolean override,int connectTimeout,int readTimeout,String charset,int thumbnailWidth,int thumbnailHeight){
	   this.uploadUrl = uploadUrl;
	   this.files = files;
	   this.fileUploadListener = fileUploadListener;
	   this.thumbnail = thumbnail;
	   this.override = override;
	   this.connectTimeout = connectTimeout;
	   this.readTimeout = readTimeout;
	   this.charset = charset;
	   this.thumbnailWidth = thumbnailWidth;
	   this.thumbnailHeight = thumbnailHeight;
   }
   
   
   
   /**
    * 建造者
    *
    */
    public static class Builder{
    	/**
         * 上传路径
         */
        private String uploadUrl = DEFAULT_URL;
        /**
         * 上传监听事件
         */
        private FileUploadListener fileUploadListener;
        /**
         * 是否获取缩略图路径
         */
        private boolean thumbnail = false;
        /**
         * 存在文件是否覆盖
         */
        private boolean override = true;
        /**
         * 链接超时时间 单位：毫秒
         */
        private int connectTimeout = 15000;
        /**
         * 读取超时时间 单位：毫秒
         */
        private int readTimeout = 20000;
        /**
         * 编码方式 
         */
        private String charset = "UTF-8";
        /**
         * 指定宽度 -1则默认不处理
         */
        private int thumbnailWidth = -1;
        /**
         * 指定高度  -1则默认不处理
         */
        private int thumbnailHeight = -1;
        
        /**
         * The listener is used on every path (validation errors, server errors and results) and is
         * not null-checked here.
         */
        public Builder(FileUploadListener fileUploadListener){
        	this.fileUploadListener = fileUploadListener;
        }
    	
    	/**
         * 设置链接超时时间 单位：毫秒
         * @param connectTimeout 链接超时时间 单位：毫秒
         */
        public Builder setConnectTimeout(int connectTimeout) {
        	this.connectTimeout  = connectTimeout;
        	return this;
        }
        /**
         * 设置读取超时时间 单位：毫秒
         * @param readTimeout 读取超时时间 单位：毫秒
         */
        public Builder setReadTimeout(int readTimeout){
        	 this.readTimeout = readTimeout;
        	return this;
        }
        /**
         * 设置页面请求头编码
         * @param charset 页面请求头编码
         */
        public Builder setCharset(String charset){
        	 this.charset = charset;
        	return this;
        }
        /**
         * 设置上传路径
         * @param uploadUrl 上传路径
         */
        public Builder setUploadUrl(String uploadUrl){
        	 this.uploadUrl = uploadUrl;
        	return this;
        }
        /**
         * 设置是否获取缩略图路径  true:获取带缩略图路径   false:不获取
         * @param thumbnail 是否获取缩略图路径  true:获取带缩略图路径   false:不获取 默认为false
         */
        public Builder setThumbnail(boolean thumbnail){
        	 this.thumbnail = thumbnail;
        	return this;
        }
        /**
         * 设置存在文件是否覆盖 true:覆盖   false:如果文件存在，则不覆盖
         * @param override 存在文件是否覆盖 true:覆盖   false:如果文件存在，则不覆盖 默认为true
         */
        public Builder setOverride(boolean override){
        	 this.override = override;
        	return this;
        }
        
        /**
         * 设置生成缩略图宽度   
         * @param thumbnailWidth 生成缩略图宽度  (如果宽度和高度都为-1 则默认不处理)
         */
        public Builder setThumbnailWidth(int thumbnailWidth){
        	// Zero or below, including the default -1, leaves thumbnailWidth out of the request;
        	// thumbnailHeight follows the same rule.
        	this.thumbnailWidth = thumbnailWidth;
        	return this;
        }
        /**
         * 设置生成缩略图高度   
         * @param thumbnailHeight 生成缩略图高度  (如果宽度和高度都为-1 则默认不处理)
         */
        public Builder setThumbnailHeight(int  thumbnailHeight){
        	this.thumbnailHeight = thumbnailHeight;
        	return this;
        }
    	
    	/**
		 * 单张图片上传
		 * @param localFilePath
		 * @param fileUrl  文件存储文件夹
		 */
		public void uploadFile(String localFilePath,String fileUrl){
			Log.e("TAG", "成功执行");
			// Validation failures are reported at once on the calling thread with code -1, and no
			// thread is started.
			if(NaNN.isNull(localFilePath)){
				fileUploadListener.uploadFileFail(-1, "上传文件不能为空");
				return;
			}
			if(NaNN.isNull(fileUrl)){
				fileUploadListener.uploadFileFail(-1, "文件存储路径不能为空");
				return;
			}
			 // Wraps the single file into the same map shape that uploadFiles takes, so the
			 // storage folder becomes the multipart part name; e.g. fileUrl "avatar" and path
			 // "/sdcard/a.jpg" give {avatar=/sdcard/a.jpg}.
			 Map<String,String> files = new HashMap<String, String>();
			 files.put(fileUrl, localFilePath);
			 // Each call starts a fresh thread holding the builder's current values, so one
			 // Builder can launch several uploads, and later setter calls don't reach uploads
			 // already started.
			 new FileUploadThreadHead(uploadUrl, files, fileUploadListener,
					 thumbnail,  override,  connectTimeout,  readTimeout,  charset,  thumbnailWidth,
					thumbnailHeight).start();			
		}
		
		
		
		/**
		 * 多张图片上传  Map<fileUrl,LocalFilePath>
		 * @param files
		 */
		public void uploadFiles(Map<String,String> files){
			if(files == null || files.size()<=0){
				fileUploadListener.uploadFileFail(-1, "上传文件不能为空");
				return;
			}
			new FileUploadThreadHead(uploadUrl, files, fileUploadListener,
					 thumbnail,  override,  connectTimeout,  readTimeout,  charset,  thumbnailWidth,
					thumbnailHeight).start();		
		}
    
    }
    
    public interface FileUploadListener{
    	
    	/**
    	 * 单张图片或文件上传成功结果
    	 */
    	void uploadSingleFileResult(FileResultBean fileResult);
    	
    	/**
    	 * 单张或多张图片上传成功接口
    	 */
    	void uploadFileResult(Map<String,FileResultBean> fileResult);
    	
    	/**
    	 * 文件上传失败
    	 * @param code 返回码
    	 * @param msg 返回信息
    	 */
    	void uploadFileFail(int code, String msg);
    	
    }
    
    
    @Override
    public void run(){
    	if(files != null && files.size()>0){
    		StringBuilder url = new StringBuilder(uploadUrl);
    		// Example: DEFAULT_URL with thumbnail true, width 200 and height -1 gives
    		// ...&thumbnail=true&override=true&thumbnailWidth=200; the height is dropped because
    		// it is not positive.
    		url.append("&thumbnail=").append(thumbnail).append("&override=").append(override);
    		if(thumbnailWidth >0){
    			url.append("&thumbnailWidth=").append(thumbnailWidth);
    		}
    		if(thumbnailHeight>0){
    			url.append("&thumbnailHeight=").append(thumbnailHeight);
    		}
    		HttpPost httppost = new HttpPost(url.toString());
			// A new client for each upload; the finally block shuts down its connection manager
			// whether the request succeeds or throws.
			HttpClient httpclient = new DefaultHttpClient();
			httpclient.getParams().setParameter(
					CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
			httpclient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, connectTimeout);
			httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
					readTimeout);

			MultipartEntity entity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE, null,
					Charset.forName(charset));
			Log.e("TAG", "路径添加完成=="+url.toString());

			try {
				String fileUrl = null;
				for(Map.Entry<String, String> entry:files.entrySet()){
					String path = entry.getValue();
					fileUrl = entry.getKey();
					// The MIME type comes only from the file name's extension, e.g. "a.jpg" gives
					// image/jpeg; an unknown extension falls back to application/octet-stream.
					String fileFormat = URLConnection.guessContentTypeFromName(path);
					if (fileFormat == null) {
						fileFormat = "application/octet-stream";
					}
					ContentBody cbFile = new FileBody((new File(path)),fileFormat);
					entity.addPart(fileUrl, cbFile);					
				}
				httppost.setEntity(entity);
				HttpResponse response = httpclient.execute(httppost);
				int code = response.getStatusLine().getStatusCode();
				// A non-200 status, an empty body and an unparseable body all report the HTTP
				// status with an empty message. Only flag "0" counts as success; any other flag
				// passes the server's err text.
				if (code == HttpStatus.SC_OK) {
					String data = EntityUtils.toString(response.getEntity());
					Log.e("TAG", "上传返回数据=="+data);
					if(NaNN.isNotNull(data)){
						FileUploadRe result = JsonUtils.fromJson(data, FileUploadRe.class);
						if(result != null){
							if("0".equals(result.getFlag())){
								List<FileResultBean> fileList = result.getData();
								Map<String,FileResultBean> fileResultMap = new HashMap<String, FileResultBean>();
								if(fileList != null && fileList.size()>0){
									// With exactly one result both callbacks fire:
									// uploadSingleFileResult first, then uploadFileResult.
									if(fileList.size() == 1){//为单张图片
										fileUploadListener.uploadSingleFileResult(fileList.get(0));
									}
									for (FileResultBean fileResultBean : fileList) {
										// Results are keyed by the local path that files stores
										// under the field name the server echoes back. A field
										// name not found in files gives a null key, and several
										// such results overwrite each other.
										fileResultMap.put(files.get(fileResultBean.getFieldName()), fileResultBean);
									}
								}
								fileUploadListener.uploadFileResult(fileResultMap);
							}else{
								fileUploadListener.uploadFileFail(code, result.getErr());
							}
						}else{
							fileUploadListener.uploadFileFail(code, "");
						}
					}else{
						fileUploadListener.uploadFileFail(code, "");
					}
				}else{
					fileUploadListener.uploadFileFail(code, "");
				}

			} catch (Exception e) {
				Log.e("TAG", "上传失败=="+e.getMessage());
				// Any exception, including a timeout from the configured connect or read limit, is
				// reported as -1 with the exception message, which may be null.
				fileUploadListener.uploadFileFail(-1, e.getMessage());
			}finally{
				httpclient.getConnectionManager().shutdown();
			}
    	}else{
    		Log.e("TAG", "上传图片成功");
    		fileUploadListener.uploadFileFail(-1, "上传文件为空");
    		
    	}
    
    
    	
    
    }
    
    
    
   
}
