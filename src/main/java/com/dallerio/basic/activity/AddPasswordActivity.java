/*
 * Completes a registration: collects name, ID number, password with confirmation and an optional
 * email, while the mobile number and verify code come from the launching intent's extras. Submit
 * validates the fields in a fixed order, derives the birth date and sex from the ID number, and
 * then either registers directly or first asks the server to accept the email. register posts
 * everything to registerAction.do and opens MainActivity on success. A Handler routed to
 * handleMessage opens a date picker on one message code and saves chat credentials on another. A
 * keyboard-aware layout hides the submit button while the soft keyboard is up.
 */
package com.dallerio.basic.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.areajzdochome.R;
import com.dallerio.basic.bean.LoginBean;
import com.dallerio.basic.bean.json.ReJson;
import com.dallerio.common.Constant;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.StringUtil;
import com.dallerio.util.Utils;
import com.dallerio.util.VerifyIdCard;
import com.dallerio.view.KeyboardLayout;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 完善注册信息
 * 
 */
@SuppressWarnings("deprecation")
public class AddPasswordActivity extends ActivitySupport implements Handler.Callback,
		View.OnClickListener,View.OnLayoutChangeListener {

	private EditText re_ed_passwd, re_ed_sure_passwd,re_ed_name,re_ed_idNo,re_ed_email;
	private TextView identify_code;
	/**
	 * Extras from the launching intent, read for "mobileTel" and "verifyCode". getString is called
	 * on it without a null check, so the intent must carry extras.
	 */
	private Bundle bundle;
	private LoginBean bean;

	// 定义一个处理器
	private Handler handler;
	/**
	 * Seeded with today's date in onCreate and overwritten by the date picker; the month is
	 * 0-based, as Calendar returns it.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	/**
	 * Set by the submit validation just before register runs, and sent by register as birthday and
	 * sex.
	 */
	private String birthDate = "";
	private String commConfigSexId = "";
	private String commConfigSexName = "";

	
	private Button re_submit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.basic_registration_pwd);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); // 设置软键盘弹出时自适应布局
		bundle = this.getIntent().getExtras();
		initViews();
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		// Messages sent to this handler are processed by handleMessage on this activity.
		handler = new Handler(this);
	}
	
	public  boolean isEmail(String email){
        String str="^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(email);
        return m.matches();
    }

	/**
	 * Asks the server to check the email with verbId "varifyEmail", and calls register only when
	 * it answers with flag "0". An empty or unparsable reply is only logged, so the user sees no
	 * message.
	 */
	public void setEmail(String email) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "varifyEmail");
		map.put("email", email);
		map.put("deviceType", "android");
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS
				+ "/registerAction.do";
		
		HttpsGetDataTask getDataTask = new HttpsGetDataTask(httpUrl, map,
				this) {
			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(String result) {
				stopProgressDialog();
				if (result == null || "".equals(result.trim())) {
					Log.i("TAG", "查询失败");
				} else {
					ReJson reJson = JsonUtils.fromJson(result, ReJson.class);
					if (reJson == null) {
						Log.i("TAG", "查询失败");
					} else {
						try {
							JSONObject jo = new JSONObject(result);
							// The flag must arrive as the JSON string "0"; a numeric 0 comes back
							// as an Integer and does not equal it.
							if ("0".equals(jo.get("flag"))) {
								register();
							}else{
								Toast.makeText(AddPasswordActivity.this, jo.getString("err"), Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e) {
						}
					}
				}
			}
		};
		getDataTask.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backImg:
			// Back explicitly starts RegistrationActivity and finishes this screen.
			Intent intent = new Intent(AddPasswordActivity.this,RegistrationActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.re_submit:
			// Every check shows a toast and breaks out of the switch, so the first failing check
			// stops the submit.
			if(re_ed_name.getText().toString() == null || re_ed_name.getText().toString().trim().length() == 0){
				Utils.show(getApplicationContext(), "姓名不能为空");
				break;
			}
			
			if (re_ed_idNo.getText().toString() == null
					|| re_ed_idNo.getText().toString().length() <= 0) {
				Utils.show(getApplicationContext(), "身份证号不能为空");
				break;
			}
			if (!VerifyIdCard.verify(re_ed_idNo.getText().toString())) {
				Utils.show(getApplicationContext(), "身份证号码格式不正确!!");
				break;
			}
			
			
			// Birth date and sex are derived only after VerifyIdCard.verify has accepted the
			// number.
			birthDate = VerifyIdCard.getBirthDateFromCard(re_ed_idNo.getText()
					.toString());
			// Takes the second-to-last character. For an 18-character number that is the 17th
			// digit: 3 is odd, which gives id "1" and 男, while 4 gives "2" and 女.
			String sex = re_ed_idNo.getText().toString()
					.substring(re_ed_idNo.getText().toString().length() - 2,
							re_ed_idNo.getText().toString().length() - 1);

			if (Integer.parseInt(sex) % 2 == 0) {
				commConfigSexId = "2";
				commConfigSexName = "女";
			} else {
				commConfigSexId = "1";
				commConfigSexName = "男";
			}
			

			String password = re_ed_passwd.getText().toString();
			// Password checks run in order: Utils.isPasword, then non-empty after trimming, then
			// equality with the confirmation field.
			if (!Utils.isPasword(password)) {
				Utils.show(getApplicationContext(), "密码格式不正确!");
				break;
			} else if (password == null || password.trim().length() <= 0) {
				Utils.show(getApplicationContext(), "密码不能为空");
				break;
			} else if (!password.equals(re_ed_sure_passwd.getText().toString())) {
				Utils.show(getApplicationContext(), "两次输入的密码不同");
				break;
			}
			
			// Email is optional and is checked only when non-empty. It is trimmed for the check,
			// but the untrimmed text is what gets sent.
			if(re_ed_email.getText().toString() != null){
				if(re_ed_email.getText().toString().length() > 0){
					if(!isEmail(re_ed_email.getText().toString().trim())){
						Utils.show(getApplicationContext(), "电子邮箱格式不正确");
						break;
					}
				}
			}
			
			// identify_code was filled from the "mobileTel" extra in initViews, so this compares
			// the displayed number against that extra.
			if(identify_code.getText().toString().equals("")){
				Utils.show(getApplicationContext(), "手机号不能为空！");
				break;
			}else{
				if(!identify_code.getText().toString().equals(bundle.getString("mobileTel"))){
					Utils.show(getApplicationContext(), "输入的两次手机号不同！");
					break;
				}
			}
			
			// With no email, registration starts at once. Otherwise setEmail runs first and calls
			// register from its success callback.
			if(re_ed_email.getText().toString().equals("")){
				register();
			}else{
				setEmail(re_ed_email.getText().toString());
			}
			
			break;

		default:
			break;
		}

	}

	/**
	 * 
	 * 注册
	 */
	private void register() {
		// birthday and the two sex fields come from onClick's validation, so register must only
		// run after that code has set them.
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "regisgerApp");
		map.put("password", re_ed_passwd.getText().toString());
		map.put("mobileTel", bundle.getString("mobileTel"));
		map.put("verifyCode", bundle.getString("verifyCode"));
		map.put("name", re_ed_name.getText().toString());
		map.put("idNo",  re_ed_idNo.getText().toString());
		Log.e("TAG", "邮箱账号：===" + re_ed_email.getText().toString());
		map.put("email", re_ed_email.getText().toString());
		map.put("birthday", birthDate);
		map.put("commConfigSexId", commConfigSexId);
		map.put("commConfigSexName", commConfigSexName);
		map.put("deviceType", "android");
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS
				+ "/registerAction.do";

		HttpsGetDataTask gdt = new HttpsGetDataTask(httpUrl, map,
				AddPasswordActivity.this) {
			@Override
			protected void onPreExecute() {
				startProgressDialog("正在注册，请稍后~");
			}

			@Override
			protected void onPostExecute(String result) {
				stopProgressDialog();
				Log.e("注册密码", String.valueOf(result));
				if (StringUtil.notEmpty(result)) {
					try {
						JSONObject jo = new JSONObject(result);
						String flag = jo.getString("flag");
						// Flag "0" opens MainActivity and closes this screen. Any other flag shows
						// the server's err text. A JSON parse failure is only printed.
						if ("0".equals(flag)) {
							Toast.makeText(AddPasswordActivity.this, "注册成功", Toast.LENGTH_LONG).show();
							Intent intent = new Intent(
									AddPasswordActivity.this,
									MainActivity.class);
							startActivity(intent);
							finish();
						} else {
							Utils.show(getApplicationContext(), jo.getString("err"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					// A null or empty reply is reported as a network failure.
					Utils.show(getApplicationContext(), "请求失败，请检查网络!");

				}
			}
		};
		gdt.execute();
	}

	@Override
	public boolean handleMessage(Message msg) {
		// SHOW_DATAPICK_IN (0) opens dialog DATE_DIALOG_IN. Code 3 stores the mobile number and
		// password in the "chartroon" preferences, and codes 4 and 5 are only logged. Returning
		// false lets the Handler's own handleMessage run as well.
		switch (msg.what) {
		case SHOW_DATAPICK_IN:
			showDialog(DATE_DIALOG_IN);
			break;
		case 3:
			Log.i("AddPasswordActivity", "openfire登陆成功");
			SharedPreferences share = getApplicationContext()
					.getSharedPreferences("chartroon", MODE_PRIVATE);
			SharedPreferences.Editor editor = share.edit();
			editor.putString("userName", bundle.getString("mobileTel"));
			editor.putString("passWorld", re_ed_passwd.getText().toString());
			editor.commit();
			break;
		case 4:
			Log.i("AddPasswordActivity", "openfire登陆失败");
			break;
		case 5:
			Log.i("AddPasswordActivity", "openfire注册失败");
			break;
		}

		return false;
	}
	
	private KeyboardLayout mainView;
	/**
	 * 初始化控件
	 */
	private void initViews() {
		mainView = (KeyboardLayout) findViewById(R.id.keyboardLayout1);
		re_ed_passwd = (EditText) findViewById(R.id.re_ed_passwd);
		re_ed_sure_passwd = (EditText) findViewById(R.id.re_ed_sure_passwd);
		re_ed_email = (EditText)findViewById(R.id.re_ed_email);
		identify_code = (TextView) findViewById(R.id.identify_code);
		identify_code.setText(bundle.getString("mobileTel"));
		// beforeTextChanged keeps the previous text, and onTextChanged inspects only the inserted
		// span from start to start+count. If that span holds a space, the old text is restored
		// with the cursor at start. For example, typing a space after "ab" restores "ab" with the
		// cursor at 2, and pasting "a b" rejects the whole paste. The restoring setText re-enters
		// the watcher, but its inserted span contains no space, so it does not loop.
		re_ed_passwd.addTextChangedListener(new TextWatcher() {
			String passwd = "";
			int location = 0;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String str = s.toString();
				String input = str.substring(start, start + count);
				if (input == null || input.contains(" ")) {
					re_ed_passwd.setText(passwd);
					re_ed_passwd.setSelection(start);
					Toast.makeText(AddPasswordActivity.this, "不能输入空格", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				if (s.length() > 0) {
					passwd = s.toString();
					location = re_ed_passwd.getSelectionStart();
				} else {
					passwd = "";
				}
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});

		// Same space filter as the password field, applied to the confirmation field.
		re_ed_sure_passwd.addTextChangedListener(new TextWatcher() {
			String passwd = "";
			int location = 0;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String str = s.toString();
				String input = str.substring(start, start + count);
				if (input == null || input.contains(" ")) {
					re_ed_sure_passwd.setText(passwd);
					re_ed_sure_passwd.setSelection(start);
					Toast.makeText(AddPasswordActivity.this, "不能输入空格", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				if (s.length() > 0) {
					passwd = s.toString();
					location = re_ed_sure_passwd.getSelectionStart();
				} else {
					passwd = "";
				}
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});

		re_submit = (Button) this.findViewById(R.id.re_submit);
		re_submit.setOnClickListener(this);

		backImg = (ImageButton) findViewById(R.id.backImg);
		backImg.setOnClickListener(this);

		re_ed_name = (EditText) findViewById(R.id.re_ed_name);
		re_ed_idNo = (EditText) findViewById(R.id.re_ed_idNo);
		
		title = (TextView) findViewById(R.id.title);
		title.setText("注册");
		
		// Hiding the submit button while the keyboard is up keeps it from sitting on top of the
		// resized layout.
		mainView.setOnkbdStateListener(new KeyboardLayout.onKybdsChangeListener() {
			public void onKeyBoardStateChange(int state) {
				// 键盘弹出时隐藏提交按钮，收起时显示
				switch (state) {
				case KeyboardLayout.KEYBOARD_STATE_SHOW:
					re_submit.setVisibility(View.GONE);
					break;
				case KeyboardLayout.KEYBOARD_STATE_HIDE:
					re_submit.setVisibility(View.VISIBLE);
					break;
				}
			}
		});
		
	}

	/**
	 * SHOW_DATAPICK_IN is a Handler message code, and DATE_DIALOG_IN is the managed-dialog id it
	 * opens.
	 */
	private static final int SHOW_DATAPICK_IN = 0;
	private static final int DATE_DIALOG_IN = 1;
	@SuppressWarnings("deprecation")
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG_IN:
			dialog = new DatePickerDialog(this, mDateSetListenerOutpStart,
					mYear, mMonth, mDay);
			break;
		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
	}

	/**
	 * Stores the picked date in the fields only; no view is updated here.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListenerOutpStart = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
		}
	};
	/**
	 * Formats the stored date as year-month-day, adding 1 to the 0-based month and zero-padding
	 * month and day: mMonth 2 and mDay 5 give "-03-05".
	 */
	private void updateDateDisplay(EditText tv) {
		tv.setText(new StringBuilder()
		.append(mYear)
		.append("-")
		.append((mMonth + 1) < 10 ? "0" + (mMonth + 1)
		    : (mMonth + 1)).append("-")
				.append((mDay < 10) ? "0" + mDay : mDay));
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right,
			int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		
	}
	
}
