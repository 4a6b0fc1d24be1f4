/*
 * Lets the user pick a practice location from a server-supplied list, narrowing it live by what is
 * typed in the search box. onCreate builds the views, binds the click listeners, attaches the
 * adapter, installs the text watcher and only then requests data. Two lists share the state:
 * mAllHspList keeps every location the server returned, and mHspList is the filtered subset the
 * adapter displays. Tapping a row posts a SelectHspEvent with that location's code and name on the
 * default EventBus, then closes the screen.
 */
package com.dallerio.nurseauthentication.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.areajzdochome.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.nurseauthentication.adapter.PracticePositionAdapter;
import com.dallerio.nurseauthentication.bean.PracticePositionBean;
import com.dallerio.nurseauthentication.bean.PracticePositionDataBean;
import com.dallerio.nurseauthentication.event.SelectHspEvent;
import com.dallerio.okhttp.HttpResultFunc;
import com.dallerio.okhttp.ProgressSubscriber;
import com.dallerio.okhttp.RetrofitManager;
import com.dallerio.okhttp.SubscriberOnNextListener;
import com.dallerio.okhttp.TransformUtils;
import com.dallerio.okhttp.UserApiService;
import com.dallerio.util.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：医院选择
 */

public class PracticePositionActivity extends ActivitySupport {
    private EditText et_search;
    private TextView cancel_tv;
    private RecyclerView recycler_view;
    private PracticePositionAdapter mSearchAdapter;
    /**
     * Backing list owned by the adapter; search() must clear and refill this same instance,
     * because assigning a new list would leave the adapter showing the old one.
     */
    private List<PracticePositionDataBean> mHspList = new ArrayList<>();
    /**
     * Master copy, filled only from the server response; search() reads it and never changes it.
     */
    private List<PracticePositionDataBean> mAllHspList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.practiceposition_layout);
        // The steps below rely on this order: the listeners and adapter need the views, and the
        // adapter must exist before the watcher or the network callback call notifyDataSetChanged.
        initView();
        initListener();
        initAdapter();
        editTextSearchListener();
        initData();
    }

    /**
     * 类描述：初始化控件
     */
    private void initView() {
        title = (TextView) findViewById(R.id.title);
        title.setText("执业地点");
        backImg = (ImageButton) findViewById(R.id.backImg);

        et_search = (EditText) findViewById(R.id.et_search);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        cancel_tv = (TextView) findViewById(R.id.cancel_tv);
        // getCompoundDrawables returns left, top, right, bottom, so index 0 is the left icon; it
        // is resized to 40x40 pixels and set back with the other three unchanged, since
        // setCompoundDrawables draws each drawable at its own bounds.
        Drawable drawable = et_search.getCompoundDrawables()[0];
        if (drawable != null) {
            drawable.setBounds(0, 0, 40, 40);
            et_search.setCompoundDrawables(drawable,
                    et_search.getCompoundDrawables()[1],
                    et_search.getCompoundDrawables()[2],
                    et_search.getCompoundDrawables()[3]);
        }
    }

    private void initListener() {
        backImg.setOnClickListener(listener);
        cancel_tv.setOnClickListener(listener);
    }

    private void initAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL); // 设置 recyclerview 布局方式为竖直布局
        recycler_view.setLayoutManager(linearLayoutManager);
        mSearchAdapter = new PracticePositionAdapter(mHspList);
        recycler_view.setAdapter(mSearchAdapter);
        mSearchAdapter.setOnItemClickListener(new PracticePositionAdapter.OnItemClickListener() {

            @Override
            public void OnItemClick(int position) {
                SelectHspEvent event = new SelectHspEvent();
                event.setHspid(mHspList.get(position).getHspCode());
                event.setHspname(mHspList.get(position).getHspName());
                EventBus.getDefault().post(event);//发送值
                PracticePositionActivity.this.finish();
            }
        });

    }

    private void editTextSearchListener() {
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, including the programmatic clear done by cancel_tv.
                search();
            }
        });
    }

    /**
     * 按输入的名称过滤机构列表
     */
    private void search() {
        // Matching is a case-sensitive substring test on the trimmed text; an empty query matches
        // every name, so clearing the box shows the full list again.
        String data = et_search.getText().toString().trim();
        mHspList.clear();
        for (int i = 0; i < mAllHspList.size(); i++) {
            PracticePositionDataBean hsp = mAllHspList.get(i);
            if (hsp.getHspName().contains(data)) {
                mHspList.add(hsp);
            }
        }
        mSearchAdapter.notifyDataSetChanged();
    }

    /**
     * 类描述：获取机构
     */
    private void initData() {
        UserApiService apiService = RetrofitManager.createService(UserApiService.class);
        // One request fetches the whole list; all filtering afterwards happens locally.
        apiService.getHspposition("findHspConfigList", "")
                .onErrorResumeNext(new HttpResultFunc<>()).
                compose(TransformUtils.defaultSchedulers()).
                subscribe(new ProgressSubscriber(new SubscriberOnNextListener<PracticePositionBean>() {
                    @Override
                    public void onNext(PracticePositionBean loginent) {
                        if (loginent == null) {
                            Toast.makeText(PracticePositionActivity.this, "请求失败！", Toast.LENGTH_LONG).show();
                        } else {
                            // Flag "1" shows the server's error text and "0" loads the data; any
                            // other flag leaves both lists as they are.
                            if ("1".equals(loginent.getFlag())) {
                                Utils.show(PracticePositionActivity.this, loginent.getErr());
                            } else if ("0".equals(loginent.getFlag())) {
                                // Both lists receive the same items, so the unfiltered view and
                                // the master copy start out equal.
                                mHspList.addAll(loginent.getData());
                                mAllHspList.addAll(loginent.getData());
                                mSearchAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("TAG", "失败=" + e.getMessage());
                        Utils.show(PracticePositionActivity.this, "网络不给力，请重新操作！");
                    }
                }, this, "加载中，请稍后！"));
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cancel_tv:
                    // Clearing the text fires afterTextChanged, which restores the full list
                    // through search().
                    et_search.setText("");
                    break;
                case R.id.backImg:
                    PracticePositionActivity.this.finish();
                    break;
            }
        }
    };
}
