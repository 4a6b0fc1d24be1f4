/*
 * Shares one cached thread pool app-wide, which creates threads on demand and reuses idle ones.
 */
package com.dallerio.basic.executorserver;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 自定义线程池，供AsyncTask.executeOnExecutor使用
 */
public class ThreadExecutor {
    public static final Executor THREAD_EXECUTOR = Executors.newCachedThreadPool();
}
