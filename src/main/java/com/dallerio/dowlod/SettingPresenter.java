/*
 * Downloads a file from a URL through the Model singleton and writes the response body to a
 * fixed-name APK in external storage. Along the way it reports the total size, a running byte
 * count, and success or failure to the WelcomeActivity view.
 */
package com.dallerio.dowlod;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.dallerio.basic.activity.WelcomeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * @Package: com.dallerio.dowlod
 * @ClassName: SettingPresenter
 */
public class SettingPresenter {
    private Context context;
    private WelcomeActivity view;
    private Model model;
    public SettingPresenter(Context context, WelcomeActivity view) {
        this.context=context;
        this.view=view;
    }

    public void downFile(String url) {
        Log.d("SettingPresenter", "downFile: ");
        model=Model.getInstance();
        // The download result arrives only through this callback: onFailure covers request errors,
        // and onResponse writes the body to disk.
        model.get(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                view.downFial();
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[1024];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    is = response.body().byteStream();
                    // contentLength is -1 when the length is unknown, and that value reaches
                    // setMax unchanged.
                    long total = response.body().contentLength();
                    view.setMax(total);
                    if(is != null) {
                        Log.d("SettingPresenter", "onResponse: 不为空");
                        // A new FileOutputStream truncates any earlier file with this name, so
                        // each download replaces the previous one.
                        File file = new File(Environment.getExternalStorageDirectory(), "软件名字.apk");
                        fos = new FileOutputStream(file);
                        int sum = 0;
                        // Progress is cumulative: a 2500-byte body read as 1024, 1024 and 452
                        // bytes reports 1024, 2048, then 2500.
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                            sum += len;
                            view.downLoading(sum);
                        }
                    }
                    // 没有输入流时 fos 为 null，此处抛出异常并按下载失败处理
                    fos.flush();
                    if (fos!=null){
                        fos.close();
                    }
                    view.downSuccess();
                } catch (Exception e) {
                    // Any exception, including a failed read or write, reports downFial instead of
                    // downSuccess.
                    view.downFial();
                    Log.d("SettingPresenter", e.toString());
                }
                finally {
                    // Each close is wrapped separately, so an error while closing the input still
                    // lets the output close.
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                    }
                }
            }});
    }

    /**
     * @param url
     * @return 从下载连接中解析出文件名
     */
    private String getNameFromUrl(String url) {
        // Takes the text after the last slash, so "a/b/app.apk" gives "app.apk". With no slash,
        // lastIndexOf is -1 and the whole string is returned.
        return url.substring(url.lastIndexOf("/") + 1);
    }
}
