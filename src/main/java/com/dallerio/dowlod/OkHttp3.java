package com.dallerio.dowlod;

import okhttp3.OkHttpClient;

/**
 * @Package: com.dallerio.dowlod
 * @ClassName: OkHttp3
 * @Description: java类作用描述 单例模式创建Okhttp3
 */
public class OkHttp3 {
    //okhttp是线程安全的，且一个应用一个OkhttpCilient实例就可以了
    private static OkHttpClient client = new OkHttpClient();

    //获取OkhttpClient实例
    public static OkHttpClient getClient(){
        // Every caller shares this single client, its connection pool and its settings.
        return client;
    }

}
