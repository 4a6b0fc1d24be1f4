/*
 * Shows the user's message categories in a pull-to-refresh list and handles marking messages read
 * and deleting them through the message-center endpoint. loadData posts the user id to that
 * endpoint, parses the reply into MessageTypeBean and, when its flag is "0", hands the returned
 * list to the adapter. Loads start when the fragment becomes visible or resumes; the shared
 * visibilityChanged flag keeps onResume from repeating a load that the visibility hint already
 * began. Pull gestures are blocked while the adapter's refresh flag is off, and a delete confirmed
 * in the popup reloads the list afterwards.
 */
package com.dallerio.basic.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.application.SystemApplcation;
import com.dallerio.areajzdochome.R;
import com.dallerio.basic.activity.MainActivity;
import com.dallerio.basic.activity.MessageListActivity;
import com.dallerio.basic.adapter.RemindTypeListViewAdapter;
import com.dallerio.basic.bean.MessageTypeBean;
import com.dallerio.basic.bean.MessageTypeDataBean;
import com.dallerio.basic.bean.RemindBean;
import com.dallerio.common.Constant;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.StringUtil;
import com.dallerio.util.Utils;
import com.dallerio.view.pulltolistview.PullToRefreshBase;
import com.dallerio.view.pulltolistview.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewRemFragmentSmall extends BaseFragment implements
		Handler.Callback {
	private PullToRefreshListView listView;
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private List<RemindBean> listData;
	private RemindTypeListViewAdapter adapter;
	private ProgressBar progressBar;
	private Handler handler;
	private TextView title;
	/**
	 * Page index for pull-up loading; once it exceeds MORE_DATA_MAX_COUNT, pulling up reports that
	 * there is nothing more.
	 */
	private int currentIndex = 1;
	public static int MORE_DATA_MAX_COUNT;
	/**
	 * Shared with the adapter and with the item click handler; loadData replaces this reference
	 * with each successful response.
	 */
	List<MessageTypeDataBean> list = new ArrayList<MessageTypeDataBean>();
	/**
	 * Mirrors the fragment's user-visible hint on every call to setUserVisibleHint.
	 */
	private boolean isVisible;
	private ImageButton backImg;
	private ImageView cehua_log;
	private ImageView back;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The handler's callback is this fragment, so messages posted to it reach handleMessage on
		// the main thread.
		handler = new Handler(this);
		// initView looks views up through getView(), which works only after onCreateView has
		// returned a view.
		initView(getView());
	}

	private boolean visibilityChanged = false; // set by the visibility hint so onResume does not load again

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		Log.e("", "");
		visibilityChanged = true;
		if (getUserVisibleHint()) {
			isVisible = true;
		} else {
			isVisible = false;
		}
		// Each time the page becomes visible it reloads from page 1, and visibilityChanged stays
		// true until that load finishes.
		if (isVisibleToUser) {
			loadData("3", 1);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.e("", "");
		// A load begins here only when no visibility change is still waiting on a reply;
		// onPostExecute clears the flag so the next resume loads again.
		if (!visibilityChanged) {
			loadData("3", 1);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null parent means the root element's layout_ attributes are not applied
		// against a container.
		return inflater.inflate(R.layout.basic_remsmall, null);
	}

	private void initView(View v) {
		progressBar = (ProgressBar) getView().findViewById(
				R.id.remaind_progress);
		cehua_log = (ImageView) v.findViewById(R.id.function_textview);
		cehua_log.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				MainActivity.openRightMenu();

			}
		});
		title = (TextView) getView().findViewById(
				R.id.title);
		title.setText("消息");
		listView = (PullToRefreshListView) v.findViewById(R.id.listview);
		// BOTH allows pull-down and pull-up; when no pages remain, the pull-up branch narrows this
		// to PULL_FROM_START.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new RemindTypeListViewAdapter(list, getActivity());
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// 下拉刷新
				listView.setMode(PullToRefreshBase.Mode.BOTH);
				listView.setLastUpdatedLabel("上次刷新："+ new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss").format(new Date()));
				// An adapter whose refresh flag is false is in edit mode, so the pull is rejected
				// with a message rather than reloading.
				if (adapter != null && adapter.isReflushFlag()) {
					loadData("1", 1);
					MainActivity activity = (MainActivity)getActivity();
				} else if (adapter != null && !adapter.isReflushFlag()) {
					// Posting with a delay lets onRefreshComplete run after this listener has
					// returned, and the user sees the message half a second later.
					listView.postDelayed(new Runnable() {

						@Override
						public void run() {
							Utils.show(getActivity(), "编辑状态不能刷新！");
							listView.onRefreshComplete();

						}
					}, 500);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// 上拉加载
				listView.setLastUpdatedLabel(null);
				if (adapter != null && !adapter.isReflushFlag()) {
					listView.postDelayed(new Runnable() {

						@Override
						public void run() {
							Utils.show(getActivity(), "编辑状态不能刷新！");
							listView.onRefreshComplete();

						}
					}, 500);
				} else if (currentIndex > MORE_DATA_MAX_COUNT) {
					listView.postDelayed(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(getActivity(), "没有更多消息！",
									Toast.LENGTH_LONG).show();
							listView.onRefreshComplete();
							listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						}
					}, 500);
				} else {
					loadData("2", currentIndex);
				}
			}

		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row position is reduced by one before it indexes list, so the first data row
				// maps to element 0.
				Log.e("TAG", "消息类别====" + list.get(position - 1).taskType);
				((MainActivity) getActivity()).showMessageList();
			}
		});
	}

	/**
	 * 描述：更新消息提醒
	 * 
	 * @param messageId
	 */
	private void updateMessage(String messageId) {

		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "updateMessage");
		map.put("messageId", messageId);
		map.put("deviceType", "android");
		// Every request in this class goes to the same endpoint and chooses the operation through
		// the verbId parameter.
		String httpUrl = Constant.BASE_INTERFACE_ADDRESS + "/messageCenter.do";
		new HttpsGetDataTask(httpUrl, map, mActivity) {
			protected void onPreExecute() {

			}

			@Override
			protected void onPostExecute(String result) {
				if (!StringUtil.isEmpty(result)) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						// Only a string flag "0" counts as success; then the application object is
						// told to update the main activity.
						if ("0".equals(jsonObject.get("flag"))) {
							SystemApplcation application = (SystemApplcation) getActivity()
									.getApplication();
							application.notifyMainActivity();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Log.e("消息已读", "消息已读");
				}
			}

		}.execute();
	}

	/**
	 * 描述：获取消息列表
	 */
	@SuppressLint("SimpleDateFormat")
	private void loadData(final String isDropDown, int pageNumber) {
		if (listData == null) {
			listData = new ArrayList<RemindBean>();
		} else {
			listData.clear();
		}

		// The request carries only the user id, the verb and the device type.
		String userId = getUserInfo().getId();
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("verbId", "getMessageTaskType");
		map.put("deviceType", "android");
		Log.e("TAG","url=="+Constant.BASE_INTERFACE_ADDRESS);
		String httpUrl = Constant.BASE_INTERFACE_ADDRESS + "/messageCenter.do";
		Log.e("TAG","消息路径="+Constant.BASE_INTERFACE_ADDRESS + "/messageCenter.do?verbId=getMessageTaskType&userId=" + userId + "&deviceType=android");
		new HttpsGetDataTask(httpUrl, map, mActivity) {
			protected void onPreExecute() {
				// The progress dialog appears only while nothing is displayed yet, so refreshing a
				// filled list shows just the pull header.
				if (list == null || list.size() == 0) {
					startProgressDialog(getActivity());
				}
			};

			protected void onPostExecute(String result) {
				visibilityChanged = false;
				Log.e("TAG","消息列表数据="+result);
				stopProgressDialog();
				if (StringUtil.isEmpty(result)) {
					Toast.makeText(getActivity(), "获取新消息失败", Toast.LENGTH_LONG)
							.show();
				} else {
					MessageTypeBean msgCenter = JsonUtils.fromJson(
							result, MessageTypeBean.class);
					
					if(msgCenter == null){
						Toast.makeText(getActivity(), "获取新消息失败", Toast.LENGTH_LONG)
						.show();
						return;
					}
					// Flag "0" marks success; any other flag shows the server's err text and
					// leaves the current list untouched.
					if ("0".equals(msgCenter.flag)) {
						list = msgCenter.data;

						// The adapter was built around the earlier list object, so the new
						// reference has to be passed to it explicitly before the view is redrawn.
						adapter.setmap(list);
						adapter.update(list);
						adapter.notifyDataSetChanged();
					} else {
						Toast.makeText(getActivity(), msgCenter.err,
								Toast.LENGTH_LONG).show();
					}

				}
				// Ends the pull header's refreshing state for both empty and parsed replies.
				listView.onRefreshComplete();
			}

		}.execute();

	}

	@Override
	public boolean handleMessage(Message msg) {
		// A message with what 1 only rebinds the current list to the adapter, and only once both
		// adapter and listView exist.
		if (msg.what == 1) {
			if (adapter != null && listView != null) {
				adapter.setmap(list);
				adapter.notifyDataSetChanged();
			}
		}
		// Returning false lets the Handler also run its own handleMessage after this callback.
		return false;
	}

	private boolean status = true;
	private int currentItme = 0;

	/**
	 * 描述：删除消息
	 * 
	 * @param ids
	 */
	private void deleteMsgs(String ids) {

		Map<String, String> map = new HashMap<String, String>();
		map.put("messageIds", ids);
		map.put("verbId", "delMessage");
		map.put("deviceType", "android");

		String httpUrl = Constant.BASE_INTERFACE_ADDRESS + "/messageCenter.do";
		new HttpsGetDataTask(httpUrl, map, mActivity) {
			protected void onPreExecute() {
				// The dialog blocks the screen until onPostExecute stops it, whatever the outcome.
				startProgressDialog(getActivity(), "正在删除，请稍后~");
			}

			@Override
			protected void onPostExecute(String result) {
				stopProgressDialog();
				Log.e("删除result", result);

				if (StringUtil.isEmpty(result)) {
					Toast.makeText(getActivity(), "删除消息失败！", Toast.LENGTH_LONG)
							.show();
				} else {
					try {
						JSONObject jsonObject = new JSONObject(result);
						String flag = jsonObject.getString("flag");
						if ("0".equals(flag)) {
							// A successful delete reloads the list from page 1 so removed items
							// disappear.
							loadData("1", 1);
							Toast.makeText(getActivity(), "删除消息成功！", Toast.LENGTH_LONG)
									.show();
						} else {
							Toast.makeText(getActivity(), "删除消息失败！", Toast.LENGTH_LONG)
									.show();
						}
					} catch (JSONException e) {
						Toast.makeText(getActivity(), "删除消息失败！", Toast.LENGTH_LONG)
								.show();
						e.printStackTrace();
					}
				}
				// Runs after success and after every failure, so the adapter always leaves its
				// delete-button state once a reply arrives.
				adapter.imageButtonGone();
			}
		}.execute();
	}

	/** 警告删除-----确定删除的pop */
	public void alertDeleteConferpupop(final String ids) {
		final PopupWindow popup = new PopupWindow(getActivity());
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.confirm_popup, null);
		view.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
			// 确定删除
			@Override
			public void onClick(View v) {
				popup.dismiss();
				deleteMsgs(ids);
				// Restores status to true as soon as the deletion is requested, before the server
				// replies.
				status = true;
				if (backImg != null) {// 本页没有返回键
					backImg.setVisibility(View.GONE);
				}
			}
		});

		popup.dismiss();
		((TextView) view.findViewById(R.id.content_text)).setText("确定删除消息？");
		popup.setContentView(view);

		popup.setWidth(LayoutParams.MATCH_PARENT);
		popup.setHeight(LayoutParams.MATCH_PARENT);

		// Focus lets the popup take key events such as back; outside touches are turned off below.
		popup.setFocusable(true);

		popup.setAnimationStyle(R.style.AnimBottom1);
		// An ARGB value with alpha 0xb0 (176 of 255), which gives a black backdrop about 69
		// percent opaque behind the dialog content.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		popup.setBackgroundDrawable(dw);
		popup.setOutsideTouchable(false);
		popup.setTouchable(true);
		// Anchoring to the decor view centers the popup over the whole activity window.
		popup.showAtLocation(getActivity().getWindow().getDecorView(),
				Gravity.CENTER, 0, 0);

	}

}
