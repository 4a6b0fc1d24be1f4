/*
 * Supplies a transformer, applied with compose, that runs an Observable's work on the io scheduler
 * and delivers its results on the Android main thread. The main-thread Scheduler is made from an
 * Executor, not taken from an extra library.
 */
package com.dallerio.okhttp;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import rx.Observable;
import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * 线程切换：在io线程请求，在主线程回调
 * （没有使用rxandroid，主线程的Scheduler由投递到主线程Handler的Executor生成）
 */
public class TransformUtils {

    // 主线程的Scheduler：每个任务投递到主线程的Handler执行
    private static final Scheduler MAIN_THREAD = Schedulers.from(new Executor() {
        @Override
        public void execute(Runnable command) {
            // A new Handler is made for each task, and the runnable is queued on the main looper
            // rather than run at once.
            new Handler(Looper.getMainLooper()).post(command);
        }
    });

    public static <T> Observable.Transformer<T, T> defaultSchedulers() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                // subscribeOn chooses where the request runs; observeOn moves only the downstream
                // callbacks to the main thread.
                return observable.subscribeOn(Schedulers.io())
                        .observeOn(MAIN_THREAD);
            }
        };
    }
}
