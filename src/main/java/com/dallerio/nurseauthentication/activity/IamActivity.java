/*
 * Shows the list of professional types fetched from the server; pull-to-refresh fetches it again.
 * Tapping an entry sends its title code and name in an updateNurseInfo request. The tapped name is
 * stored in titlename so the response callback can decide what follows. Only when the server
 * accepts and the saved title is "护士" does the screen open NurseEmploymentInformationActivity and
 * close itself. For any other title it stays open with no further feedback.
 */
package com.dallerio.nurseauthentication.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dallerio.areajzdochome.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.basic.bean.PublicBean;
import com.dallerio.nurseauthentication.adapter.IamAdapter;
import com.dallerio.nurseauthentication.bean.ProfessionalTypeBean;
import com.dallerio.nurseauthentication.bean.ProfessionalTypeDataBean;
import com.dallerio.okhttp.HttpResultFunc;
import com.dallerio.okhttp.ProgressSubscriber;
import com.dallerio.okhttp.RetrofitManager;
import com.dallerio.okhttp.SubscriberOnNextListener;
import com.dallerio.okhttp.TransformUtils;
import com.dallerio.okhttp.UserApiService;
import com.dallerio.util.Utils;
import com.dallerio.view.MySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：我是资料维护activity界面
 */
public class IamActivity extends ActivitySupport {
    private MySwipeRefreshLayout cancle_refersh;//刷新布局
    private RecyclerView recyview;//职业类型列表
    private IamAdapter mAdapter;//我是适配器
    /**
     * The adapter is given this same list instance, so loads must replace its contents in place
     * and notify the adapter rather than assign a new list.
     */
    private List<ProfessionalTypeDataBean> mdataList = new ArrayList<>();//我是资料列表
    /**
     * Set on each tap and read in the save callback. If a second item is tapped before the first
     * reply arrives, the reply is compared against the later name.
     */
    private String titlename = "";// 标题名称


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.iam_layout);

        initView();
        initListener();
        // initAdatper runs before initData so that mAdapter exists when the list callback calls
        // notifyDataSetChanged.
        initAdatper();

        initData();

    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        title.setText("我是");
        backImg = (ImageButton) findViewById(R.id.backImg);
        recyview = (RecyclerView) findViewById(R.id.recyview);
        cancle_refersh = (MySwipeRefreshLayout) findViewById(R.id.cancle_refersh);
        //下拉刷新
        cancle_refersh.setColorSchemeResources(android.R.color.holo_red_light);

    }

    private void initAdatper(){
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyview.setLayoutManager(manager);
        mAdapter = new IamAdapter(this,mdataList);
        mAdapter.openLoadAnimation(1);
        mAdapter.isFirstOnly(false);
        recyview.setAdapter(mAdapter);
    }

    private void initListener() {
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        cancle_refersh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is hidden at once rather than when the data arrives; the
                // request's own loading message stands in for it.
                cancle_refersh.setRefreshing(false);
                initData();
            }
        });
        recyview.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes mdataList directly, which holds because the adapter displays
                // this same list.
                ProfessionalTypeDataBean bean = mdataList.get(position);
                if(bean==null)
                    return;
                titlename = bean.getTitleName();
                saveInformation(bean.getTitleName(),bean.getTitleCode());
            }
        });
    }
    private void initData() {
        RetrofitManager.createService(UserApiService.class).getProfessionalType("findProfessionalTypeDict")
                .onErrorResumeNext(new HttpResultFunc())
                .compose(TransformUtils.<ProfessionalTypeBean>defaultSchedulers())
                .subscribe(new ProgressSubscriber<ProfessionalTypeBean>(new SubscriberOnNextListener<ProfessionalTypeBean>() {
                    @Override
                    public void onNext(ProfessionalTypeBean loginent) {
                        if(loginent==null){
                            Toast.makeText(IamActivity.this, "网络请求失败！", Toast.LENGTH_LONG).show();
                            return;
                        }
                        if("1".equals(loginent.getFlag())){
                            Utils.show(IamActivity.this,loginent.getErr());
                        }else if("0".equals(loginent.getFlag())){
                            // Clearing and refilling the shared list replaces old entries, so
                            // repeated refreshes don't append duplicates.
                            mdataList.clear();
                            mdataList.addAll(loginent.getData());
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("TAG","失败="+e.getMessage());
                        Utils.show(IamActivity.this, "网络不给力，请稍后再试！");
                    }
                }, this,"加载中，请稍后！"));
    }

    private void saveInformation(String titlename,String titlecode) {
        // Only the user id, the title code and the title name are filled; every other positional
        // field is sent as an empty string.
        RetrofitManager.createService(UserApiService.class).submitToexamine("updateNurseInfo",getUserInfo().getId(),"","","","","","",
                "","","","","","","",titlecode,titlename,"","","","",
                "","","","","")
                .onErrorResumeNext(new HttpResultFunc())
                .compose(TransformUtils.<PublicBean>defaultSchedulers())
                .subscribe(new ProgressSubscriber<PublicBean>(new SubscriberOnNextListener<PublicBean>() {
                    @Override
                    public void onNext(PublicBean  loginent) {
                        stopProgressDialog();
                        if(loginent==null){
                            Toast.makeText(IamActivity.this, "保存失败！", Toast.LENGTH_LONG).show();
                            return;
                        }
                        if("1".equals(loginent.getFlag())){
                            Utils.show(IamActivity.this,loginent.getErr());
                        }else if("0".equals(loginent.getFlag())){
                            // Uses the stored field, not the callback's argument, to check the
                            // chosen title. Any title other than "护士" is saved without navigation.
                            if("护士".equals(IamActivity.this.titlename)){
                                startActivity(new Intent(IamActivity.this,NurseEmploymentInformationActivity.class));
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        stopProgressDialog();
                        Log.e("TAG","失败="+e.getMessage());
                        Utils.show(IamActivity.this,"网络不给力，请重新操作！");
                    }
                }, this,"加载中，请稍后！"));



    }
}
