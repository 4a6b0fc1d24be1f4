/*
 * Collects an emergency contact's name and phone number and validates them. Depending on the
 * "flag" intent extra, it either saves them on the server or hands them back to the opener. The
 * server path sends an updateNurseInfo request carrying only these two values. When the server
 * accepts, it copies them into the "userInfo" preferences and closes. The other path posts an
 * AddUrgentContactsEvent over EventBus and closes right away.
 */
package com.dallerio.nurseauthentication.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.areajzdochome.R;
import com.dallerio.basic.activity.ActivitySupport;
import com.dallerio.basic.bean.PublicBean;
import com.dallerio.nurseauthentication.event.AddUrgentContactsEvent;
import com.dallerio.okhttp.HttpResultFunc;
import com.dallerio.okhttp.ProgressSubscriber;
import com.dallerio.okhttp.RetrofitManager;
import com.dallerio.okhttp.SubscriberOnNextListener;
import com.dallerio.okhttp.TransformUtils;
import com.dallerio.okhttp.UserApiService;
import com.dallerio.util.Utils;

import de.greenrobot.event.EventBus;

/**
 * 描述：添加紧急联系人activity界面
 */
public class AddUrgentContactsActivity  extends ActivitySupport {
    private EditText peoplename_tv;//联系人名字
    private EditText peoplephone_tv;//手机号
    private TextView sure_tv;//确定


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addurgentcontacts_layout);

        initView();
        initListener();
    }
    private void initView() {
        title = (TextView) findViewById(R.id.title);
        title.setText("添加紧急联系人");
        backImg = (ImageButton) findViewById(R.id.backImg);
        peoplename_tv = (EditText) findViewById(R.id.peoplename_tv);
        peoplephone_tv = (EditText) findViewById(R.id.peoplephone_tv);
        sure_tv = (TextView) findViewById(R.id.sure_tv);

    }

    private void initListener() {
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        sure_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order (name present, phone present, phone format) and stop at the
                // first failure. The text is not trimmed, so whitespace-only input passes the
                // empty checks.
                if("".equals(peoplename_tv.getText().toString())){
                    Utils.show(AddUrgentContactsActivity.this, "请输入联系人姓名");
                }else{
                    if("".equals(peoplephone_tv.getText().toString())){
                        Utils.show(AddUrgentContactsActivity.this, "请输入联系人手机号");
                    }else{
                        if(!Utils.isMobileNumber(peoplephone_tv.getText().toString())){
                            Utils.show(AddUrgentContactsActivity.this,"请输入正确的手机号码");
                        }else{
                            // Only flag "1" saves to the server. Any other value, or no extra at
                            // all, returns the contact through EventBus, so storing it is left to
                            // the event's subscriber.
                            if(getIntent().getStringExtra("flag") != null && "1".equals(getIntent().getStringExtra("flag"))){
                                saveInformation();
                            }else{
                                AddUrgentContactsEvent event = new AddUrgentContactsEvent();
                                event.setName(peoplename_tv.getText().toString());
                                event.setPhone(peoplephone_tv.getText().toString());
                                EventBus.getDefault().post(event);
                                finish();
                            }
                        }
                    }
                }


            }
        });

    }
    private void saveInformation() {
        // Of the positional arguments, only the user id, the contact name and the phone are
        // filled; every other field is sent as an empty string.
        RetrofitManager.createService(UserApiService.class).submitToexamine("updateNurseInfo",getUserInfo().getId(),"","","","","","",
                "","","","","",peoplename_tv.getText().toString(),peoplephone_tv.getText().toString(),"","","","","",
                "","","","","","")
                .onErrorResumeNext(new HttpResultFunc())
                .compose(TransformUtils.<PublicBean>defaultSchedulers())
                .subscribe(new ProgressSubscriber<PublicBean>(new SubscriberOnNextListener<PublicBean>() {
                    @Override
                    public void onNext(PublicBean  loginent) {
                        stopProgressDialog();
                        // A null reply shows a save-failed toast and flag "1" shows the server's
                        // err. Only flag "0" stores the contact locally and closes; any other flag
                        // just dismisses the dialog and stays.
                        if(loginent==null){
                            Toast.makeText(AddUrgentContactsActivity.this, "保存失败！", Toast.LENGTH_LONG).show();
                            return;
                        }
                        if("1".equals(loginent.getFlag())){
                            Utils.show(AddUrgentContactsActivity.this,loginent.getErr());
                        }else if("0".equals(loginent.getFlag())){
                            saveUserInfo();
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        stopProgressDialog();
                        Log.e("TAG","失败="+e.getMessage());
                        Utils.show(AddUrgentContactsActivity.this,"网络不给力，请重新操作！");
                    }
                }, this,"加载中，请稍后！"));



    }



    /**
     * Runs only after the server accepts, so the local copy matches what was sent. It reads both
     * fields again at response time, and commit writes the values synchronously before finish.
     */
    public void saveUserInfo(){
        SharedPreferences share = getSharedPreferences("userInfo", MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putString("emergencyContactName",peoplename_tv.getText().toString());
        editor.putString("emergencyContactPhone",peoplephone_tv.getText().toString());

        editor.commit();
    }
}
