package com.dallerio.util.upimg;

import android.view.View;

/**
 * BaseDialogUserConfig 弹框里控件的点击回调
 */
public interface BaseDialogClickListener {
	/**
	 * @param v   被点击的控件
	 * @param tag 控件的 tag
	 */
	void onDialogItemClick(View v, Object tag);
}
