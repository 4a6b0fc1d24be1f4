package com.dallerio.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * 带指示器的轮播 ViewPager；项目里只用到它的适配器基类 IndicatorViewPagerAdapter（见 basic.adapter.NewsHeaderPagerAdapter）
 */
public class IndicatorViewPager {

	/**
	 * 适配器：每一页对应一个指示器 tab 和一个页面
	 */
	public static abstract class IndicatorViewPagerAdapter {

		/**
		 * 页数
		 */
		public abstract int getCount();

		/**
		 * 第 position 页的指示器 tab
		 */
		public abstract View getViewForTab(int position, View convertView, ViewGroup container);

		/**
		 * 第 position 页的页面
		 */
		public abstract View getViewForPage(int position, View convertView, ViewGroup container);
	}
}
