/*
 * Builds a centred prompt dialog with one line of text, reusing the loading dialog's style, and
 * lets callers set that text.
 */
package com.dallerio.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.dallerio.areajzdochome.R;

/**
 * 提示弹窗（只显示一段提示文字，点击外部关闭）
 */
public class PromptDialog extends Dialog {

	public PromptDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * 创建提示弹窗
	 *
	 * @param context
	 * @return
	 */
	public static PromptDialog createDialog(Context context) {
		PromptDialog dialog = new PromptDialog(context, R.style.CustomProgressDialog);
		dialog.setContentView(R.layout.promptdialog);
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		// Unlike CustomProgressDialog, a tap outside closes this dialog.
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}

	/**
	 * 设置提示文字
	 *
	 * @param strMessage
	 * @return
	 */
	public PromptDialog setMessage(String strMessage) {
		// findViewById returns null when the content view was never set, so only dialogs from
		// createDialog show the text.
		TextView tvMsg = (TextView) findViewById(R.id.promptmsg_tv);
		if (tvMsg != null) {
			tvMsg.setText(strMessage);
		}
		return this;
	}
}
