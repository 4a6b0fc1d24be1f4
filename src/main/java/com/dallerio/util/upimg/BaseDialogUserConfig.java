/*
 * Dialog base class that inflates a layout under a given theme and lets subclasses wire child
 * views by id. setListener makes a view dismiss the dialog and report to mBaseDialogClick,
 * setListenerCancle makes it cancel, and setAutoDisMisss makes taps on the bare root close the
 * dialog. Both setAutoDisMisss overloads share the mAutoDisMisss flag.
 */
package com.dallerio.util.upimg;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 自定义弹框基类：按布局和主题创建，子类用 setListener / setListenerCancle 给布局里的控件加点击事件
 */
public class BaseDialogUserConfig extends Dialog {
	protected Context mContext;
	/** 弹框的根布局 */
	private final View mContentView;
	/** 控件点击回调 */
	protected BaseDialogClickListener mBaseDialogClick;
	/** 点击主体以外的地方是否关闭 */
	private boolean mAutoDisMisss = false;

	/**
	 * @param mContext
	 * @param layoutResId 弹框布局
	 * @param themeResId  弹框主题
	 */
	public BaseDialogUserConfig(Context mContext, int layoutResId, int themeResId) {
		super(mContext, themeResId);
		this.mContext = mContext;
		// Inflated with no parent, so layout_width and layout_height on the layout's root are not
		// applied; setDialogLayoutParams sizes the window instead.
		mContentView = LayoutInflater.from(mContext).inflate(layoutResId, null);
		setContentView(mContentView);
	}

	/**
	 * 设置弹框宽高
	 */
	public void setDialogLayoutParams(int width, int height) {
		// getWindow can return null, in which case the size and gravity calls do nothing.
		Window window = getWindow();
		if (window != null) {
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = width;
			lp.height = height;
			window.setAttributes(lp);
		}
	}

	/**
	 * 设置弹框位置，如 Gravity.BOTTOM
	 */
	public void setGravity(int gravity) {
		Window window = getWindow();
		if (window != null) {
			window.setGravity(gravity);
		}
	}

	/**
	 * 设置控件点击回调
	 */
	public void setBaseDialogClick(BaseDialogClickListener baseDialogClick) {
		this.mBaseDialogClick = baseDialogClick;
	}

	/**
	 * 点击弹框以外的地方是否自动关闭
	 */
	public void setAutoDisMisss(boolean autoDisMisss) {
		this.mAutoDisMisss = autoDisMisss;
		// The same value also controls touches outside the window; the flag is read only at click
		// time by the root listener from setAutoDisMisss(int), so the two calls may come in either
		// order.
		setCanceledOnTouchOutside(autoDisMisss);
	}

	/**
	 * 设置弹框主体，点击主体以外的地方（弹框根布局的空白处）自动关闭
	 *
	 * @param mainViewId 主体控件 id
	 */
	public void setAutoDisMisss(int mainViewId) {
		View mainView = findViewById(mainViewId);
		// A missing view is ignored; if the main view were the root itself, the root listener
		// would also fire for taps on the body.
		if (mainView == null || mainView == mContentView) {
			return;
		}
		// 主体自己消费点击，不会传到根布局
		mainView.setClickable(true);
		// Taps on the root's empty area close the dialog only while mAutoDisMisss is true; while
		// it is false this listener does nothing.
		mContentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mAutoDisMisss) {
					dismiss();
				}
			}
		});
	}

	/**
	 * 给控件加点击事件：关闭弹框并回调 BaseDialogClickListener.onDialogItemClick
	 *
	 * @param viewId 控件 id
	 */
	public void setListener(int viewId) {
		View view = findViewById(viewId);
		if (view == null) {
			return;
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the callback runs, and the view's tag is passed
				// so a single listener can tell the items apart.
				dismiss();
				if (mBaseDialogClick != null) {
					mBaseDialogClick.onDialogItemClick(v, v.getTag());
				}
			}
		});
	}

	/**
	 * 给控件加点击事件：关闭弹框（取消按钮）
	 *
	 * @param viewId 控件 id
	 */
	public void setListenerCancle(int viewId) {
		View view = findViewById(viewId);
		if (view == null) {
			return;
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// cancel() rather than dismiss(), so any OnCancelListener also fires before the
				// dialog closes.
				cancel();
			}
		});
	}
}
