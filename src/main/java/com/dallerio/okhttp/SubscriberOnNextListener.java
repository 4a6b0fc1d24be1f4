package com.dallerio.okhttp;

/**
 *  * 用于返回数据
 *  
 */

public interface SubscriberOnNextListener<T> {

    /**
     * 返回数据
     * @param t
     */
    void onNext(T t);

    /**
     * 请求错误
     * @param Throwable
     */
    void onError(Throwable Throwable);

}
