/*
 * Shows and hides a custom loading dialog in response to Handler messages. Callers on any thread
 * can post SHOW_PROGRESS_DIALOG or DISMISS_PROGRESS_DIALOG, and the dialog work then runs on the
 * Looper thread this handler was built on. The dialog is created on the first show and set back to
 * null on dismiss, so a later show builds a fresh one.
 */
package com.dallerio.okhttp;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dallerio.view.CustomProgressDialogcache;

/**
 * 加载弹窗
 */
public class ProgressDialogHandlerdialogtwo extends Handler {

    public static final int SHOW_PROGRESS_DIALOG = 1;
    public static final int DISMISS_PROGRESS_DIALOG = 2;

    private ProgressDialog pd;

    private Context context;
    private boolean cancelable;
    private ProgressCancelListener mProgressCancelListener;
    protected CustomProgressDialogcache progressDialog = null;
    private String title;

    public ProgressDialogHandlerdialogtwo(Context context, ProgressCancelListener mProgressCancelListener,
                                       boolean cancelable,String title) {
        this.context = context;
        this.mProgressCancelListener = mProgressCancelListener;
        this.cancelable = cancelable;
        this.title=title;
    }

    private void initProgressDialog() {
        // The dialog is created once and reused for repeated show messages until a dismiss clears
        // it; the title is set only when it is created.
        if (progressDialog == null) {
            progressDialog = CustomProgressDialogcache.createDialog(context);
            progressDialog.setMessage(title);
        }
        // Nothing is shown again if the dialog is already visible. Any exception from show is
        // swallowed, so the dialog may simply not appear.
        try {
            if(progressDialog != null && !progressDialog.isShowing()){
                progressDialog.show();
            }
        } catch (Exception e) {

        }
    }

    /**
     * 关闭加载弹窗
     */
    private void dismissProgressDialog() {
        if(progressDialog != null){
            try {
                progressDialog.dismiss();
                // Clearing the reference lets the next show message build a new dialog. If dismiss
                // throws, the reference is kept.
                progressDialog = null;
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Message codes other than the two constants are ignored.
        switch (msg.what) {
            case SHOW_PROGRESS_DIALOG:
                initProgressDialog();
                break;
            case DISMISS_PROGRESS_DIALOG:
                dismissProgressDialog();
                break;
        }
    }

}
