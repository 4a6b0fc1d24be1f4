/*
 * Phone-and-password sign-in screen. initView wires the three clickable views to onClick and fills
 * in the phone field when the launching intent carries a "phone" extra. onClick checks that both
 * fields are non-empty before login sends the request. On flag "0" the user info is saved, the
 * phone is stored in the "account" preferences and MainActivity replaces this screen. Any other
 * flag shows the server's err text.
 */
package com.dallerio.basic.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.areajzdochome.R;
import com.dallerio.basic.bean.LoginBean;
import com.dallerio.okhttp.HttpResultFunc;
import com.dallerio.okhttp.ProgressSubscriber;
import com.dallerio.okhttp.RetrofitManager;
import com.dallerio.okhttp.SubscriberOnNextListener;
import com.dallerio.okhttp.TransformUtils;
import com.dallerio.okhttp.UserApiService;
import com.dallerio.util.UUIDHexGenerator;
import com.dallerio.util.Utils;

/**
 * 登录
 */
public class LoginActivity extends ActivitySupport implements View.OnClickListener {

    private EditText account_edit;// 账号（手机号）
    private EditText password_edit;// 密码
    private Button login_btn;
    private TextView forget_tv;// 忘记密码
    private TextView register_tv;// 注册
    /**
     * Private "account" preferences file, opened in onCreate. login writes the "account" key here
     * and removes the "password" key.
     */
    private SharedPreferences mPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.basic_login);
        // Set before initView so it already exists when a login response writes to it.
        mPreferences = getSharedPreferences("account", Context.MODE_PRIVATE);
        initView();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        title.setText("登录");
        account_edit = (EditText) findViewById(R.id.account_edit);
        password_edit = (EditText) findViewById(R.id.password_edit);
        login_btn = (Button) findViewById(R.id.login_btn);
        login_btn.setOnClickListener(this);
        forget_tv = (TextView) findViewById(R.id.forget_tv);
        forget_tv.setOnClickListener(this);
        register_tv = (TextView) findViewById(R.id.register_tv);
        register_tv.setOnClickListener(this);
        // 修改密码后返回登录时带入手机号
        String phone = getIntent().getStringExtra("phone");
        if (phone != null) {
            account_edit.setText(phone);
        }
    }

    /**
     * 登录
     */
    private void login(final String phone, final String password) {
        // Sends action "doctorLogin" with the phone, the password as typed, a value from
        // UUIDHexGenerator.getUUID() taken on each call, and the tag "android". Errors from the
        // call go to HttpResultFunc through onErrorResumeNext before the scheduler transform is
        // applied. The ProgressSubscriber is given this activity and the loading message.
        RetrofitManager.createService(UserApiService.class).getLogin("doctorLogin", phone, password, UUIDHexGenerator.getUUID(), "android").onErrorResumeNext(new HttpResultFunc<LoginBean>()).compose(TransformUtils
                .<LoginBean>defaultSchedulers()).subscribe(new ProgressSubscriber<LoginBean>(new SubscriberOnNextListener<LoginBean>() {
            @Override
            public void onNext(LoginBean loginBean) {
                // A null bean has no err text to show, so a generic failure toast is used instead.
                if (loginBean == null) {
                    Toast.makeText(LoginActivity.this, "登录失败！", Toast.LENGTH_LONG).show();
                } else if ("0".equals(loginBean.flag)) {
                    saveUserInfo(loginBean);
                    // 保存账号；登录密码不存本机（平台身份验证时由服务器核对）
                    SharedPreferences.Editor editor = mPreferences.edit();
                    editor.putString("account", phone);
                    // Drops any password stored under this key, so after a successful login only
                    // the phone number stays in the file.
                    editor.remove("password");
                    // commit writes synchronously, so the account is saved before MainActivity
                    // starts.
                    editor.commit();
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    // Finishing removes the login screen from the back stack, so back from
                    // MainActivity does not return here.
                    finish();
                } else {
                    Utils.show(LoginActivity.this, loginBean.err);
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e("TAG", "失败=" + e.getMessage());
                Utils.show(LoginActivity.this, "网络不给力，请重新操作！");
            }
        }, this, "加载中，请稍后！"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn:
                // The phone is trimmed but the password is not, so spaces count as password
                // characters and a password of only spaces passes the empty check.
                String phone = account_edit.getText().toString().trim();
                String password = password_edit.getText().toString();
                if ("".equals(phone)) {
                    Utils.show(this, "请输入手机号");
                    break;
                }
                if ("".equals(password)) {
                    Utils.show(this, "请输入密码");
                    break;
                }
                login(phone, password);
                break;
            case R.id.forget_tv:
                // 登录页留在下面：找回密码页重置成功后只 finish()，回到这里
                startActivity(new Intent(this, FindPasswordActivity.class));
                break;
            case R.id.register_tv:
                startActivity(new Intent(this, RegistrationActivity.class));
                // Unlike forget_tv, this finishes the login screen. RegistrationActivity's own
                // back handling starts a new LoginActivity.
                finish();
                break;
            default:
                break;
        }
    }
}
