/*
 * Shows one service record's person details and a paged, pull-to-refresh list of its service
 * plans, and lets the user act on each plan. onResume, onRefresh and onLoadMore all go through
 * getData, which posts the page request and, in its callback, either replaces or appends rows in
 * the list shared with MyServiceAdapter. The shared click listener reads a row index from the
 * clicked view's tag. A plan in status "0" opens a confirmation popup, whose confirm button calls
 * setData to post status "1" and then reloads page 1. Other statuses open a follow-up activity,
 * passing extras taken from the row and from the last loaded bean.
 */
package com.dallerio.basic.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.areajzdochome.R;
import com.dallerio.basic.adapter.MyServiceAdapter;
import com.dallerio.basic.bean.MyServicePlanBean;
import com.dallerio.basic.bean.MyServicePlanDataBean;
import com.dallerio.basic.bean.MyServicePlanDataListBean;
import com.dallerio.basic.bean.TestBean;
import com.dallerio.common.Constant;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.Utils;
import com.dallerio.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyServiceActivity extends ActivitySupport implements XListView.IXListViewListener {
	private ImageView backimg;
	/**
	 * A second, detached inflation of the activity layout; its only use is as the parent view
	 * passed to showAtLocation for the popup.
	 */
	private View thisview;
	private View deletepopview;
	private Button sure, cancle;
	private TextView name_tv, phone_tv, fwdd_tv, fwjg_tv;
	/**
	 * Header data from the last successful load; the click listener reads its order status and
	 * person fields, so it must be set before any row is clicked.
	 */
	private MyServicePlanDataBean bean;
	private MyServiceAdapter adapter;
	private XListView listview;	
	/**
	 * Page number sent as pageNo; reset to 1 before a full reload and incremented by onLoadMore.
	 */
	private int currentpage = 1;
	private boolean enableLoadMore = true;
	/**
	 * Same list instance the adapter holds, so it is changed in place and the adapter is notified,
	 * never replaced.
	 */
	private List<MyServicePlanDataListBean> list = new ArrayList<MyServicePlanDataListBean>();
	private PopupWindow popupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myservice_layout);
		LayoutInflater inflaters = LayoutInflater.from(this);
		// Inflated only for use as the popup's anchor, separate from the view set as content
		// above.
		thisview = inflaters.inflate(R.layout.myservice_layout, null);
		deletepopview = inflaters.inflate(R.layout.outpop_layout, null);

		initView();
		initListener();

	}

	@Override
	protected void onResume() {
		super.onResume();
		currentpage = 1;
		// Reloading on every resume picks up plan status changes made in the activities this
		// screen launches.
		getData("flag");
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title);
		title.setText("我的服务");
		backimg = (ImageView) findViewById(R.id.backImg);
		name_tv = (TextView) findViewById(R.id.name_tv);
		phone_tv = (TextView) findViewById(R.id.phone_tv);
		fwdd_tv = (TextView) findViewById(R.id.fwdd_tv);
		fwjg_tv = (TextView) findViewById(R.id.fwjg_tv);
		listview = (XListView) findViewById(R.id.listview);
		// The adapter gets the same listener as the back button; its rows' status views reach the
		// status_tv case.
		adapter = new MyServiceAdapter(this, list, listener);
		listview.setAdapter(adapter);
		listview.setCanRefreshing(true);
		listview.setCanLoading(true);
		listview.setXListViewListener(this);
		sure = (Button) deletepopview.findViewById(R.id.sure);
		cancle = (Button) deletepopview.findViewById(R.id.cancle);

		phone_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getPhonePermission();
			}
		});
	}

	private void getPhonePermission() {
		// Below Android M, CALL_PHONE is granted at install time, so the call is placed directly.
		// On M and above, a missing grant only triggers the request with code 110 and places no
		// call from this method.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int checkCallPhonePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);

			if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CALL_PHONE }, 110);
			} else {
				Utils.callPhone(this, phone_tv.getText().toString());
			}
		} else {
			Utils.callPhone(this, phone_tv.getText().toString());
		}
	}

	private void initListener() {
		backimg.setOnClickListener(listener);

	}

	/**
	 * Marks the plan at the given row as status "1" on the server. On a "0" flag, it reloads from
	 * page 1 so the list reflects the new status.
	 */
	private void setData(final int position) {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("verbId", "updateDocServiceStatus");
		hashMap.put("id", list.get(position).getServicePlanId());
		hashMap.put("status", "1");
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/doctorHomeService.do";

		HttpsGetDataTask httpsGetDataTask = new HttpsGetDataTask(httpUrl, hashMap, this) {
			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(String results) {
				stopProgressDialog();
				Log.e("TAG", "更新服务计划状态为出门json==" + results);
				TestBean result;
				try {
					result = JsonUtils.fromJson(results, TestBean.class);
					if ((result != null) && "0".equals(result.flag)) {

						currentpage = 1;
						getData("flag");
					} else if ((result != null) && (result.err != null)) {
						Toast.makeText(MyServiceActivity.this, result.err, Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(MyServiceActivity.this, "查询失败！", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		httpsGetDataTask.execute();
	}

	/**
	 * A flag of "flag" clears the list once the response arrives, which is a full reload. Any
	 * other value appends the page to the rows already shown. The list is emptied in the callback,
	 * not before the request, so old rows stay visible while loading.
	 */
	private void getData(final String flag) {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("verbId", "findDocServicePlanList");
		hashMap.put("doctorId", getUserInfo().getId());
		hashMap.put("serviceRecordId", getIntent().getStringExtra("serviceRecordId"));
		hashMap.put("pageNo", currentpage + "");
		hashMap.put("pageSize", Constant.PAGE_SIZE + "");
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/doctorHomeService.do";

		HttpsGetDataTask httpsGetDataTask = new HttpsGetDataTask(httpUrl, hashMap, this) {
			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(String results) {
				stopProgressDialog();
				if ("flag".equals(flag)) {
					list.clear();
				}
				Log.e("TAG", "服务计划列表json==" + results);
				MyServicePlanBean result;
				try {
					result = JsonUtils.fromJson(results, MyServicePlanBean.class);

					// True on any failure and, on success, only when the page came back full. With
					// a page size of 10, a 7-row page gives false, so no further page is offered.
					// The failure branch below then forces it to false, and setListViewData
					// applies the final value.
					enableLoadMore = (result == null) || !"0".equals(result.getFlag()) || (result.getData() == null) || result.getData().getServicePlanList().size() >= Constant.PAGE_SIZE;
					if ((result != null) && "0".equals(result.getFlag())) {
						bean = result.getData();
						adapter.setOrderstatus(bean.getOrderStatus());
						setView();
						if ((result != null) && "0".equals(result.getFlag()) && result.getData().getServicePlanList().size() < Constant.PAGE_SIZE) {
							listview.setCanLoading(false);
						} else if ((result != null) && "0".equals(result.getFlag())) {
							listview.setCanLoading(true);
						}
						// Only the rows just appended, from start onward, are trimmed, so earlier
						// pages are not cut a second time.
						int start = list.size();
						list.addAll(result.getData().getServicePlanList());
						for (int i = start; i < list.size(); i++) {
							if (list.get(i).getExecutionBeginDate() != null && !"".equals(list.get(i).getExecutionBeginDate())) {
								// Drops the last three characters of each non-empty time field. A
								// value ending in 10:30:00 ends in 10:30 after this.
								list.get(i).setExecutionBeginDate(list.get(i).getExecutionBeginDate().substring(0, list.get(i).getExecutionBeginDate().length() - 3));
							}
							if (list.get(i).getExecutionEndDate() != null && !"".equals(list.get(i).getExecutionEndDate())) {
								list.get(i).setExecutionEndDate(list.get(i).getExecutionEndDate().substring(0, list.get(i).getExecutionEndDate().length() - 3));
							}
							if (list.get(i).getServicePlanBeginDate() != null && !"".equals(list.get(i).getServicePlanBeginDate())) {
								list.get(i).setServicePlanBeginDate(list.get(i).getServicePlanBeginDate().substring(0, list.get(i).getServicePlanBeginDate().length() - 3));
							}
							if (list.get(i).getServicePlanEndDate() != null && !"".equals(list.get(i).getServicePlanEndDate())) {
								list.get(i).setServicePlanEndDate(list.get(i).getServicePlanEndDate().substring(0, list.get(i).getServicePlanEndDate().length() - 3));
							}
							if (list.get(i).getOutOfDate() != null && !"".equals(list.get(i).getOutOfDate())) {
								list.get(i).setOutOfDate(list.get(i).getOutOfDate().substring(0, list.get(i).getOutOfDate().length() - 3));
							}
						}
					} else {
						enableLoadMore = false;
						adapter.notifyDataSetChanged();
						if ((result != null) && (result.getErr() != null)) {

							Toast.makeText(MyServiceActivity.this, result.getErr(), Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(MyServiceActivity.this, "查询失败！", Toast.LENGTH_LONG).show();
						}
					}
					// Runs on success and on server error alike, so the list view's refresh or
					// loading indicator is always stopped.
					setListViewData();
				} catch (Exception e) {
					e.printStackTrace();
					// A parse or processing exception still resets the list view state before the
					// failure toast.
					setListViewData();
					Toast.makeText(MyServiceActivity.this, "查询失败！", Toast.LENGTH_LONG).show();
				}

			}
		};

		httpsGetDataTask.execute();
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.backImg:
				MyServiceActivity.this.finish();
				break;

			case R.id.status_tv:
				// The tag must be an Integer row index into list.
				final int position = ((Integer) v.getTag());
				Intent intent = new Intent();
				if ("0".equals(list.get((Integer) v.getTag()).getServicePlanStatus())) {
					// A status-"0" row whose order status is "4" does nothing on click.
					if (!"4".equals(bean.getOrderStatus())) {
						deletePopup(position);
					}
				} else {
					if ("1".equals(list.get((Integer) v.getTag()).getServicePlanStatus())) {
						intent.setClass(MyServiceActivity.this, ImplementServiceActivity.class);
					}
					if ("2".equals(list.get((Integer) v.getTag()).getServicePlanStatus())) {
						intent.setClass(MyServiceActivity.this, ServiceDetailActivity.class);
					}
					if ("3".equals(list.get((Integer) v.getTag()).getServicePlanStatus())) {
						intent.setClass(MyServiceActivity.this, ServiceDetailActivity.class);
					}
					intent.putExtra("id", list.get((Integer) v.getTag()).getServicePlanId());
					intent.putExtra("name", bean.getServicePersonName());
					intent.putExtra("phone", bean.getServicePersonPhone());
					intent.putExtra("fudd", bean.getServicePersonAddress());
					intent.putExtra("fujg", bean.getHspName());
					intent.putExtra("servicename", list.get((Integer) v.getTag()).getServicePlanName());
					// Both plan dates must be non-null and at least 11 characters long. When their
					// first 11 characters match, the end date's first 11 characters are dropped.
					// For example, "X 10:30" and "X 11:00" become "X 10:30-11:00".
					if (list.get((Integer) v.getTag()).getServicePlanBeginDate().substring(0, 11).equals(list.get((Integer) v.getTag()).getServicePlanEndDate().substring(0, 11))) {
						intent.putExtra("servicetime", list.get((Integer) v.getTag()).getServicePlanBeginDate() + "-"
								+ list.get((Integer) v.getTag()).getServicePlanEndDate().substring(11, list.get((Integer) v.getTag()).getServicePlanEndDate().length()));
					} else {
						intent.putExtra("servicetime",
								list.get((Integer) v.getTag()).getServicePlanBeginDate() + "-" + list.get((Integer) v.getTag()).getServicePlanEndDate());
					}
					startActivity(intent);
				}
				break;
			default:
				break;
			}
		}
	};

	private void setView() {
		String detail = "";
		if (bean.getServicePersonIdNo() != null && !"".equals(bean.getServicePersonIdNo())) {
			// Sex and age are shown only when an ID number is present; otherwise only the name is
			// shown.
			detail = Utils.getSexFromIdNo(bean.getServicePersonIdNo()) + "|" + Utils.IdNOToAge(bean.getServicePersonIdNo());
		}
		name_tv.setText(bean.getServicePersonName() + "   " + detail);
		phone_tv.setText(bean.getServicePersonPhone());
		fwdd_tv.setText(bean.getServicePersonAddress());
		fwjg_tv.setText(bean.getHspName());
	}

	private void setListViewData() {
		// Applies the final enableLoadMore value, overriding the setCanLoading call made in the
		// success branch of getData.
		listview.setCanLoading(enableLoadMore);
		listview.stopRefreshAndLoading();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onRefresh() {
		currentpage = 1;
		getData("flag");

	}

	@Override
	public void onLoadMore() {
		currentpage++;
		getData("");

	}

	/**
	 * The confirm and cancel listeners are reassigned on each call, so confirm always updates the
	 * row that opened this popup. A new PopupWindow replaces the field each time, and the dismiss
	 * and outside-touch handlers close that newest instance.
	 */
	private void deletePopup(final int position) {
		cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setData(position);
				popupWindow.dismiss();
			}
		});
		popupWindow = new PopupWindow(deletepopview, ViewGroup.LayoutParams.WRAP_CONTENT, 900, true);
		popupWindow.setContentView(deletepopview);
		// 设置点其他地方消失
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0x000000);
		popupWindow.setBackgroundDrawable(dw);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Dims the whole activity window while the popup shows; the dismiss listener restores
		// alpha to 1.
		lp.alpha = 0.7f;
		getWindow().setAttributes(lp);
		popupWindow.showAtLocation(thisview, Gravity.CENTER, 0, 0);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
				popupWindow.dismiss();
			}
		});
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popupWindow.dismiss();
					return true;
				}
				return false;
			}
		});
	}

}
