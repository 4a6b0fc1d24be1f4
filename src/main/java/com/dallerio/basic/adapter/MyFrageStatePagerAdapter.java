/*
 * Feeds a ViewPager from a fragment list the caller supplies. The state-saving base class may
 * destroy off-screen fragments and ask getItem again when a page returns.
 */
package com.dallerio.basic.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * ViewPager 里的 fragment 适配器
 */
public class MyFrageStatePagerAdapter extends FragmentStatePagerAdapter {

	private List<Fragment> fragmentList;

	public MyFrageStatePagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
		super(fm);
		this.fragmentList = fragmentList;
	}

	@Override
	public Fragment getItem(int position) {
		return fragmentList.get(position);
	}

	@Override
	public int getCount() {
		// A null list gives zero pages, so getItem is not reached with a null list.
		return fragmentList == null ? 0 : fragmentList.size();
	}
}
