/*
 * Lets a signed-in user change their password. Three fields reject any typed or pasted space. The
 * confirm button checks the entries locally, and only then is a request sent to the server. Each
 * field's watcher keeps a snapshot of the text taken before every edit and puts it back when the
 * edit adds a space. If the server reports success, the screen opens LoginActivity with the phone
 * number it was started with and closes itself; any other outcome shows a toast and leaves the
 * form as it is.
 */
package com.dallerio.basic.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.areajzdochome.R;
import com.dallerio.basic.bean.TestBean;
import com.dallerio.common.Constant;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.StringUtil;
import com.dallerio.util.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 重置密码
 */
public class ResetPasswordActivity extends ActivitySupport {
    private EditText newPassword;
    private EditText oldPassword;
    private EditText conferNewPassword;
    private Button btnSure;
    private String phone;
    private SharedPreferences mPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.basic_resetpassword_activity);
        mPreferences = getSharedPreferences("account", Context.MODE_PRIVATE);
        ((TextView) findViewById(R.id.title)).setText("重置密码");
        // Read from the launching intent only so it can be handed on to LoginActivity after a
        // successful change; it is null when the caller passes no "phone" extra.
        phone = getIntent().getStringExtra("phone");
        ImageButton btn_back = (ImageButton) findViewById(R.id.backImg);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_back.setVisibility(View.VISIBLE);
        initViews();
    }

    private void initViews() {
        newPassword = (EditText) findViewById(R.id.new_password);
        oldPassword = (EditText) findViewById(R.id.old_password);
        // The three watchers are identical apart from the field they guard. beforeTextChanged
        // stores the whole current text, and onTextChanged inspects only the inserted slice
        // s[start, start+count). If that slice holds a space, the stored text is restored and the
        // cursor is put back at start. Example: with "abc" in the field and " x" pasted at
        // position 3, start is 3 and count is 2. The slice " x" holds a space, so the field
        // reverts to "abc" with the cursor at 3.
        newPassword.addTextChangedListener(new TextWatcher() {
            int location = 0;
            String passwd = "";

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = s.toString();
                String input = str.substring(start, start + count);
                if (input == null || input.contains(" ")) {
                    // setText fires this watcher again, with the restored text as the whole
                    // insert; passwd holds text that already passed this check, so the nested pass
                    // finds no space and stops.
                    newPassword.setText(passwd);
                    newPassword.setSelection(start);
                    Toast.makeText(ResetPasswordActivity.this, "不能输入空格", Toast.LENGTH_SHORT).show();
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                // An empty field snapshots as "", so rejecting the very first keystroke clears the
                // field.
                if (s.length() > 0) {
                    passwd = s.toString();
                    location = newPassword.getSelectionStart();
                } else {
                    passwd = "";
                }
            }

            public void afterTextChanged(Editable s) {

            }
        });
        // Same space guard as above, applied to the old-password field.
        oldPassword.addTextChangedListener(new TextWatcher() {
            int location = 0;
            String passwd = "";

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = s.toString();
                String input = str.substring(start, start + count);
                if (input == null || input.contains(" ")) {
                    oldPassword.setText(passwd);
                    oldPassword.setSelection(start);
                    Toast.makeText(ResetPasswordActivity.this, "不能输入空格", Toast.LENGTH_SHORT).show();
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                if (s.length() > 0) {
                    passwd = s.toString();
                    location = oldPassword.getSelectionStart();
                } else {
                    passwd = "";
                }
            }

            public void afterTextChanged(Editable s) {

            }
        });
        conferNewPassword = (EditText) findViewById(R.id.confer_new_password);
        // Same space guard again, for the confirmation field.
        conferNewPassword.addTextChangedListener(new TextWatcher() {
            int location = 0;
            String passwd = "";

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = s.toString();
                String input = str.substring(start, start + count);
                if (input == null || input.contains(" ")) {
                    conferNewPassword.setText(passwd);
                    conferNewPassword.setSelection(start);
                    Toast.makeText(ResetPasswordActivity.this, "不能输入空格", Toast.LENGTH_SHORT).show();
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                if (s.length() > 0) {
                    passwd = s.toString();
                    location = conferNewPassword.getSelectionStart();
                } else {
                    passwd = "";
                }
            }

            public void afterTextChanged(Editable s) {

            }
        });
        btnSure = (Button) findViewById(R.id.sure);
        btnSure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks run in this order, and the first failure shows its toast and stops:
                // old-password format, new-password format, old equal to new, then new against
                // confirmation. Both format checks use Utils.isPasword.
                if (!Utils.isPasword(oldPassword.getText().toString())) {
                    Toast.makeText(ResetPasswordActivity.this, "旧密码格式不正确！", Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                if (!Utils.isPasword(newPassword.getText().toString())) {
                    Toast.makeText(ResetPasswordActivity.this, "新密码格式不正确！", Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                // Compared exactly, without trimming, unlike the confirmation check below, which
                // trims both sides.
                if (oldPassword.getText().toString().equals(newPassword.getText().toString())) {
                    Toast.makeText(ResetPasswordActivity.this, "新密码与旧密码一致，请重新输入！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (newPassword.getText().toString().trim()
                        .equals(conferNewPassword.getText().toString()
                                .trim())) {
                    // Reached only when all four checks pass, so no request goes out with an
                    // unconfirmed new password.
                    subPwd();
                } else {
                    Toast.makeText(ResetPasswordActivity.this, "两次输入密码不相同",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Posts the change with verbId modifyDoctorPwd to homeDoctorLogin.do and identifies the user
     * by getUserInfo().getId(). Both passwords are sent as typed, not trimmed. The task shows a
     * progress dialog before the request and hides it as the first step of onPostExecute, so every
     * outcome dismisses it.
     */
    private void subPwd() {
        String url = Constant.AREA_API_INTERFACE_ADDRESS;
        Map<String, String> postParams = new HashMap<String, String>();
        postParams.put("verbId", "modifyDoctorPwd");
        postParams.put("doctorId", getUserInfo().getId());
        postParams.put("oldPassword", oldPassword.getText().toString());
        postParams.put("newPassword", newPassword.getText().toString());
        postParams.put("deviceType", "android");
        new HttpsGetDataTask(url + "/homeDoctorLogin.do", postParams, ResetPasswordActivity.this){
            @Override
            protected void onPreExecute() {
                startProgressDialog();
            };
            @Override
            protected void onPostExecute(String result) {
                stopProgressDialog();
                Log.e("TAG", "修改密码json" + result);
                // An empty response counts as failure and is not parsed.
                if (StringUtil.isEmpty(result)) {
                    Utils.show(getApplicationContext(), "修改密码失败！");
                } else {
                    try {
                        // Any exception while parsing the body or reading the fields of results
                        // lands in the catch below, which shows the generic failure toast.
                        TestBean results = JsonUtils.fromJson(result, TestBean.class);
                        // Success needs flag to equal the string "0". The phone extra is forwarded
                        // to the login screen, and this screen finishes so Back does not return to
                        // the form.
                        if (result != null && "0".equals(results.flag)) {
                            Utils.show(getApplicationContext(), "重置密码成功！");
                            Intent in = new Intent();
                            in.setClass(ResetPasswordActivity.this, LoginActivity.class);
                            in.putExtra("phone", phone);
                            startActivity(in);
                            ResetPasswordActivity.this.finish();

                        } else if (result != null && results.err != null) {
                            // For any other flag, the server's err text is shown if present; if it
                            // is absent, the generic failure text is used.
                            Toast.makeText(ResetPasswordActivity.this, results.err, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(ResetPasswordActivity.this, "修改密码失败！", Toast.LENGTH_LONG).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(ResetPasswordActivity.this, "修改密码失败！", Toast.LENGTH_LONG).show();
                    }

                }
            };
        }.execute();
    }

}
