/*
 * Callback run when a loading dialog is cancelled; the subscribers below implement it by
 * unsubscribing.
 */
package com.dallerio.okhttp;

/**
 * 取消加载弹窗时的回调
 */

public interface ProgressCancelListener {
    void onCancelProgress();
}
