/*
 * Page-callable bridge whose loadChartData() posts LOAD_DATA as an empty message to the supplied
 * Handler, so chart loading runs on that Handler's thread. The method has no @JavascriptInterface
 * annotation, which WebView requires for exposure when the app targets API 17 or later.
 */
package com.dallerio.util.js;

import android.app.Activity;
import android.os.Handler;
import android.webkit.WebView;

/**
 * 描述: 该类定义了web端js调用的接口
 */
public class LoadHealthChartJs412{

	/**
	 * 构造函数传入包含该类的activity和webview
	 */
	public LoadHealthChartJs412(Activity suspensionActivity,WebView suspensionWebView){
		this.mActivity = suspensionActivity;
		this.mWebView = suspensionWebView;
	}

	public LoadHealthChartJs412(Activity suspensionActivity,
			WebView suspensionWebView, Handler handler) {
		this.mActivity = suspensionActivity;
		this.mWebView = suspensionWebView;
		this.handler = handler;
	}

	private Activity mActivity;
	private WebView mWebView;
	private Handler handler;

	/**
	 * js调用的画图函数
	 */
	public void loadChartData() {
		// With the two-argument constructor the handler stays null, so the call does nothing.
		if (handler != null) {
			handler.sendEmptyMessage(LoadHealthRecordChartConstant.LOAD_DATA);
		}
	}
}
