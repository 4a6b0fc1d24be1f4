/*
 * Builds a centred, themed loading dialog from a fixed layout and lets callers change its text.
 */
package com.dallerio.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.dallerio.areajzdochome.R;

/**
 * 自定义加载弹窗（转圈 + 提示文字）
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * 创建加载弹窗
	 *
	 * @param context
	 * @return
	 */
	public static CustomProgressDialog createDialog(Context context) {
		CustomProgressDialog dialog = new CustomProgressDialog(context, R.style.CustomProgressDialog);
		// The content view has to be set here, because setMessage looks the text view up by id and
		// silently does nothing on a dialog made only through the public constructor.
		dialog.setContentView(R.layout.customprogressdialog);
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		// Outside touches do not close the dialog; the back key still can, since cancelable is
		// left at its default.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	/**
	 * 设置提示文字
	 *
	 * @param strMessage
	 * @return
	 */
	public CustomProgressDialog setMessage(String strMessage) {
		TextView tvMsg = (TextView) findViewById(R.id.loadingmsg_tv);
		if (tvMsg != null) {
			tvMsg.setText(strMessage);
		}
		return this;
	}
}
