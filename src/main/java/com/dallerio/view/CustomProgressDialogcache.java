/*
 * Centered loading dialog with the CustomProgressDialog style and layout. createDialog returns a
 * ready instance that tapping outside does not dismiss.
 */
package com.dallerio.view;

import android.content.Context;
import android.view.Gravity;

import com.dallerio.areajzdochome.R;

/**
 * 网络请求（okhttp.ProgressDialogHandlerdialogtwo）用的加载弹窗，样式同 CustomProgressDialog
 */
public class CustomProgressDialogcache extends CustomProgressDialog {

	public CustomProgressDialogcache(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * 创建加载弹窗
	 *
	 * @param context
	 * @return
	 */
	public static CustomProgressDialogcache createDialog(Context context) {
		CustomProgressDialogcache dialog = new CustomProgressDialogcache(context, R.style.CustomProgressDialog);
		dialog.setContentView(R.layout.customprogressdialog);
		// Gravity is set directly on the window's attributes before the dialog is shown.
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
}
