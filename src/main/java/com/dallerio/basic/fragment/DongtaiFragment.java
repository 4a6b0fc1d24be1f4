/*
 * A fragment that inflates dongtaifragment_layout and looks up its XListView once a view exists.
 * initView runs from onActivityCreated if the visibility hint was already true, and from
 * setUserVisibleHint whenever a view exists. onResume and onPause report page start and end to
 * MobclickAgent on top of the base class's analytics hooks. onResume also resets currentpage to 1.
 */
package com.dallerio.basic.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dallerio.areajzdochome.R;
import com.dallerio.view.xlistview.XListView;
import com.umeng.analytics.MobclickAgent;

public class DongtaiFragment extends BaseFragment implements View.OnClickListener{
	private XListView listview;
	private boolean isVisible = false;
	private int currentpage = 1;
	private boolean enableLoadMore = true; // 是否启用上拉加载更多

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the root's layout params are not resolved against
		// container.
		View view = inflater.inflate(R.layout.dongtaifragment_layout, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (isVisible) {
			initView(getView());
		}
	}

	/**
	 * 动态fragment加载
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isVisible = isVisibleToUser;
		
		View view = getView();
		// Runs for both true and false hints once the view exists. Before onCreateView, only
		// isVisible is stored, and onActivityCreated does the lookup later.
		if(view!=null){
			initView(view);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("动态fragment");
		// Reset on every resume, so paging starts again from page 1.
		currentpage = 1;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("动态fragment");
	}

	private void initView(View view) {
		listview = (XListView) view.findViewById(R.id.xlistview);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		
		default:
				
			break;
		}
		
	}





}
