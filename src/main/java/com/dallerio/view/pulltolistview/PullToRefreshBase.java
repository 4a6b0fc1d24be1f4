/*
 * Turns vertical drags into pull-to-refresh gestures for a child view that a subclass supplies.
 * Once the finger passes the touch slop while the child rests at its top or bottom edge, touch
 * interception marks the gesture as a pull from the start or the end. pullEvent then resizes the
 * header or footer LoadingLayout, and on release startRefreshing calls the listener if the pull
 * reached the refresh height. While a refresh runs, all touches are ignored until the client calls
 * onRefreshComplete.
 */
package com.dallerio.view.pulltolistview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新 / 上拉加载的基类：包住一个可刷新的 View（T），
 * 在 T 已滚到顶部（或底部）时把手指的拖动变成下拉（或上拉），拉够距离松手即回调 OnRefreshListener2。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/** 拖动距离与显示距离之比 */
	private static final float FRICTION = 2.0f;
	/** 松手即刷新所需的下拉距离 dp */
	private static final int REFRESH_HEIGHT_DP = 60;

	/**
	 * 可拉动的方向
	 */
	public enum Mode {
		/** 不能拉动 */
		DISABLED,
		/** 只能下拉刷新 */
		PULL_FROM_START,
		/** 只能上拉加载 */
		PULL_FROM_END,
		/** 两者都可以 */
		BOTH;

		boolean permitsPullFromStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean permitsPullFromEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	/**
	 * 下拉刷新、上拉加载回调
	 */
	public interface OnRefreshListener2<V extends View> {
		/** 下拉刷新 */
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		/** 上拉加载 */
		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T mRefreshableView;
	private final LoadingLayout mHeaderLayout;
	private final LoadingLayout mFooterLayout;
	private final int mTouchSlop;
	/**
	 * Threshold in pixels, 60 dp times density, e.g. 180 px at density 3; the loading layout is
	 * also held at this height while refreshing.
	 */
	private final int mRefreshHeight;

	private Mode mMode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> mOnRefreshListener;
	private boolean mRefreshing = false;
	private boolean mIsBeingDragged = false;
	/**
	 * Direction of the current or last pull; pullEvent and startRefreshing use it to choose the
	 * header or the footer.
	 */
	private boolean mPullFromStart = true;
	private float mInitialMotionY;
	/**
	 * Last displayed pull in pixels, already divided by FRICTION; compared with mRefreshHeight on
	 * release.
	 */
	private int mPullDistance;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mRefreshHeight = (int) (REFRESH_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
		// createRefreshableView and addLoadingLayouts run inside this constructor, before any
		// subclass field initialisers, so they must not rely on subclass fields.
		mRefreshableView = createRefreshableView(context, attrs);
		addView(mRefreshableView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mHeaderLayout = new LoadingLayout(context, true);
		mFooterLayout = new LoadingLayout(context, false);
		// The loading layouts get LayoutParams only when the subclass adds them; until then
		// setVisibleHeight has no effect.
		addLoadingLayouts(mHeaderLayout, mFooterLayout);
	}

	/**
	 * 创建被包住的 View
	 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/**
	 * 把头部、底部的提示布局加到 View 里（初始高度为 0）
	 */
	protected abstract void addLoadingLayouts(View header, View footer);

	/**
	 * 是否已滚到顶部，可以下拉
	 */
	protected abstract boolean isReadyForPullStart();

	/**
	 * 是否已滚到底部，可以上拉
	 */
	protected abstract boolean isReadyForPullEnd();

	/**
	 * 底部提示布局高度变化后调用（例如让列表滚到最底下，露出提示）
	 */
	protected void onFooterHeightChanged() {
	}

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setMode(Mode mode) {
		// null is stored as DISABLED, so the touch handlers never see a null mode.
		this.mMode = mode == null ? Mode.DISABLED : mode;
	}

	public final Mode getMode() {
		return mMode;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		this.mOnRefreshListener = listener;
	}

	public final boolean isRefreshing() {
		return mRefreshing;
	}

	/**
	 * 设置“上次刷新时间”一类的副标题，null 则不显示
	 */
	public void setLastUpdatedLabel(CharSequence label) {
		// null or empty text hides the sublabel on both layouts.
		mHeaderLayout.setSubLabel(label);
		mFooterLayout.setSubLabel(label);
	}

	/**
	 * 刷新（加载）结束，收起提示布局
	 */
	public final void onRefreshComplete() {
		// Must be called after each refresh the listener starts; until then mRefreshing stays true
		// and both touch handlers return false for every event.
		mRefreshing = false;
		mIsBeingDragged = false;
		mHeaderLayout.reset();
		mFooterLayout.reset();
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		// While pulling is disabled or a refresh is running, events pass to the child untouched.
		if (mMode == Mode.DISABLED || mRefreshing) {
			return false;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// Each gesture starts undragged from this Y.
				mInitialMotionY = event.getY();
				mIsBeingDragged = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (!mIsBeingDragged) {
					float dy = event.getY() - mInitialMotionY;
					// A pull starts only after a move of more than the touch slop toward the edge
					// the child rests on, and only if the mode allows that direction; e.g. with a
					// 16 px slop, a 10 px move stays with the child.
					if (dy > mTouchSlop && mMode.permitsPullFromStart() && isReadyForPullStart()) {
						mIsBeingDragged = true;
						mPullFromStart = true;
					} else if (dy < -mTouchSlop && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
						mIsBeingDragged = true;
						mPullFromStart = false;
					}
					if (mIsBeingDragged) {
						// From here on, returning true sends the rest of the gesture to
						// onTouchEvent.
						pullEvent(event.getY());
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mIsBeingDragged = false;
				break;
		}
		return mIsBeingDragged;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (mMode == Mode.DISABLED || mRefreshing) {
			return false;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mInitialMotionY = event.getY();
				// Claims the gesture only when the child is at an edge, so a later MOVE can still
				// reach this view.
				return isReadyForPullStart() || isReadyForPullEnd();
			case MotionEvent.ACTION_MOVE:
				if (mIsBeingDragged) {
					pullEvent(event.getY());
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mIsBeingDragged) {
					mIsBeingDragged = false;
					// startRefreshing calls the listener without a null check, so it runs only
					// when one is set; otherwise even a full pull just collapses.
					if (mPullDistance >= mRefreshHeight && mOnRefreshListener != null) {
						startRefreshing();
					} else {
						onRefreshComplete();
					}
					return true;
				}
				break;
		}
		return false;
	}

	/**
	 * 按手指位置更新拉出的距离
	 */
	private void pullEvent(float y) {
		// Trace: a down at 100 and the finger at 340 give dy 120 after FRICTION; with
		// mRefreshHeight 180 the label stays at pullLabel, and at 460 (dy 180) it switches to
		// releaseLabel.
		float dy = (y - mInitialMotionY) / FRICTION;
		// Moving back past the start point clamps the distance to 0 instead of going negative; for
		// an end pull dy is negative, so it is negated.
		mPullDistance = (int) Math.max(0, mPullFromStart ? dy : -dy);
		LoadingLayout layout = mPullFromStart ? mHeaderLayout : mFooterLayout;
		layout.setVisibleHeight(mPullDistance);
		layout.setLabel(mPullDistance >= mRefreshHeight ? layout.releaseLabel : layout.pullLabel);
		if (!mPullFromStart) {
			// Subclasses can react here, e.g. by scrolling to the bottom so the growing footer
			// stays visible.
			onFooterHeightChanged();
		}
	}

	/**
	 * 进入刷新状态并回调
	 */
	private void startRefreshing() {
		mRefreshing = true;
		LoadingLayout layout = mPullFromStart ? mHeaderLayout : mFooterLayout;
		// The layout is held at exactly the refresh height while the refresh runs, whatever
		// distance was pulled.
		layout.setVisibleHeight(mRefreshHeight);
		layout.setLabel(layout.refreshingLabel);
		if (mPullFromStart) {
			mOnRefreshListener.onPullDownToRefresh(this);
		} else {
			// Footer growth is reported before the listener runs.
			onFooterHeightChanged();
			mOnRefreshListener.onPullUpToRefresh(this);
		}
	}

	/**
	 * 头部 / 底部的提示布局：一行提示 + 一行副标题
	 */
	static class LoadingLayout extends LinearLayout {
		final String pullLabel;
		final String releaseLabel;
		final String refreshingLabel;
		private final TextView mLabel;
		private final TextView mSubLabel;

		LoadingLayout(Context context, boolean start) {
			super(context);
			setOrientation(LinearLayout.VERTICAL);
			setGravity(Gravity.CENTER);
			// The labels depend only on direction: the header gets the refresh texts, the footer
			// the load-more texts.
			pullLabel = start ? "下拉刷新" : "上拉加载更多";
			releaseLabel = start ? "松开刷新" : "松开加载更多";
			refreshingLabel = start ? "正在刷新..." : "正在加载...";
			mLabel = new TextView(context);
			mLabel.setText(pullLabel);
			mSubLabel = new TextView(context);
			mSubLabel.setVisibility(View.GONE);
			addView(mLabel);
			addView(mSubLabel);
		}

		void setLabel(String label) {
			mLabel.setText(label);
		}

		void setSubLabel(CharSequence label) {
			mSubLabel.setText(label);
			mSubLabel.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
		}

		void setVisibleHeight(int height) {
			ViewGroup.LayoutParams lp = getLayoutParams();
			// Without LayoutParams, i.e. before the layout is added to a parent, this call does
			// nothing.
			if (lp != null) {
				lp.height = height;
				setLayoutParams(lp);
			}
		}

		void reset() {
			// Collapses to zero height and restores the pull text; the sublabel is kept.
			setVisibleHeight(0);
			mLabel.setText(pullLabel);
		}
	}
}
