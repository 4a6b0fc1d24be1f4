/*
 * A bottom dialog that shows bank entries in a vertical RecyclerView for the user to pick from.
 * The constructor sets up the base dialog (full width, wrap height, bottom gravity, auto dismiss)
 * and stores the caller's list, code and listener. It then calls initAdapter, which finds the row
 * whose title code equals itemCode, gives itemCode to the adapter and scrolls to that row. Taps
 * are delivered to the caller's OnItemClickListener, and the caller can reach the adapter through
 * getmAdapter.
 */
package com.dallerio.basic.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dallerio.areajzdochome.R;
import com.dallerio.basic.adapter.OpeningbankAdapter;
import com.dallerio.basic.bean.BankListDataBean;
import com.dallerio.util.upimg.BaseDialogClickListener;
import com.dallerio.util.upimg.BaseDialogUserConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择开户行
 */
public class Openingbank_Dialog extends BaseDialogUserConfig {
	private TextView title_tv;
	private RecyclerView service_address_recy;
	private OpeningbankAdapter mAdapter;
	private OnItemClickListener onItemClickListener;
	private List<BankListDataBean> mDataList = new ArrayList<BankListDataBean>();
	/**
	 * Code of the currently chosen bank. When it is empty or null, no row is searched for and the
	 * list starts at the top.
	 */
	private final String itemCode;
	/**
	 * Index of the row matching itemCode; stays 0 when nothing matches.
	 */
	private int position;
	private LinearLayout dialog_service_object_main;

	public OpeningbankAdapter getmAdapter() {
		return mAdapter;
	}

	public void setmAdapter(OpeningbankAdapter mAdapter) {
		this.mAdapter = mAdapter;
	}

	public Openingbank_Dialog(Context mContext, String itemCode, List<BankListDataBean> mDataList, BaseDialogClickListener mBaseDialogClick,
							  OnItemClickListener onItemClickListener) {
		super(mContext, R.layout.cityaddressdialog_layout, R.style.dialogStyle_floating_bgdark);
		setBaseDialogClick(mBaseDialogClick);
		setDialogLayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		setGravity(Gravity.BOTTOM);
		setAutoDisMisss(true);
		setAutoDisMisss(R.id.dialog_address_main);
		// Replaces the empty default list with the caller's list. It must be assigned before
		// initAdapter, because both the row search and the adapter read it.
		this.mDataList = mDataList;
		this.itemCode = itemCode;
		this.onItemClickListener = onItemClickListener;
		// Runs last because it needs mDataList, itemCode and onItemClickListener to be set
		// already.
		initAdapter();
	}

	private void initAdapter() {
		title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("选择开户行");
		service_address_recy = (RecyclerView) findViewById(R.id.service_address_recy);
		LinearLayoutManager countymanager = new LinearLayoutManager(mContext);
		countymanager.setOrientation(LinearLayoutManager.VERTICAL);
		service_address_recy.setLayoutManager(countymanager);
		// 定位到当前选中的开户行
		if (!TextUtils.isEmpty(itemCode)) {
			// The loop does not stop at the first hit, so when codes repeat the last matching
			// index is used. Example: codes [A, B, A] with itemCode A give position 2.
			for (int i = 0; i < mDataList.size(); i++) {
				if (mDataList.get(i).getTitleCode().equals(itemCode)) {
					position = i;
				}
			}
		}
		mAdapter = new OpeningbankAdapter(mContext, mDataList);
		mAdapter.openLoadAnimation(1);
		mAdapter.isFirstOnly(true);
		mAdapter.setCode(itemCode);
		service_address_recy.setAdapter(mAdapter);
		service_address_recy.scrollToPosition(position);
		// Item taps are detected as touch events on the RecyclerView and handed to the caller's
		// listener.
		service_address_recy.addOnItemTouchListener(onItemClickListener);
	}
}
