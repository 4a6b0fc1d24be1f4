package com.dallerio.util.upyuntools;

import android.os.Handler;
import android.os.Looper;

import com.dallerio.fileUpload.FileUploadThread;
import com.dallerio.fileUpload.bean.FileResultBean;
import com.upyun.block.api.listener.CompleteListener;

import java.util.Map;

/**
 * 上传一个文件到又拍云路径remotePath
 * Stands in for the UpYun block upload task: there is no UpYun account,
 * so it uploads through the app's own FileUploadThread (baseFunctionAction.do?verbId=uploadFiles, field name = remotePath),
 * like the rest of UpYunTool, and tells the CompleteListener on the main thread:
 * result(true, remotePath, null) on success, result(false, null, reason) on failure.
 */
public class UpYunUpLoadTask {
    private final String localPath;
    private final String remotePath;
    private final CompleteListener completeListener;
    /**
     * The main looper makes the listener run on the UI thread, whichever thread FileUploadThread
     * reports from.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public UpYunUpLoadTask(String localPath, String remotePath, CompleteListener completeListener) {
        this.localPath = localPath;
        this.remotePath = remotePath;
        this.completeListener = completeListener;
    }

    /**
     * 开始上传
     */
    public void excute() {
        // Success reports remotePath itself. Nothing from the response map is passed on.
        new FileUploadThread.Builder(new FileUploadThread.FileUploadListener() {
            @Override
            public void uploadFileResult(Map<String, FileResultBean> responseMap) {
                complete(true, remotePath, null);
            }

            @Override
            public void uploadSingleFileResult(FileResultBean resultBean) {
            }

            @Override
            public void uploadFileFail(int statusCode, String errMsg) {
                complete(false, null, errMsg);
            }
        }).uploadFile(localPath, remotePath);
    }

    private void complete(final boolean status, final String result, final String error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // With a null listener the upload still runs and its result is dropped.
                if (completeListener != null) {
                    completeListener.result(status, result, error);
                }
            }
        });
    }
}
