/*
 * Shows the signed-in user's messages in a pull-to-refresh list fragment, fetching pages from the
 * messageCenter.do endpoint and marking messages read or deleting them. Each server call runs in
 * an HttpsGetDataTask whose onPostExecute updates the UI. loadData's isDropDown code picks the
 * branch: "1" (pull-down) and "3" (first load or re-show) rebuild the list through initData, while
 * "2" appends the next page. The field list, the adapter's data, currentIndex and
 * MORE_DATA_MAX_COUNT form the shared paging state: initData resets it and page loads advance it.
 * Hiding the fragment sends a mark-all-read request, and showing it again reloads page one.
 */
package com.dallerio.basic.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.application.SystemApplcation;
import com.dallerio.areajzdochome.R;
import com.dallerio.basic.adapter.MessageListAdapter;
import com.dallerio.basic.bean.MessageBean;
import com.dallerio.basic.bean.MessageDataBean;
import com.dallerio.basic.bean.MessageDataMsgsBean;
import com.dallerio.basic.bean.TestBean;
import com.dallerio.basic.fragment.BaseFragment;
import com.dallerio.common.Constant;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.StringUtil;
import com.dallerio.util.Utils;
import com.dallerio.view.pulltolistview.PullToRefreshBase;
import com.dallerio.view.pulltolistview.PullToRefreshBase.Mode;
import com.dallerio.view.pulltolistview.PullToRefreshBase.OnRefreshListener2;
import com.dallerio.view.pulltolistview.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息列表activity
 *
 */
public class MessageListActivity extends BaseFragment implements Handler.Callback {

    private ImageView back;
    private PullToRefreshListView listView;
    private TextView title;
    private TextView clear;
    private ProgressBar progressBar;
    private MessageListAdapter adapter;

    /**
     * Set back to true by both buttons of the delete confirmation popup.
     */
    private boolean status = true;
    /**
     * Total page count taken from the last successful first-page response, or 1 when totalPage is
     * empty; being static, it is shared by every instance of this fragment.
     */
    public static int MORE_DATA_MAX_COUNT;// 最大页数
    /**
     * Next page number to request on pull-up; initData sets it to 2 after loading page one, and
     * each non-empty "2" response adds one.
     */
    private int currentIndex = 1;// 当前页
    private Handler handler;


