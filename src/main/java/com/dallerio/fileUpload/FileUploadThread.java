/*
 * Uploads one or more local files as a multipart POST on its own thread and reports the outcome
 * through FileUploadListener. Callers configure a Builder, whose uploadFile or uploadFiles call
 * checks the input and starts a new thread with the builder's settings. run appends the thumbnail
 * and override options to the URL and adds each file as a part named by its map key. It then
 * parses a 200 reply as JSON, whose flag decides between the result and failure callbacks. Results
 * are re-keyed from the server's field names to local file paths.
 */
package com.dallerio.fileUpload;

import android.util.Log;

import com.dallerio.common.Constant;
import com.dallerio.common.ReJsonFlagConstant;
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
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;

public class FileUploadThread extends Thread{
    private Map<String, String> files;//上传的文件（key：fileField name；value：本地文件路径）
    private boolean thumbnail = false;
    private boolean override = true;
    private FileUploadListener fileUploadListener;
    private int connectTimeout = 15000;
    private int readTimeout = 20000;
    private String charset = "UTF-8";
    /**
     * A value of -1 in either thumbnail size leaves that parameter out of the URL; only positive
     * values are sent.
     */
    private int thumbnailWidth = -1;
    private int thumbnailHeight = -1;
    private String uploadUrl;

    /**
     * This URL already carries a query string, which is why run joins its parameters with '&'
     * rather than '?'. A custom URL set through the Builder needs a query too for the result to
     * stay well formed.
     */
    private static final String DEFAULT_URL = Constant.BASE_INTERFACE_ADDRESS + "/baseFunctionAction.do?verbId=uploadFiles";

    /**
     * Takes every setting as given, with no checks; the Builder is the path that validates input
     * and supplies defaults.
     */
    public FileUploadThread(String uploadUrl,Map<String, String> files,
                             FileUploadListener fileUploadListener,boolean thumbnail,boolean override
            ,int connectTimeout,int readTimeout,String charset,int thumbnailWidth,int thumbnailHeight){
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

    @Override
    public void run() {
        // With no files, the listener gets -1 and the thread ends before any client is created, so
        // nothing needs shutting down.
        if(files == null || files.size() <= 0){
            Log.e("TAG","上传图片成功");
            fileUploadListener.uploadFileFail(-1,"上传文件为空");
            return;
        }
        //创建上传路径 +params
        StringBuilder builder = new StringBuilder(uploadUrl);
        // For example, the default URL with thumbnail false, override true and width 200 becomes
        // ...?verbId=uploadFiles&thumbnail=false&override=true&thumbnailWidth=200.
        builder.append("&thumbnail=").append(thumbnail).append("&override=").append(override);
        if (thumbnailWidth > 0){
            builder.append("&thumbnailWidth=").append(thumbnailWidth);
        }
        if(thumbnailHeight > 0){
            builder.append("&thumbnailHeight=").append(thumbnailHeight);
        }
        HttpPost httppost = new HttpPost(builder.toString());
        HttpClient httpclient = new DefaultHttpClient();
        httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
        httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, connectTimeout);
        httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, readTimeout);
        // BROWSER_COMPATIBLE mode with the chosen charset governs how part headers such as file
        // names are encoded; the null boundary leaves the boundary choice to the library.
        MultipartEntity multipartEntity = new MultipartEntity(
                HttpMultipartMode.BROWSER_COMPATIBLE, null,
                Charset.forName(charset));

