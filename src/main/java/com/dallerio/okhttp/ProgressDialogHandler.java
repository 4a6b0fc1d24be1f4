/*
 * Same loading dialog as its parent with nothing added; the constructor passes context, cancel
 * listener, cancelable flag and title straight through.
 */
package com.dallerio.okhttp;

import android.content.Context;

/**
 * 加载弹窗（同 ProgressDialogHandlerdialogtwo）
 */
public class ProgressDialogHandler extends ProgressDialogHandlerdialogtwo {

    public ProgressDialogHandler(Context context, ProgressCancelListener mProgressCancelListener,
                                 boolean cancelable, String title) {
        super(context, mProgressCancelListener, cancelable, title);
    }

}
