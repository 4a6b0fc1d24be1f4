/*
 * Builds one Retrofit instance on first use and creates API interfaces from it. Requests share the
 * OkHttp3 client, bodies are parsed with Gson, and calls return RxJava Observables. The base
 * address is read only once, so a change to it after the first call has no effect.
 */
package com.dallerio.okhttp;

import com.dallerio.common.Constant;
import com.dallerio.dowlod.OkHttp3;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit管理类：创建接口服务
 * baseUrl为配置文件中的 AREA_API_INTERFACE_ADDRESS + "/"
 */
public class RetrofitManager {
    private static Retrofit retrofit;

    private static synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(Constant.AREA_API_INTERFACE_ADDRESS + "/")
                    .client(OkHttp3.getClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }

    /**
     * 创建接口服务
     *
     * @param service 接口类，例如UserApiService.class
     * @return
     */
    public static <T> T createService(Class<T> service) {
        // Each call builds a new proxy for the interface, so callers may keep the result.
        return getRetrofit().create(service);
    }
}