    /**
     * Messages currently shown; initData replaces it with the server's list, page loads append to
     * it, and it is handed to adapter.setmap after each change.
     */
    List<MessageDataMsgsBean> list = new ArrayList<>();
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Index of the last message after a page is appended, or 0 for an empty list.
     */
    private int currentItme = 0;
    private boolean visibilityChanged=false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Handler(Callback) binds to the calling thread's looper, here the main thread, so
        // handleMessage runs on the UI thread.
        handler = new Handler(MessageListActivity.this);
        // getView() returns the view built in onCreateView, which already exists when
        // onActivityCreated runs.
        initView(getView());
        // Code "3" is the first load; it rebuilds the list through initData just like a pull-down
        // refresh.
        loadData("3", 1);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        visibilityChanged=true;
        // Going hidden asks the server to mark the user's messages read; becoming visible reloads
        // page one so new messages appear.
        if(hidden){
            setRead();
        }else {
            loadData("3", 1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout root's layout_ attributes are not applied.
        return inflater.inflate(R.layout.messagelistactivity, null);
    }

    private void initView(View view) {

        progressBar = (ProgressBar) view.findViewById(R.id.remaind_progress);
        title = (TextView) view.findViewById(R.id.title);
        back = (ImageView) view.findViewById(R.id.back);
        // Looks up the same id as back, this time as an ImageButton, and hides it.
        backImg = (ImageButton) view.findViewById(R.id.back);
        backImg.setVisibility(View.GONE);
        title.setText("消息");
        clear = (TextView) view.findViewById(R.id.function_textview);

        listView = (PullToRefreshListView) view.findViewById(R.id.listview);
        // BOTH enables pull-down refresh and pull-up paging; the mode is narrowed to
        // PULL_FROM_START once no more pages remain.
        listView.setMode(Mode.BOTH);

        // The adapter starts with the same list object; later changes reach it through getListData
        // and setmap.
        adapter = new MessageListAdapter(list, getActivity());
        listView.setAdapter(adapter);

        listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Restores pull-up paging in case an earlier "no more messages" case narrowed the
                // mode to PULL_FROM_START.
                listView.setMode(Mode.BOTH);
                listView.setLastUpdatedLabel("上次刷新："
                        + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                        .format(new Date()));
                // When isReflushFlag is false the adapter is in its edit state, so no request is
                // made and the refresh indicator is ended 500 ms later with a toast.
                if (adapter != null && adapter.isReflushFlag()) {
                    loadData("1", 1);
                } else if (adapter != null && !adapter.isReflushFlag()) {
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Utils.show(getActivity(),"编辑状态不能刷新！");
                            listView.onRefreshComplete();
                        }
                    }, 500);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                listView.setLastUpdatedLabel(null);
                // Same edit-state guard as pull-down; it is checked before the page limit, so
                // editing blocks paging even when pages remain.
                if (adapter != null && !adapter.isReflushFlag()) {
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Utils.show(getActivity(),"编辑状态不能刷新！");
                            listView.onRefreshComplete();
                        }
                    }, 500);
                } else if (currentIndex > MORE_DATA_MAX_COUNT) {
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(), "没有更多消息！", Toast.LENGTH_LONG).show();
                            listView.onRefreshComplete();
                            listView.setMode(Mode.PULL_FROM_START);
                        }
                    }, 500);

                } else {
                    // Requests page currentIndex; loadData increments currentIndex when a
                    // non-empty response arrives.
                    loadData("2", currentIndex);
                    // 2.获取下一页的数据
                }

            }
        });

        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every lookup here uses position - 1, so list positions run one ahead of the
                // adapter's data indexes.
                Log.i("TAG", "服药提醒列表类型====" + adapter.getListData().get(position - 1).getMessageId());
                if (adapter != null && adapter.isReflushFlag()) {
                    MessageDataMsgsBean msgInfo = adapter.getListData().get(position - 1);
                    String msgType = adapter.getListData().get(position - 1).getMsgTypeId();
                    // Only a message whose isRead is "2" triggers the server-side read update.
                    if ("2".equals(msgInfo.getIsRead())) {
                        updateMessage(adapter.getListData().get(position - 1).getMessageId(), adapter.getListData().get(position - 1).getMsgTypeId());
                    }
                    boolean flag = false;
                    Intent intent = null;
                    if ("E3".equals(msgType) || "D4".equals(msgType) || "D1".equals(msgType) || "D3".equals(msgType) || "G3".equals(msgType)) {
                    } else if ("K1".equals(msgType)) {
                    }
                    if (flag) {
                        startActivity(intent);
                        ((SystemApplcation) getActivity().getApplication()).notifyMainActivity();
                        adapter.getListData().get(position - 1).setIsRead("1");
                        adapter.setmap(list);
                        adapter.notifyDataSetChanged();
                        handler.sendEmptyMessage(1);
                    } else {
                        Log.e("加载消息详细错误", "intent为空");
                    }


                }
            }
        });

    }

    /**
     * Sends updateUnreadMessage for the whole user, with empty taskType and taskId, while showing
     * a progress dialog. A response flag other than "0" shows the server's err text; parse
     * exceptions are only printed.
     */
    private void setRead() {

        Map<String, String> params = new HashMap<String, String>();
        params.put("verbId", "updateUnreadMessage");
        params.put("userId", getUserInfo().getId());
        params.put("taskType","");
        params.put("taskId", "");
        String url = Constant.BASE_INTERFACE_ADDRESS + "/messageCenter.do";
        new HttpsGetDataTask(url, params, getActivity()) {
            protected void onPreExecute() {
                startProgressDialog(getActivity());
            }

            protected void onPostExecute(String result) {
                Log.e("TAG","更新消息为已读json=="+result);
                stopProgressDialog();
                if (!StringUtil.isEmpty(result)) {
                    try {
                        TestBean results=JsonUtils.fromJson(result, TestBean.class);
                        if("0".equals(results.flag)){
                        }else{
                            Utils.show(getActivity(),results.err);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }.execute();
    }


    /**
     * Marks one message read by id. On flag "0" it notifies the main activity, and for message
     * types I2 and J2 it also reloads page one.
     */
    private void updateMessage(String msgId, final String typeid) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("verbId", "updateMessage");
        params.put("messageId", msgId);
        params.put("deviceType", "android");
        String url = Constant.BASE_INTERFACE_ADDRESS + "/messageCenter.do";

        new HttpsGetDataTask(url, params, getActivity()) {
            protected void onPreExecute() {
            }

            protected void onPostExecute(String result) {
                if (!StringUtil.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // "0".equals on get() matches only a JSON string "0"; a numeric 0 in the
                        // response does not match.
                        if ("0".equals(jsonObject.get("flag"))) {
                            ((SystemApplcation) getActivity().getApplication()).notifyMainActivity();
                            if ("I2".equals(typeid) || "J2".equals(typeid)) {
                                loadData("1", 1);
                            }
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
     * Builds a getMessage request for one page of Constant.PAGE_SIZE items. The response is then
     * routed by isDropDown to a full rebuild ("1", "3") or a page append ("2").
     */
    @SuppressLint("SimpleDateFormat")
    private void loadData(final String isDropDown, int pageNumber) {
        ((SystemApplcation) getActivity().getApplication()).notifyMainActivity();
        String userId = getUserInfo().getId();
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("pageSize", Constant.PAGE_SIZE + "");
        params.put("pageNo", "" + pageNumber);
        params.put("verbId", "getMessage");
        params.put("deviceType", "android");
        String url = Constant.BASE_INTERFACE_ADDRESS + "/messageCenter.do";

        new HttpsGetDataTask(url, params, getActivity()) {
            protected void onPreExecute() {
                // The blocking dialog appears only when nothing is shown yet; pulls over existing
                // messages rely on the list's own indicator.
                if (list == null || list.size() == 0) {
                    startProgressDialog(getActivity());
                }
            }

            protected void onPostExecute(String result) {
                Log.e("TAG", "消息列表json=" + result);
                stopProgressDialog();
                // An empty result shows a failure toast and skips all branches, but still reaches
                // onRefreshComplete below.
                if (StringUtil.isEmpty(result)) {
                    Toast.makeText(getActivity(), "获取新消息失败", Toast.LENGTH_LONG).show();

                } else if (isDropDown.equals("1")) {
                    initData(result);

                } else if (isDropDown.equals("2")) {
                    // Incremented before the content is checked, so even an empty page advances
                    // the page number.
                    currentIndex++;
                    // 获取下一个页面
                    MessageBean msgCenter = JsonUtils.fromJson(result, MessageBean.class);
                    // A missing bean, data array or msgs array at any level counts as "no more
                    // messages" and limits the list to pull-down.
                    if (msgCenter == null || msgCenter.getData() == null || msgCenter.getData().size() == 0 || msgCenter.getData().get(0).getMsgs() == null || msgCenter.getData().get(0).getMsgs().size() == 0) {
                        // 没有更多信息
                        listView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getActivity(), "没有更多消息！", Toast.LENGTH_LONG).show();
                                listView.onRefreshComplete();
                                listView.setMode(Mode.PULL_FROM_START);
                            }
                        }, 500);
                    } else {
                        for (MessageDataMsgsBean mc : msgCenter.getData().get(0).getMsgs()) {
                            list.add(mc);
                        }
                        // The adapter's data is cleared and refilled from the whole list rather
                        // than only receiving the new page.
                        if (list != null && list.size() > 0) {
                            adapter.getListData().clear();
                            for (MessageDataMsgsBean msg : list) {
                                adapter.getListData().add(msg);
                            }
                        }
                        // Saving and restoring the ListView's state around notifyDataSetChanged
                        // keeps the scroll position where the user pulled up.
                        Parcelable listState = listView.getRefreshableView().onSaveInstanceState();
                        adapter.setmap(list);
                        adapter.notifyDataSetChanged();
                        listView.getRefreshableView().onRestoreInstanceState(listState);

                        // Points at the last item of the grown list; the 0 fallback covers an
                        // empty list.
                        currentItme = (list.size() - 1) >= 0 ? (list.size() - 1) : 0;
                    }

                } else if (isDropDown.equals("3")) {
                    initData(result);
                }
                // Runs after every branch, including failures, so the pull indicator always stops.
                listView.onRefreshComplete();
            }

        }.execute();
    }

    /**
     * Parses a first-page response and resets the paging state and the list from it.
     */
    private void initData(String result) {
        MessageBean msgCenter = JsonUtils.fromJson(result, MessageBean.class);
        // A null bean or a flag other than "0" leaves the list, adapter and paging unchanged;
        // loadData still ends the refresh afterwards.
        if (msgCenter == null || !"0".equals(msgCenter.getFlag())) {
            return;
        }
        // Page one is now loaded, so the next pull-up asks for page 2.
        currentIndex = 2;// 为下次
        // 刷新做准备
        MORE_DATA_MAX_COUNT = StringUtil.isEmpty(msgCenter.getTotalPage()) ? 1 : Integer.parseInt(msgCenter.getTotalPage());
        if (msgCenter == null || msgCenter.getData() == null || msgCenter.getData().size() == 0 || msgCenter.getData().get(0).getMsgs() == null || msgCenter.getData().get(0).getMsgs().size() == 0) {
            // An empty first page empties the list, which is then passed to setmap below.
            list.clear();
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getActivity(), "没有更多消息！", Toast.LENGTH_LONG).show();
                    listView.onRefreshComplete();
                    listView.setMode(Mode.PULL_FROM_START);
                }
            }, 500);

        } else {
            // From here list refers to the server's list object, so later page appends add to that
            // object.
            list = msgCenter.getData().get(0).getMsgs();
            if (list != null && list.size() > 0) {
                adapter.getListData().clear();
                for (MessageDataMsgsBean msg : list) {
                    adapter.getListData().add(msg);
                }
            }
        }
        // Both branches reach this, so the adapter always receives the current list, even when it
        // is empty.
        adapter.setmap(list);
        adapter.notifyDataSetChanged();
        listView.onRefreshComplete();
    }

    /**
     * Message what 1 rebinds the current list to the adapter. Returning false lets the Handler's
     * own handleMessage run as well.
     */
    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            case 1:
                if (adapter != null && listView != null) {
                    adapter.setmap(list);
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
        }
        return false;
    }

    /**
     * Deletes the messages named in ids, passed as one messageIds value. On flag "0" it reloads
     * page one and shows success; an empty result, another flag or a JSON error shows failure.
     */
    private void deleteMsgs(String ids) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("messageIds", ids);
        params.put("verbId", "delMessage");
        params.put("deviceType", "android");
        String url = Constant.BASE_INTERFACE_ADDRESS + "/messageCenter.do";

        new HttpsGetDataTask(url, params, getActivity()) {
            protected void onPreExecute() {
                startProgressDialog(getActivity());
            }

            protected void onPostExecute(String result) {
                stopProgressDialog();
                Log.e("删除result", String.valueOf(result));
                if (StringUtil.isEmpty(result)) {
                    Toast.makeText(getActivity(), "删除消息失败！", Toast.LENGTH_LONG).show();
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String flag = jsonObject.getString("flag");
                        if ("0".equals(flag)) {
                            loadData("1", 1);
                            Toast.makeText(getActivity(), "删除消息成功！", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getActivity(), "删除消息失败！", Toast.LENGTH_LONG).show();
                        }

                    } catch (JSONException e) {
                        Toast.makeText(getActivity(), "删除消息失败！", Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                }
                // Runs after every outcome, so the adapter's per-item buttons are hidden whether
                // the delete succeeded or not.
                adapter.imageButtonGone();

            }

        }.execute();
    }

    /**
     * Shows a full-screen confirm popup centred on the window. "Sure" deletes ids and "cancel"
     * only hides the adapter's buttons; both reset the clear label and status.
     */
    public void alertDeleteConferpupop(final String ids) {
        final PopupWindow popup = new PopupWindow(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.confirm_popup, null);

        view.findViewById(R.id.sure).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popup.dismiss();
                deleteMsgs(ids);
                clear.setText("删除");
                status = true;
            }
        });

        view.findViewById(R.id.cancle).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popup.dismiss();
                clear.setText("删除");
                status = true;
                adapter.imageButtonGone();
            }
        });
        TextView centet_text = (TextView) view.findViewById(R.id.content_text);
        centet_text.setText("确定删除消息？");
        popup.setContentView(view);
        popup.setWidth(LayoutParams.MATCH_PARENT);
        popup.setHeight(LayoutParams.MATCH_PARENT);
        popup.setFocusable(true);
        popup.setAnimationStyle(R.style.AnimBottom1);
        // The ARGB value is black with alpha 0xb0, dimming the screen behind the dialog.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popup.setBackgroundDrawable(dw);
        // Touches outside do not dismiss the popup; being focusable, it takes key input while
        // shown.
        popup.setOutsideTouchable(false);
        popup.setTouchable(true);
        popup.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);

    }

}
