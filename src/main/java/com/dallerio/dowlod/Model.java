/*
 * Lazy singleton that sends asynchronous GET requests through the shared OkHttp3 client.
 */
package com.dallerio.dowlod;

import okhttp3.Callback;
import okhttp3.Request;

/**
 * @Package: com.dallerio.dowlod
 * @ClassName: Model
 * @Description: 用OkHttp3的单例客户端发送GET请求（下载文件）
 */
public class Model {
    private static Model model;

    private Model() {
    }

    /**
     * synchronized so that two threads cannot each create an instance.
     */
    public static synchronized Model getInstance() {
        if (model == null) {
            model = new Model();
        }
        return model;
    }

    /**
     * 异步GET请求，结果在callback中返回（非主线程）
     *
     * @param url
     * @param callback
     */
    public void get(String url, Callback callback) {
        Request request = new Request.Builder().url(url).get().build();
        // enqueue returns at once; OkHttp delivers the response or failure to callback on its own
        // thread, not the caller's.
        OkHttp3.getClient().newCall(request).enqueue(callback);
    }
}
