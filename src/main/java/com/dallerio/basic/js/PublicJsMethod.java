/*
 * Static helpers that page scripts call to change the native title bar. Each helper posts its work
 * to the activity's UI thread through runOnUiThread, because view calls from the script's thread
 * are not allowed. Both goBack overloads replace the back button's click listener, so whichever
 * ran last decides what a tap does: load a fixed address, or step back through WebView history and
 * finish the activity when no history is left.
 */
package com.dallerio.basic.js;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * 网页js调用的公共方法（js在非UI线程调用，这里切换到UI线程操作界面）
 */
public class PublicJsMethod {

    /**
     * 设置标题
     *
     * @param titleEdit 标题
     * @param title     标题内容
     * @param activity
     */
    public static void setTitle(final TextView titleEdit, final String title, Activity activity) {
        // Hop to the UI thread; the text changes only when this runnable runs, not when setTitle
        // returns.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                titleEdit.setText(title);
            }
        });
    }

    /**
     * 返回键改为打开指定的页面
     *
     * @param backImg  返回键
     * @param backUrl  点击返回键时打开的地址
     * @param activity
     * @param webView
     */
    public static void goBack(final ImageButton backImg, final String backUrl, Activity activity, final WebView webView) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Replaces any earlier listener, including one set by the other goBack overload.
                backImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        webView.loadUrl(backUrl);
                    }
                });
            }
        });
    }

    /**
     * 返回键恢复为默认：网页能后退则后退，否则关闭界面
     *
     * @param backImg           返回键
     * @param activity
     * @param webView
     * @param function_textview 右上角功能按钮（保持不变）
     */
    public static void goBack(final ImageButton backImg, final Activity activity, final WebView webView,
                              final TextView function_textview) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Restores the default behaviour; function_textview is accepted but not touched
                // here.
                backImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no page history left, the tap closes the whole activity instead.
                        if (webView.canGoBack()) {
                            webView.goBack();
                        } else {
                            activity.finish();
                        }
                    }
                });
            }
        });
    }
}