        Log.e("TAG","路径添加完成=="+builder.toString());
        try{
            Set<Map.Entry<String, String>> entrySet = files.entrySet();
            String filePath;
            String fieldName;
            for (Map.Entry<String, String> entry : entrySet) {
                filePath = entry.getValue();
                fieldName = entry.getKey();
                //contentType 根据上传文件的名称得出类型
                String type = URLConnection.guessContentTypeFromName(filePath);
                // The type is guessed from the file name alone, never from the file's contents; an
                // unrecognised extension yields null, hence this fallback.
                if (type == null) {
                    type = "application/octet-stream";
                }
                FileBody fileBody =new FileBody(new File(filePath),type);
                // Each part is named by its map key, and the result loop later looks up files by
                // the fieldName the server returns.
                multipartEntity.addPart(fieldName, fileBody);

            }

            httppost.setEntity(multipartEntity);
            // execute blocks this thread until the reply arrives or a timeout throws, and the
            // catch reports that as a failure.
            HttpResponse response = httpclient.execute(httppost);
            int statusCode = response.getStatusLine().getStatusCode();
            // Only HTTP 200 is parsed; any other status is reported with that code and an empty
            // message.
            if (statusCode == HttpStatus.SC_OK){
                String resultStr = EntityUtils.toString(response.getEntity());
                Log.e("TAG","上传返回数据=="+resultStr);
                // A blank body, and a null parse result below, each report status 200 with an
                // empty message.
                if(NaNN.isNotNull(resultStr)){
                    //将resultString，json转换为对象uploadResultBean  flag err data
                    FileUploadRe uploadReT = JsonUtils.fromJson(
                            resultStr,FileUploadRe.class);
                    if(uploadReT != null){
                        // Only flag "0" counts as success; any other flag reports status 200 with
                        // the server's err text.
                        if(ReJsonFlagConstant.SUCCESS.equals(uploadReT.getFlag())){
                            List<FileResultBean> sResultList = uploadReT.getData();
                            Map<String,FileResultBean> sResultBeanMap = new HashMap<>();
                            if(sResultList != null && sResultList.size() >0 ){
                                //只有一个结果时另外回调单文件结果
                                if(sResultList.size() == 1){
                                    // With exactly one result, uploadSingleFileResult fires first,
                                    // and uploadFileResult still fires afterwards with the map.
                                    fileUploadListener.uploadSingleFileResult(sResultList.get(0));
                                }
                                for (FileResultBean r : sResultList ){
                                    // Re-keys results by local path: files {"avatar" ->
                                    // "/sdcard/a.jpg"} and a result named avatar give
                                    // {"/sdcard/a.jpg" -> result}. A returned fieldName missing
                                    // from files lands under a null key, and results naming the
                                    // same file overwrite each other.
                                    sResultBeanMap.put(files.get(r.getFieldName()), r);
                                }
                            }
                            // Runs even when data is null or empty, delivering an empty map as a
                            // success.
                            fileUploadListener.uploadFileResult(sResultBeanMap);
                        }else {
                            fileUploadListener.uploadFileFail(statusCode,uploadReT.getErr());
                        }
                    }else {
                        fileUploadListener.uploadFileFail(statusCode,"");
                    }
                }else {
                    fileUploadListener.uploadFileFail(statusCode,"");
                }
            }else {
                fileUploadListener.uploadFileFail(statusCode,"");
            }

        }catch (Exception e){
            // Exceptions from building parts, executing the request or parsing report -1 with the
            // exception message, which may be null.
            Log.e("TAG","上传失败=="+e.getMessage());
            fileUploadListener.uploadFileFail(-1,e.getMessage());
        }finally {
            // Runs on every path after the client is created, releasing the connections this
            // thread's client opened.
            httpclient.getConnectionManager().shutdown();
        }
    }

    /**
     * Defaults here match the thread's field defaults, and setters return this for chaining.
     * Settings are copied into each new thread when it starts, so later setter calls do not affect
     * an upload already running.
     */
    public static class Builder {
        private String uploadUrl = FileUploadThread.DEFAULT_URL;
        private boolean thumbnail = false;
        private boolean override = true;
        private FileUploadListener fileUploadListener;
        private int connectTimeout = 15000;
        private int readTimeout = 20000;
        private String charset = "UTF-8";
        private int thumbnailWidth = -1;
        private int thumbnailHeight = -1;

        /**
         * 上传构造方法
         * @param fileUploadListener 上传文件回调
         */
        public Builder(FileUploadListener fileUploadListener) {
            this.fileUploadListener = fileUploadListener;
        }

        /**
         * 设置连接超时时间
         *
         * @param connectTimeout
         */
        public Builder setConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        /**
         * 设置读取超时时间
         *
         * @param readTimeout
         */
        public Builder setReadTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        /**
         * 设置字符编码
         *
         * @param charset
         */
        public Builder setCharset(String charset) {
            this.charset = charset;
            return this;
        }

        /**
         * 设置上传文件的url
         *
         * @param uploadUrl
         */
        public Builder setUploadUrl(String uploadUrl) {
            this.uploadUrl = uploadUrl;
            return this;
        }

        /**
         * 上传时图片是否生成缩略图
         *
         * @param thumbnail
         */
        public Builder setThumbnail(boolean thumbnail) {
            this.thumbnail = thumbnail;
            return this;
        }

        /**
         * 如果目标文件存在,是否实现文件覆盖
         *
         * @param override
         */
        public Builder setOverride(boolean override) {
            this.override = override;
            return this;
        }

        /**
         * 上传文件时缩略图的宽度
         *
         * @param thumbnailWidth
         */
        public Builder setThumbnailWidth(int thumbnailWidth) {
            this.thumbnailWidth = thumbnailWidth;
            return this;
        }

        /**
         * 上传文件时缩略图的高度
         *
         * @param thumbnailHeight
         */
        public Builder setThumbnailHeight(int thumbnailHeight) {
            this.thumbnailHeight = thumbnailHeight;
            return this;
        }

        /**
         * 上传单文件 开启线程上传文件
         *
         * @param localFilePath 需要上传的本地文件路径
         * @param fileUrl fileField name
         */
        public void uploadFile(String localFilePath,String fileUrl){
            Log.e("TAG","成功执行");
            // Validation failures call the listener synchronously on the caller's thread, whereas
            // thread results arrive on the upload thread. The local path is checked before the
            // field name.
            if (NaNN.isNull(localFilePath)){
                fileUploadListener.uploadFileFail(-1,"上传文件不能为空");
            } else if(NaNN.isNull(fileUrl)){
                fileUploadListener.uploadFileFail(-1,"文件存储路径不能为空");
            }else{
                Map<String,String> map = new HashMap<String, String>();
                // The key is the field name and the value is the local path, the same orientation
                // uploadFiles expects.
                map.put(fileUrl, localFilePath);
                new FileUploadThread(uploadUrl,map, fileUploadListener, thumbnail,
                        override, connectTimeout, readTimeout, charset, thumbnailWidth,
                        thumbnailHeight).start();
            }
        }

        /**
         * 上传多文件, 上传文件map the key is fieldName, the value is filePath
         *
         * @param files
         */
        public void uploadFiles(Map<String, String> files){
            // The caller's map goes to the thread uncopied, so changing it before callbacks arrive
            // can alter what is uploaded and how results are keyed.
            if(files != null && files.size() >0 ){
                new FileUploadThread(uploadUrl,files, fileUploadListener, thumbnail,
                        override, connectTimeout, readTimeout, charset, thumbnailWidth,
                        thumbnailHeight).start();
            }else {
                fileUploadListener.uploadFileFail(-1,"上传文件不能为空");
            }
        }
    }


    /**
     * Callbacks from run arrive on the upload thread, so UI work needs a hop to the main thread.
     * statusCode is -1 when no request was made or it threw; otherwise it is the HTTP status.
     */
    public interface FileUploadListener {



        /**
         * 上传多文件结果
         *
         * @param responseMap
         *            key 本地文件路径,
         */
        public void uploadFileResult(Map<String, FileResultBean> responseMap);

        /**
         * 上传单文件结果
         *
         * @param resultBean
         *             FileResultBean
         */
        public void uploadSingleFileResult(FileResultBean resultBean);

        /**
         * 上传失败回调
         */
        public void uploadFileFail(int statusCode, String errMsg);
    }
}
