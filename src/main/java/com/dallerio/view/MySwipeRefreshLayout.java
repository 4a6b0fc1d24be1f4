/*
 * SwipeRefreshLayout subclass that adds no behaviour and offers the code and XML constructors.
 */
package com.dallerio.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * 下拉刷新布局（布局文件里使用，功能同 SwipeRefreshLayout）
 */
public class MySwipeRefreshLayout extends SwipeRefreshLayout {

	public MySwipeRefreshLayout(Context context) {
		super(context);
	}

	public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
