/*
 * Supplies a ListView as the scrollable child of PullToRefreshBase and overrides its hooks. The
 * pull indicators go in as non-selectable header and footer rows that start at zero height. The
 * two readiness checks report whether the list rests fully at its top or bottom edge.
 */
package com.dallerio.view.pulltolistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 可下拉刷新、上拉加载的 ListView。
 * 下拉/上拉的提示布局是列表的 header / footer，所以 OnItemClickListener 收到的 position 要减 1 才是数据下标。
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView lv = new ListView(context, attrs);
		// 不和外层共用布局里的 id
		lv.setId(android.R.id.list);
		lv.setHeaderDividersEnabled(false);
		lv.setFooterDividersEnabled(false);
		return lv;
	}

	@Override
	protected void addLoadingLayouts(View header, View footer) {
		// Zero height keeps both indicators invisible until their height is changed.
		header.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		footer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		// Passing false makes the header neither clickable nor selectable, but it still takes
		// adapter position 0.
		getRefreshableView().addHeaderView(header, null, false);
		getRefreshableView().addFooterView(footer, null, false);
	}

	@Override
	protected boolean isReadyForPullStart() {
		ListView lv = getRefreshableView();
		// An empty list counts as being at both edges, so a pull can still start on it.
		if (lv.getChildCount() == 0) {
			return true;
		}
		// The header is position 0. With padding 0, a first child at top -5 is partly scrolled
		// off, so this returns false.
		return lv.getFirstVisiblePosition() == 0 && lv.getChildAt(0).getTop() >= lv.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ListView lv = getRefreshableView();
		if (lv.getChildCount() == 0) {
			return true;
		}
		View last = lv.getChildAt(lv.getChildCount() - 1);
		// getCount includes the header and footer, so the footer itself must be showing. Its
		// bottom must also lie inside the bottom padding.
		return lv.getLastVisiblePosition() >= lv.getCount() - 1 && last.getBottom() <= lv.getHeight() - lv.getPaddingBottom();
	}

	@Override
	protected void onFooterHeightChanged() {
		ListView lv = getRefreshableView();
		// Jumps to the last row, the footer, so a footer that grows stays in view.
		lv.setSelection(lv.getCount() - 1);
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}
}
