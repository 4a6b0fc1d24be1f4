/*
 * Resets a forgotten password in two steps. First it requests an SMS code for the typed
 * 11-character number and shows a 60-second countdown. Then it submits the phone, new password and
 * code. The number is stored in the phone field only after the code request succeeds, so the reset
 * uses the number the code went to and is blocked until a request succeeds. A countdown thread
 * sends each step to a main-thread Handler. The selected state of the code button blocks further
 * requests until the countdown ends. Leaving by either back path opens LoginActivity.
 */
package com.dallerio.basic.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.areajzdochome.R;
import com.dallerio.basic.bean.PublicBean;
import com.dallerio.okhttp.HttpResultFunc;
import com.dallerio.okhttp.ProgressSubscriber;
import com.dallerio.okhttp.RetrofitManager;
import com.dallerio.okhttp.SubscriberOnNextListener;
import com.dallerio.okhttp.TransformUtils;
import com.dallerio.okhttp.UserApiService;
import com.dallerio.util.Utils;

public class FindPasswordActivity extends ActivitySupport implements View.OnClickListener, Handler.Callback {

    private Button btn_sure;
    private EditText cellNumber;// 电话框
    private TextView btn_getIdentifyCode;
    private EditText identify_code;
    private EditText newpwd_edit;
    private ImageButton backImageBt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.basic_findpassword_activity_two);
        handler = new Handler(this);
        initCellPhone();
    }
    private void initCellPhone() {
        cellNumber = (EditText) findViewById(R.id.cell_number);
        btn_getIdentifyCode = (TextView) findViewById(R.id.get_identifying_code);
        btn_getIdentifyCode.setOnClickListener(this);
        btn_sure = (Button) findViewById(R.id.sure);
        btn_sure.setOnClickListener(this);
        identify_code  = (EditText) findViewById(R.id.identify_code);
        newpwd_edit = (EditText) findViewById(R.id.newpwd_edit);
        backImageBt = (ImageButton) findViewById(R.id.backImg);
        backImageBt.setOnClickListener(this);
    }
    /**
     * The UI thread and the countdown thread both use this counter.
     */
    private int backWards = 60;
    private Handler handler;
    // 启动获取验证码方法
    private void startBackwards() {
        // Resetting before the request makes each new countdown start at 60, even after an earlier
        // one ended at 0.
        backWards = 60;
        getBackwards(cellNumber.getText().toString());
    }

    private void getBackwards(String mobileTel){
        // The number is sent as typed, while onClick validated only its trimmed form.
        RetrofitManager.createService(UserApiService.class).getFindpwdCode("findBackDocPW", mobileTel).onErrorResumeNext(new HttpResultFunc<PublicBean>()).compose(TransformUtils
                .<PublicBean>defaultSchedulers()).subscribe(new ProgressSubscriber<PublicBean>(new SubscriberOnNextListener<PublicBean>() {
            @Override
            public void onNext(PublicBean loginent) {
                if (loginent == null){
                    Toast.makeText(FindPasswordActivity.this, "获取验证码失败！", Toast.LENGTH_LONG).show();
                }else {
                    if ("1".equals(loginent.getFlag())){
                        Utils.show(FindPasswordActivity.this, loginent.getErr());
                    }else if ("0".equals(loginent.getFlag())){
                        // Selected marks a running countdown. onClick refuses new requests while
                        // it is set, and message 2 clears it. A failed request leaves it unset, so
                        // the user can retry.
                        btn_getIdentifyCode.setSelected(true);
                        // counts down once per second, reporting each step to the handler
                        new Thread() {
                            boolean flag = true;
                            @Override
                            public void run() {
                                // Trace: ticks send what=1 with 59, 58 and so on down to 1. At 0
                                // the loop stops and what=2 is sent, about 60 s after the start.
                                while (flag && !isFinishing()) {
                                    try {
                                        Thread.sleep(1000);
                                        backWards--;
                                        Message msg = handler.obtainMessage();
                                        if (backWards > 0) {
                                            msg.what = 1;
                                            msg.obj = backWards;
                                            handler.sendMessage(msg);
                                        } else {
                                            flag = false;
                                            handler.sendEmptyMessage(2);
                                        }

                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }.start();
                        // Saving the number only on success is what lets the sure button proceed.
                        phone = mobileTel;
                        Utils.show(FindPasswordActivity.this, "验证码已发送，请注意查收短信");
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e("TAG", "失败=" + e.getMessage());
                Utils.show(FindPasswordActivity.this, "网络不给力，请重新获取！");
            }
        },this,"加载中，请稍后！"));
    }

    /**
     * Stays null until a code has been sent successfully. It is not updated if the number field is
     * edited afterwards.
     */
    private String phone;
    private void initData(){
        // Sends the saved phone with the current password and code fields. Flag "0" shows success
        // and closes the screen, flag "1" shows the server's err text, and other flags do nothing.
        RetrofitManager.createService(UserApiService.class).setResetpwd("resetDocPW", phone, newpwd_edit.getText().toString(), identify_code.getText().toString()).onErrorResumeNext(new HttpResultFunc<PublicBean>()).compose(TransformUtils
                .<PublicBean>defaultSchedulers()).subscribe(new ProgressSubscriber<PublicBean>(new SubscriberOnNextListener<PublicBean>() {
            @Override
            public void onNext(PublicBean loginent) {
                if (loginent == null){
                    Toast.makeText(FindPasswordActivity.this, "注册失败！", Toast.LENGTH_LONG).show();
                }else {
                    if ("1".equals(loginent.getFlag())){
                        Utils.show(FindPasswordActivity.this, loginent.getErr());
                    }else if ("0".equals(loginent.getFlag())){
                    Utils.show(getApplicationContext(),"重置密码成功！");
                    finish();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e("TAG", "失败=" + e.getMessage());
                Utils.show(FindPasswordActivity.this, "网络不给力，请重新操作！");
            }
        },this,"加载中，请稍后！"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_identifying_code: // 获取验证码
                // Taps during a countdown only show a wait message.
                if (btn_getIdentifyCode.isSelected() == false) {
                    if (cellNumber.getText().toString() == null || cellNumber.getText().toString().trim().equalsIgnoreCase("")) {
                        Toast.makeText(this, "输入的手机号不能为空", Toast.LENGTH_LONG).show();
                        break;
                    }
                    // The check uses the trimmed length, so an 11-character number with
                    // surrounding spaces passes.
                    if (cellNumber.getText().toString().trim().length() != 11) {
                        Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_LONG).show();
                        break;
                    }
                    startBackwards();
                } else {
                    Toast.makeText(this, "验证码已发送，请稍等", Toast.LENGTH_LONG).show();
                }
                break;
            case  R.id.sure:
                // 验证码随重置一起交服务器核对
                if (phone != null && !identify_code.getText().toString().equals("")) {
                    // The new password is submitted only when Utils.isPasword accepts it.
                    if (Utils.isPasword(newpwd_edit.getText().toString()))
                    initData();
                    else Utils.show(FindPasswordActivity.this, "密码格式不正确");
                } else {
                    // This message also appears when the code field is filled but no code request
                    // has succeeded yet, because phone is still null.
                    Toast.makeText(this, "验证码不能为空", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.backImg:
                // The back button opens the login screen instead of only closing this one, the
                // same as the system back in onBackPressed.
                startActivity(new Intent(this,LoginActivity.class));
                finish();
                break;
            default:
                break;
        }
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            int temp = (int) msg.obj;
            btn_getIdentifyCode.setText(temp + "秒");
            btn_getIdentifyCode.invalidate();
        } else if (msg.what == 2) {
            btn_getIdentifyCode.setText("获取验证码");
            btn_getIdentifyCode.setSelected(false);
        }
        return false;
    }

    /**
     * Login is started and finish() is called before the default back handling runs.
     */
    public void onBackPressed(){
        startActivity(new Intent(this,LoginActivity.class));
        finish();
        super.onBackPressed();

    }
}
