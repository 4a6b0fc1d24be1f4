/*
 * Extends ListView to run pull-to-refresh from its own touch handling and load-more from its own
 * scroll listener. While the list shows its first row, a downward drag grows the header by the
 * drag divided by OFFSET_RADIO. Releasing at or past mRefreshHeight calls startRefresh, which
 * holds the header open; releasing short of it collapses the header. A scroll that is not idle and
 * reaches the footer calls startLoadMore. mRefreshing blocks another refresh and any load, and
 * mLoading blocks another load, until stopRefreshAndLoading clears both.
 */
package com.dallerio.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 可下拉刷新、滑到底部自动加载更多的 ListView。
 * 列表顶部有一个刷新用的 header，所以 OnItemClickListener 收到的 position 要减 1 才是数据下标。
 * 刷新或加载完成后调用 stopRefreshAndLoading()。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/** 拖动距离与显示距离之比 */
	private static final float OFFSET_RADIO = 1.8f;
	/** 松手即刷新所需的下拉距离 dp */
	private static final int REFRESH_HEIGHT_DP = 60;

	private final LinearLayout mHeaderView;
	private final TextView mHeaderHint;
	private final LinearLayout mFooterView;
	private final TextView mFooterHint;
	/**
	 * Pixels, truncated from 60 dp. At density 2.0 it is 120 px.
	 */
	private final int mRefreshHeight;

	private IXListViewListener mListViewListener;
	private boolean mCanRefreshing = false;
	private boolean mCanLoading = false;
	private boolean mRefreshing = false;
	private boolean mLoading = false;
	private int mScrollState = OnScrollListener.SCROLL_STATE_IDLE;
	/**
	 * -1 marks that no gesture is being tracked.
	 */
	private float mLastY = -1;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRefreshHeight = (int) (REFRESH_HEIGHT_DP * context.getResources().getDisplayMetrics().density);

		// 下拉刷新的 header，高度随手指变化
		mHeaderView = new LinearLayout(context);
		mHeaderView.setGravity(Gravity.CENTER);
		// getHeaderHeight reads these layout params, so the header needs them before the first
		// touch. The height starts at 0, hidden.
		mHeaderView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		mHeaderHint = new TextView(context);
		mHeaderHint.setText("下拉刷新");
		mHeaderView.addView(mHeaderHint);
		addHeaderView(mHeaderView, null, false);

		// 加载更多的 footer，不能加载时隐藏
		mFooterView = new LinearLayout(context);
		mFooterView.setGravity(Gravity.CENTER);
		mFooterHint = new TextView(context);
		// A quarter of the refresh height. At 120 px that gives 30 px above and below the hint.
		int padding = mRefreshHeight / 4;
		mFooterHint.setPadding(0, padding, 0, padding);
		mFooterHint.setText("上拉加载更多");
		mFooterHint.setVisibility(View.GONE);
		mFooterView.addView(mFooterHint);
		addFooterView(mFooterView, null, false);

		setHeaderDividersEnabled(false);
		setFooterDividersEnabled(false);
		// Load-more depends on this registration. setOnScrollListener is not overridden here, so a
		// later call with another listener replaces this one.
		super.setOnScrollListener(this);
	}

	/**
	 * 是否允许下拉刷新
	 */
	public void setCanRefreshing(boolean canRefreshing) {
		this.mCanRefreshing = canRefreshing;
		// During a refresh the header stays open until stopRefreshAndLoading collapses it.
		if (!canRefreshing && !mRefreshing) {
			setHeaderHeight(0);
		}
	}

	/**
	 * 是否允许加载更多（没有更多数据时设为 false）
	 */
	public void setCanLoading(boolean canLoading) {
		this.mCanLoading = canLoading;
		// While loading, the loading text is left showing. stopRefreshAndLoading applies
		// mCanLoading afterwards.
		if (!mLoading) {
			mFooterHint.setText("上拉加载更多");
			mFooterHint.setVisibility(canLoading ? View.VISIBLE : View.GONE);
		}
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.mListViewListener = listener;
	}

	/**
	 * 刷新、加载结束
	 */
	public void stopRefreshAndLoading() {
		mRefreshing = false;
		mLoading = false;
		mHeaderHint.setText("下拉刷新");
		setHeaderHeight(0);
		mFooterHint.setText("上拉加载更多");
		mFooterHint.setVisibility(mCanLoading ? View.VISIBLE : View.GONE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A move with no prior down takes its own position as the origin, so its delta is 0.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mLastY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				// Raw screen coordinates; the delta is positive when the finger moves down.
				float deltaY = ev.getRawY() - mLastY;
				mLastY = ev.getRawY();
				// A positive delta starts a pull. A header already above 0 also lets an upward
				// drag shrink it.
				if (mCanRefreshing && !mRefreshing && getFirstVisiblePosition() == 0
						&& (getHeaderHeight() > 0 || deltaY > 0)) {
					// 在顶部下拉：拉出 header
					setHeaderHeight((int) (getHeaderHeight() + deltaY / OFFSET_RADIO));
					mHeaderHint.setText(getHeaderHeight() >= mRefreshHeight ? "松开刷新" : "下拉刷新");
				}
				break;
			// Any action other than down and move (up, cancel, pointer changes) ends the gesture
			// and decides between refresh and collapse.
			default:
				mLastY = -1;
				if (mCanRefreshing && !mRefreshing && getHeaderHeight() > 0) {
					if (getHeaderHeight() >= mRefreshHeight) {
						startRefresh();
					} else {
						setHeaderHeight(0);
					}
				}
				break;
		}
		// The list still gets the event, so normal scrolling goes on during a pull.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		mScrollState = scrollState;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 用户滑动到最后一条时加载更多
		int dataCount = totalItemCount - getHeaderViewsCount() - getFooterViewsCount();
		// onScroll also fires on layout with the state idle. Requiring a non-idle state limits
		// loading to touch scrolls and flings that reach the footer.
		if (mScrollState != OnScrollListener.SCROLL_STATE_IDLE && dataCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			startLoadMore();
		}
	}

	private void startRefresh() {
		// The flag is set before the callback, so touches during the refresh cannot start another.
		mRefreshing = true;
		mHeaderHint.setText("正在刷新...");
		setHeaderHeight(mRefreshHeight);
		if (mListViewListener != null) {
			mListViewListener.onRefresh();
		}
	}

	private void startLoadMore() {
		// Returns early unless loading is allowed and neither a load nor a refresh is running.
		if (!mCanLoading || mLoading || mRefreshing) {
			return;
		}
		mLoading = true;
		mFooterHint.setText("正在加载...");
		mFooterHint.setVisibility(View.VISIBLE);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	private int getHeaderHeight() {
		return mHeaderView.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
		// Clamped at 0, so an upward drag past closed leaves the header at zero height, never
		// negative.
		lp.height = Math.max(0, height);
		mHeaderView.setLayoutParams(lp);
	}

	/**
	 * 刷新、加载更多回调
	 */
	public interface IXListViewListener {
		/** 下拉刷新 */
		void onRefresh();

		/** 加载更多 */
		void onLoadMore();
	}
}
