/*
 * Started service that downloads the file at the intent's url into the public Downloads folder as
 * appName plus ".apk". The download runs on its own thread, and afterwards the service stops with
 * that request's startId. A failed download is logged and a partly written file is deleted.
 * START_NOT_STICKY keeps the system from restarting the service with a null intent.
 */
package com.dallerio.service;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import com.dallerio.dowlod.OkHttp3;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 后台下载文件（新版本安装包）到下载目录，完成后停止服务
 * extras: appName 文件名，url 下载地址
 */
public class DownloadFileService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service; binding returns no binder.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // A null intent or missing url ends this request at once without starting a thread.
        if (intent == null || intent.getStringExtra("url") == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // appName is not checked; when it is absent, string concatenation names the file
        // "null.apk".
        final String appName = intent.getStringExtra("appName");
        final String url = intent.getStringExtra("url");
        new Thread() {
            @Override
            public void run() {
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    // execute() blocks, which is why the download runs on this thread and not the
                    // main one.
                    Response response = OkHttp3.getClient().newCall(new Request.Builder().url(url).build()).execute();
                    if (response.isSuccessful()) {
                        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                        // The mkdirs result is ignored; if the folder cannot be made, opening the
                        // stream throws and the catch handles it.
                        dir.mkdirs();
                        is = response.body().byteStream();
                        fos = new FileOutputStream(new File(dir, appName + ".apk"));
                        byte[] buf = new byte[1024];
                        int len;
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                        }
                        fos.flush();
                    } else {
                        // A non-successful response writes no file and only logs the status code.
                        Log.e("TAG", "下载失败=" + response.code());
                    }
                    response.close();
                } catch (Exception e) {
                    Log.e("TAG", "下载失败=" + e.getMessage());
                    // A non-null fos means the file was created, so a failure mid-copy deletes the
                    // partial file.
                    if (fos != null)
                        new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), appName + ".apk").delete();
                } finally {
                    try {
                        if (is != null)
                            is.close();
                        if (fos != null)
                            fos.close();
                    } catch (Exception e) {
                    }
                    // stopSelf with this startId stops the service only if no newer start request
                    // has arrived, so a later download is not cut short.
                    stopSelf(startId);
                }
            }
        }.start();
        return START_NOT_STICKY;
    }
}
