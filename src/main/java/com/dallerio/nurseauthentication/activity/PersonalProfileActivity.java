/*
 * Lets the user edit two profile texts, a specialty field and an introduction, both prefilled from
 * getUserInfo(). Pressing save checks that both are filled in. If both already match non-blank
 * stored values, the screen simply closes. Otherwise it sends them through the updateNurseInfo
 * service call, and on success copies them into the "userInfo" preferences before closing. A text
 * watcher keeps a character count of the introduction shown as "n/".
 */
package com.dallerio.nurseauthentication.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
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
import com.dallerio.basic.bean.PublicBean;
import com.dallerio.okhttp.HttpResultFunc;
import com.dallerio.okhttp.ProgressSubscriber;
import com.dallerio.okhttp.RetrofitManager;
import com.dallerio.okhttp.SubscriberOnNextListener;
import com.dallerio.okhttp.TransformUtils;
import com.dallerio.okhttp.UserApiService;
import com.dallerio.util.StringUtil;
import com.dallerio.util.Utils;

/**
 * 个人简介界面
 */
public class PersonalProfileActivity extends ActivitySupport {

    private EditText describe_et;
    private EditText sc_edit;
    private TextView save_tv,text_number_tv;

    private View.OnClickListener clicklistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.backImg:
                    finish();
                    break;
                case R.id.save_tv:
                    // Checks run in order: the specialty first, then the introduction, then the
                    // unchanged case, and only then the request. Emptiness is exact, so a field
                    // holding only spaces passes. The request is skipped only when both stored
                    // values are non-blank and both fields equal them exactly. If either stored
                    // value is blank, saving always sends a request.
                    if ("".equals(sc_edit.getText().toString()))
                        Utils.show(PersonalProfileActivity.this, "请输入擅长信息");
                    else if ("".equals(describe_et.getText().toString()))
                        Utils.show(PersonalProfileActivity.this, "请输入简介信息");
                    else if (!(StringUtil.isBlank(getUserInfo().getBeGood())) && !(StringUtil.isBlank(getUserInfo().getIntroduction())) && describe_et.getText().toString().equals(getUserInfo().getIntroduction())
                              && sc_edit.getText().toString().equals(getUserInfo().getBeGood()))
                        finish();
                    else
                        savePersonalprofile();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personalprofile_layout);
        initView();
        initListener();
        // initListener runs before initData so that the prefilled introduction fires the watcher
        // and the counter starts at the loaded length instead of staying at its layout text.
        initData();
    }

    private void initData() {
        // A blank stored value leaves the field as the layout defines it rather than writing an
        // empty string into it.
        if (!(StringUtil.isBlank(getUserInfo().getBeGood()))){
            sc_edit.setText(getUserInfo().getBeGood());
        }
        if (!(StringUtil.isBlank(getUserInfo().getIntroduction()))){
            describe_et.setText(getUserInfo().getIntroduction());
        }
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        title.setText("个人简介");
        backImg = (ImageButton) findViewById(R.id.backImg);
        describe_et = (EditText) findViewById(R.id.describe_et);
        sc_edit = (EditText) findViewById(R.id.sc_edit);
        text_number_tv = (TextView) findViewById(R.id.text_number_tv);
        save_tv = (TextView) findViewById(R.id.save_tv);
    }

    private void initListener() {
        backImg.setOnClickListener(clicklistener);
        save_tv.setOnClickListener(clicklistener);
        describe_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    text_number_tv.setText("0/");
                } else {
                    // For an introduction of "hello" the counter reads "5/".
                    text_number_tv.setText(s.length() + "/");
                }
            }
        });
    }

    /**
     * 保存个人简介信息
     */
    private void savePersonalprofile() {
        // Arguments are positional. The introduction goes in the slot after the id and five empty
        // strings, and the specialty goes in the last slot. Every other slot is sent as an empty
        // string.
        RetrofitManager.createService(UserApiService.class)
                .submitToexamine("updateNurseInfo", getUserInfo().getId(),
                        "", "", "", "", "", describe_et.getText().toString(), "", "", "", "", "",
                        "", "", "", "","", "", "", "", "", "", "", "",
                        sc_edit.getText().toString()).onErrorResumeNext(new HttpResultFunc<PublicBean>())
                .compose(TransformUtils.<PublicBean>defaultSchedulers())
                .subscribe(new ProgressSubscriber<PublicBean>(new SubscriberOnNextListener<PublicBean>() {
                    @Override
                    public void onNext(PublicBean loginent) {
                        // A null result shows a failure toast. Flag "1" shows the server's error
                        // text and stays open. Only flag "0" stores the values and closes. Any
                        // other flag does nothing, so the user can press save again.
                        if (loginent == null)
                            Toast.makeText(PersonalProfileActivity.this, "保存失败！", Toast.LENGTH_LONG).show();
                        else if ("1".equals(loginent.getFlag())) {
                            Utils.show(PersonalProfileActivity.this, loginent.getErr());
                        } else if ("0".equals(loginent.getFlag())) {
                            saveUserinfo();
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request logs the message and asks the user to retry, leaving
                        // the edited text in place.
                        Log.e("TAG", "失败=" + e.getMessage());
                        Utils.show(PersonalProfileActivity.this, "网络不给力，请重新操作！");
                    }
                }, this, "加载中，请稍后！"));
    }

    /**
     * 保存个人简介信息
     */
    public void saveUserinfo() {
        // The values come from the current field contents, not from the server response, so they
        // are what was just submitted.
        SharedPreferences share = getSharedPreferences("userInfo", MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putString("beGood", sc_edit.getText().toString());
        editor.putString("introduction", describe_et.getText().toString());

        // commit writes synchronously, so the preferences already hold the new texts when finish()
        // runs right after this call.
        editor.commit();
    }
}
