/*
 * Maps any failure in an RxJava chain to an ApiException whose display text names the kind of
 * failure, so subscribers only need to read one message field. The checks run top to bottom and
 * the first match wins.
 */
package com.dallerio.okhttp;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;
import rx.Observable;
import rx.functions.Func1;

/**
 * 统一处理请求错误：把异常转换为带提示信息的ApiException
 * 用法：.onErrorResumeNext(new HttpResultFunc<T>())
 */
public class HttpResultFunc<T> implements Func1<Throwable, Observable<T>> {

    @Override
    public Observable<T> call(Throwable throwable) {
        String message;
        if (throwable instanceof ApiException) {
            // The failure is already mapped, so it is passed on unchanged instead of being wrapped
            // twice.
            return Observable.error(throwable);
        } else if (throwable instanceof SocketTimeoutException) {
            message = "网络连接超时";
        } else if (throwable instanceof ConnectException || throwable instanceof UnknownHostException) {
            message = "网络连接失败";
        } else if (throwable instanceof HttpException) {
            // Appends the HTTP status, e.g. a 404 reply gives the network error text followed by
            // 404.
            message = "网络错误：" + ((HttpException) throwable).code();
        } else if (throwable instanceof JsonParseException) {
            message = "数据解析错误";
        } else {
            message = "未知错误";
        }
        // The original throwable is kept as the cause for logging.
        return Observable.error(new ApiException(throwable, message));
    }
}
