/*
 * An RxJava Subscriber that shows a loading dialog while a request runs and passes results and
 * errors to a SubscriberOnNextListener. onStart checks connectivity first. When offline it shows a
 * toast and calls onCompleted; otherwise it posts a show message to a ProgressDialogHandler.
 * onCompleted and onError both post a dismiss message and drop the handler, so any later show or
 * dismiss does nothing. onCancelProgress unsubscribes.
 */
package com.dallerio.okhttp;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.util.Timer;

import rx.Subscriber;

/**
 * 用于在Http请求开始时，自动显示一个ProgressDialog
 * 在Http请求结束是，关闭ProgressDialog
 * 调用者自己对请求数据进行处理
 */
public class ProgressSubscriber<T> extends Subscriber<T> implements ProgressCancelListener {
    private SubscriberOnNextListener<T> mListener;
    private Context mContext;
    private ProgressDialogHandler mHandler;

    private Timer timer;
    private String toast;

    public ProgressSubscriber(SubscriberOnNextListener<T> listener, Context context, String toast) {
        mListener = listener;
        mContext = context;
        this.toast=toast;
        // The handler receives this subscriber as its ProgressCancelListener, false for
        // cancelable, and the toast text as its title.
        mHandler = new ProgressDialogHandler(context, this, false,toast);
    }


    private void showProgressDialog() {
        if (mHandler != null) {
            mHandler.obtainMessage(ProgressDialogHandler.SHOW_PROGRESS_DIALOG).sendToTarget();
        }
    }

    private void dismissProgressDialog() {
        if (mHandler != null) {
            mHandler.obtainMessage(ProgressDialogHandler.DISMISS_PROGRESS_DIALOG).sendToTarget();
            // Nulling the handler makes dismiss happen once: a second onCompleted sends no
            // message.
            mHandler = null;
        }
    }

    /**
     * 订阅开始时调用
     * 显示ProgressDialog
     */
    @Override
    public void onStart() {
        super.onStart();
        // The offline branch calls onCompleted only to send the dismiss message and drop the
        // handler. It does not unsubscribe.
        if (!NetworkUtils.isConnected(mContext)) {
            Toast.makeText(mContext, "网络已经断开,请检查网络", Toast.LENGTH_SHORT).show();
            onCompleted();
        }else{
            showProgressDialog();
        }
    }

    /**
     * 完成，隐藏ProgressDialog
     */
    @Override
    public void onCompleted() {
        dismissProgressDialog();
    }

    /**
     * 对错误进行统一处理
     * 隐藏ProgressDialog
     *
     * @param e
     */
    @Override
    public void onError(Throwable e) {
        // Dismisses first, then logs an ApiException through the overload, then gives the original
        // throwable to the listener.
        onCompleted();
        if (e instanceof ApiException) {
            onError((ApiException) e);
        }
        if (mListener != null) {
            mListener.onError(e);
        }
    }

    /**
     * Logs the exception's display message under the tag "TAG"; subclasses can override it to
     * handle API errors differently.
     */
    protected void onError(ApiException ex) {
        Log.e("TAG", ex.getDisplayMessage());
    }

    /**
     * 将onNext方法中的返回结果交给Activity或Fragment自己处理
     *
     * @param t 创建Subscriber时的泛型类型
     */
    @Override
    public void onNext(T t) {
        if (mListener != null) {
            mListener.onNext(t);
        }
    }

    /**
     * 取消ProgressDialog的时候，取消对observable的订阅，同时也取消了http请求
     */
    @Override
    public void onCancelProgress() {
        // The guard prevents unsubscribing twice when cancel is called more than once.
        if (!this.isUnsubscribed()) {
            this.unsubscribe();
        }
    }
}
