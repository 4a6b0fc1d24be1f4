package com.dallerio.basic.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallerio.application.SystemApplcation;
import com.dallerio.areajzdochome.R;
import com.dallerio.basic.bean.MessageTypeBean;
import com.dallerio.basic.bean.MessageTypeDataBean;
import com.dallerio.basic.fragment.MyFragment;
import com.dallerio.basic.fragment.NewRemFragment;
import com.dallerio.basic.fragment.SericeFragment;
import com.dallerio.common.Constant;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.NaNN;
import com.dallerio.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 主界面：服务、消息、我的三个栏目，消息列表，右侧菜单
 */
public class MainActivity extends NetWorkStatusBaseFragmentActivity implements View.OnClickListener,
        SystemApplcation.NewMsgCountCallBack, SystemApplcation.MainActivityFragmentCheck {

    /** 栏目：服务 */
    public static final int TAB_SERVICE = 0;
    /** 栏目：消息 */
    public static final int TAB_REM = 1;
    /** 栏目：我的 */
    public static final int TAB_MY = 2;

    /** 当前运行的主界面，供右侧菜单使用 */
    private static MainActivity mainActivity;

    private RelativeLayout service_rl, rem_rl, my_rl;
    private TextView service_tv, rem_tv, my_tv;
    /** 未读消息数 */
    private TextView unread_tv;
    /** 右侧菜单 */
    private RelativeLayout right_menu_rl;

    private Fragment[] fragments = new Fragment[3];
    private TextView[] tabTexts;
    private int currentTab = TAB_SERVICE;
    /** 消息列表 */
    private MessageListActivity messageListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.basic_main);
        mainActivity = this;
        initView();
        initNetworkView();
        systemApplcation.setCallBack(this);
        systemApplcation.setMainActivityFragmentCheck(this);
        FragmentManager fm = getSupportFragmentManager();
        for (int i = 0; i < fragments.length; i++) {
            fragments[i] = fm.findFragmentByTag("tab" + i);
        }
        messageListFragment = (MessageListActivity) fm.findFragmentByTag("messageList");
        checkFragment(TAB_SERVICE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mainActivity == this) {
            mainActivity = null;
            systemApplcation.setCallBack(null);
            systemApplcation.setMainActivityFragmentCheck(null);
        }
    }

    private void initView() {
        service_rl = (RelativeLayout) findViewById(R.id.service_rl);
        rem_rl = (RelativeLayout) findViewById(R.id.rem_rl);
        my_rl = (RelativeLayout) findViewById(R.id.my_rl);
        service_tv = (TextView) findViewById(R.id.service_tv);
        rem_tv = (TextView) findViewById(R.id.rem_tv);
        my_tv = (TextView) findViewById(R.id.my_tv);
        unread_tv = (TextView) findViewById(R.id.unread_tv);
        tabTexts = new TextView[]{service_tv, rem_tv, my_tv};
        service_rl.setOnClickListener(this);
        rem_rl.setOnClickListener(this);
        my_rl.setOnClickListener(this);

        right_menu_rl = (RelativeLayout) findViewById(R.id.right_menu_rl);
        right_menu_rl.setOnClickListener(this);
        findViewById(R.id.menu_service_tv).setOnClickListener(this);
        findViewById(R.id.menu_rem_tv).setOnClickListener(this);
        findViewById(R.id.menu_my_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.service_rl:
                checkFragment(TAB_SERVICE);
                break;
            case R.id.rem_rl:
                checkFragment(TAB_REM);
                break;
            case R.id.my_rl:
                checkFragment(TAB_MY);
                break;
            case R.id.menu_service_tv:
                right_menu_rl.setVisibility(View.GONE);
                checkFragment(TAB_SERVICE);
                break;
            case R.id.menu_rem_tv:
                right_menu_rl.setVisibility(View.GONE);
                checkFragment(TAB_REM);
                break;
            case R.id.menu_my_tv:
                right_menu_rl.setVisibility(View.GONE);
                checkFragment(TAB_MY);
                break;
            case R.id.right_menu_rl:// 点击菜单外部关闭
                right_menu_rl.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * 打开右侧菜单
     */
    public static void openRightMenu() {
        if (mainActivity != null) {
            mainActivity.right_menu_rl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 选中栏目（0 服务，1 消息，2 我的），隐藏消息列表
     */
    @Override
    public void checkFragment(int id) {
        if (id < TAB_SERVICE || id > TAB_MY) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        boolean closeList = messageListFragment != null && !messageListFragment.isHidden();
        if (closeList) {
            ft.hide(messageListFragment);
        }
        for (int i = 0; i < fragments.length; i++) {
            if (i != id && fragments[i] != null && !fragments[i].isHidden()) {
                ft.hide(fragments[i]);
            }
        }
        if (fragments[id] == null) {
            if (id == TAB_SERVICE) {
                fragments[id] = new SericeFragment();
            } else if (id == TAB_REM) {
                fragments[id] = new NewRemFragment();
            } else {
                fragments[id] = new MyFragment();
            }
            ft.add(R.id.main_fl, fragments[id], "tab" + id);
        } else {
            ft.show(fragments[id]);
        }
        ft.commit();
        if (closeList) {
            // 消息列表隐藏时把其余消息标为已读（MessageListActivity.onHiddenChanged），之后再刷新未读数
            getSupportFragmentManager().executePendingTransactions();
            callBack();
        }
        currentTab = id;
        for (int i = 0; i < tabTexts.length; i++) {
            tabTexts[i].setTextColor(getResources().getColor(i == id ? R.color.bg_color_00a8ff : R.color.bg_color_333333));
        }
    }

    /**
     * 显示消息列表（消息类别条目点击）
     */
    public void showMessageList() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (fragments[currentTab] != null) {
            ft.hide(fragments[currentTab]);
        }
        if (messageListFragment == null) {
            messageListFragment = new MessageListActivity();
            ft.add(R.id.main_fl, messageListFragment, "messageList");
        } else {
            ft.show(messageListFragment);
        }
        ft.commit();
    }

    @Override
    public void onBackPressed() {
        if (right_menu_rl.getVisibility() == View.VISIBLE) {
            right_menu_rl.setVisibility(View.GONE);
        } else if (messageListFragment != null && !messageListFragment.isHidden()) {
            // 关闭消息列表，回到当前栏目
            checkFragment(currentTab);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 刷新未读消息数
     */
    @Override
    public void callBack() {
        String userId = getUserInfo().getId();
        if (!NaNN.isNotNull(userId)) {
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", userId);
        map.put("verbId", "getMessageTaskType");
        map.put("deviceType", "android");
        String httpUrl = Constant.BASE_INTERFACE_ADDRESS + "/messageCenter.do";
        new HttpsGetDataTask(httpUrl, map, this) {
            protected void onPreExecute() {

            }

            protected void onPostExecute(String result) {
                if (StringUtil.isEmpty(result)) {
                    return;
                }
                MessageTypeBean msgCenter = JsonUtils.fromJson(result, MessageTypeBean.class);
                if (msgCenter == null || !"0".equals(msgCenter.flag) || msgCenter.data == null) {
                    return;
                }
                int count = 0;
                for (MessageTypeDataBean bean : msgCenter.data) {
                    if (NaNN.isNotNull(bean.unReadNum)) {
                        try {
                            count += Integer.parseInt(bean.unReadNum.trim());
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (count > 0) {
                    unread_tv.setText(count + "");
                    unread_tv.setVisibility(View.VISIBLE);
                } else {
                    unread_tv.setVisibility(View.GONE);
                }
            }
        }.execute();
    }
}
