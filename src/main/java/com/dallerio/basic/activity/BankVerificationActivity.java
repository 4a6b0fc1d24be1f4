/*
 * Runs a verification step before adding a bank card: the user requests an SMS code for the phone
 * number on their account, then enters that code and their login password. A successful request
 * starts a background thread that counts down from 60, once per second, and sends each step to a
 * Handler. That Handler is created in onCreate on the main thread, and handleMessage updates the
 * countdown label there. Pressing next hands both typed values to AddBankActivity and closes this
 * screen.
 */
package com.dallerio.basic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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

public class BankVerificationActivity extends ActivitySupport implements Handler.Callback{
	private EditText verificationcode_edit;
	private TextView get_identifying_code;
	/**
	 * Tapping this container requests a code. It is made unclickable while a countdown runs, and
	 * message 2 makes it clickable again.
	 */
	private LinearLayout djs_ll;
	private TextView next_tv;
	private EditText loginpwd_edit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bankverification_layout);
		handler = new Handler(this);
		initView();
		initListener();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title);
		title.setText("平台身份验证");
		backImg = (ImageButton) findViewById(R.id.backImg);
		verificationcode_edit  = (EditText) findViewById(R.id.verificationcode_edit);
		djs_ll  = (LinearLayout) findViewById(R.id.djs_ll);
		get_identifying_code = (TextView) findViewById(R.id.get_identifying_code);
		next_tv  = (TextView) findViewById(R.id.next_tv);
		loginpwd_edit = (EditText) findViewById(R.id.loginpwd_edit);
	}

	private void initListener() {
		backImg.setOnClickListener(listener);
		djs_ll.setOnClickListener(listener);
		next_tv.setOnClickListener(listener);
	}
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()){
				case R.id.djs_ll:
						// The code is sent to the phone number from getUserInfo(), not to any
						// number typed on this screen.
						getBackwards(getUserInfo().getTelephone());
					break;
				case R.id.next_tv:
					// The code must be non-empty after trimming, and the password must be
					// non-empty as typed. Both values are passed on untrimmed.
					if (!"".equals(verificationcode_edit.getText().toString().trim())){
						if (!"".equals(loginpwd_edit.getText().toString())){
							// 验证码与登录密码随绑卡一起交服务器核对
							startActivity(new Intent(BankVerificationActivity.this, AddBankActivity.class)
									.putExtra("verifyCode", verificationcode_edit.getText().toString())
									.putExtra("password", loginpwd_edit.getText().toString()));
							// Finishing here means backing out of AddBankActivity does not return
							// to this screen.
							finish();
						}else {
							Utils.show(BankVerificationActivity.this, "请输入登录密码");
						}
					}else {
						Utils.show(BankVerificationActivity.this, "请输入验证码");
					}
					break;
				case R.id.backImg:
					finish();
					break;
			}
		}
	};

	/**
	 * The UI thread and the countdown thread both use this counter. It is reset to 60 on each
	 * successful code request.
	 */
	private int backWards = 60;
	private Handler handler;
	private void getBackwards(String mobileTel){
		RetrofitManager.createService(UserApiService.class).getBankcode("getWalletCode", mobileTel).onErrorResumeNext(new
				HttpResultFunc<PublicBean>()).compose(TransformUtils
				.<PublicBean>defaultSchedulers()).subscribe(new ProgressSubscriber<PublicBean>(new
				SubscriberOnNextListener<PublicBean>() {
			@Override
			public void onNext(PublicBean loginent) {
				if (loginent == null){
					Toast.makeText(BankVerificationActivity.this, "获取验证码失败！", Toast.LENGTH_LONG).show();
				}else {
					// Flag "1" shows the server's err text, and flag "0" starts the countdown. Any
					// other flag does nothing.
					if ("1".equals(loginent.getFlag())){
						Utils.show(BankVerificationActivity.this, loginent.getErr());
					}else if ("0".equals(loginent.getFlag())){
						djs_ll.setClickable(false);
						backWards = 60;
						// counts down once per second, reporting each step to the handler
						new Thread() {
							boolean flag = true;

							@Override
							public void run() {
								// Trace: the first tick sets 59 and sends what=1, and the ticks
								// continue down to 1. About 60 s in, the value reaches 0, the loop
								// ends and what=2 is sent. isFinishing() is checked before each
								// sleep, so closing the screen stops the loop.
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
						Utils.show(BankVerificationActivity.this, "验证码已发送，请注意查收短信");
					}
				}
			}

			@Override
			public void onError(Throwable e) {
				Log.e("TAG", "失败=" + e.getMessage());
				Utils.show(BankVerificationActivity.this, "网络不给力，请重新获取！");
			}
		},this,"加载中，请稍后！"));
	}

	@Override
	public boolean handleMessage(Message msg) {
		// The msg.obj Integer boxed by the countdown thread is unboxed here for the label. This
		// code runs on the main thread, so touching views is allowed.
		if (msg.what == 1) {
			int temp = (int) msg.obj;
			get_identifying_code.setText(temp + "秒");
			get_identifying_code.invalidate();
		} else if (msg.what == 2) {
			get_identifying_code.setText("获取验证码");
			djs_ll.setClickable(true);
		}
		// Returning false also passes the message to the Handler's own handleMessage, which does
		// nothing for a plain Handler.
		return false;
	}
}
