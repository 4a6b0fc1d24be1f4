/*
 * Infers soft-keyboard visibility from its own layout passes. The largest bottom edge seen is
 * taken as the full height: a smaller one means the keyboard is up, and a return to the full value
 * means it is down. Each change fires the listener once.
 */
package com.dallerio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 能感知软键盘弹出/收起的 RelativeLayout（窗口 adjustResize 时，布局变矮即为键盘弹出）
 */
public class KeyboardLayout extends RelativeLayout {

	/** 键盘弹出 */
	public static final byte KEYBOARD_STATE_SHOW = -3;
	/** 键盘收起 */
	public static final byte KEYBOARD_STATE_HIDE = -2;
	/** 首次布局 */
	public static final byte KEYBOARD_STATE_INIT = -1;

	private boolean mHasInit = false;
	private boolean mHasKeyboard = false;
	private int mHeight;

	private onKybdsChangeListener mListener;

	public KeyboardLayout(Context context) {
		super(context);
	}

	public KeyboardLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KeyboardLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 设置键盘状态监听
	 *
	 * @param listener
	 */
	public void setOnkbdStateListener(onKybdsChangeListener listener) {
		this.mListener = listener;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (!mHasInit) {
			mHasInit = true;
			// INIT is reported only if the listener was set before the first layout pass.
			mHeight = b;
			if (mListener != null) {
				mListener.onKeyBoardStateChange(KEYBOARD_STATE_INIT);
			}
		} else {
			// Keeps the largest bottom seen, so the reference height can grow but never shrinks.
			mHeight = mHeight < b ? b : mHeight;
		}
		// Trace: a first layout with b = 1000 sets mHeight to 1000, a later b = 600 fires SHOW,
		// and b = 1000 again fires HIDE; mHasKeyboard stops repeated layouts at 600 from firing
		// SHOW again.
		if (mHasInit && mHeight > b && !mHasKeyboard) {
			// 布局变矮，键盘弹出
			mHasKeyboard = true;
			if (mListener != null) {
				mListener.onKeyBoardStateChange(KEYBOARD_STATE_SHOW);
			}
		}
		// Only an exact return to the stored height counts as hidden; any height in between keeps
		// the keyboard state as shown.
		if (mHasInit && mHasKeyboard && mHeight == b) {
			// 恢复原高度，键盘收起
			mHasKeyboard = false;
			if (mListener != null) {
				mListener.onKeyBoardStateChange(KEYBOARD_STATE_HIDE);
			}
		}
	}

	/**
	 * 键盘状态变化回调，state 为 KEYBOARD_STATE_SHOW(-3) / KEYBOARD_STATE_HIDE(-2) / KEYBOARD_STATE_INIT(-1)
	 */
	public interface onKybdsChangeListener {
		void onKeyBoardStateChange(int state);
	}
}
