/*
 * Serves a WebView page as a script bridge. The profile getters read strings from the private
 * "userInfo" preferences and return an empty string in place of null. Title and back calls go to
 * PublicJsMethod with the views given to the constructor, and the other calls start activities
 * that carry bundles of booking data. A picked date and a function-label change both go through
 * myHandler before they touch the WebView or TextView. getLocation sends GET_LOCATION to the
 * handler set through setWebViewHandler, then reads static fields that this class never writes.
 */
package com.dallerio.basic.js;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.LocationManagerProxy;
import com.dallerio.basic.activity.LoginActivity;
import com.dallerio.util.PropertiesUtil;
import com.dallerio.util.StringUtil;
import com.dallerio.util.VerifyIdCard;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class InJavascript412 {

	/**
	 * Message code sent to webViewHandler to request a location; getLocation then polls the static
	 * fields below for the answer.
	 */
	private static final int GET_LOCATION = 0x7f030002;
	/**
	 * Location results are static, so every instance shares one set and sees whatever was stored
	 * last.
	 */
	public static String cityId;
	public static String levelFlag;
	public static String cityName;
	public static double lat;
	public static double lung;
	/**
	 * An empty string means no error. getLocation calls err.equals, so err has to stay non-null.
	 */
	public static String err = "";
	public static boolean locationFlag = false;
	private Activity mActivity;
	private TextView titleEdit;
	private ImageButton backImg;
	private WebView mWebView;
	private TextView function_textview;
	private SharedPreferences share;
	private File file;
	/**
	 * Date parts shared between getDatePicker, its listener and myHandler. month is zero-based, as
	 * Calendar and DatePicker use it, until myHandler adds one.
	 */
	private int year = 0;
	private int month = 0;
	private int day = 0;
	private LocationManagerProxy mLocationManagerProxy;
	private Handler webViewHandler;

	/**
	 * Must be called before getLocation; while this handler is null, getLocation returns an empty
	 * string at once.
	 */
	public void setWebViewHandler(Handler webViewHandler) {
		this.webViewHandler = webViewHandler;
	}

	/**
	 * Leaves file null; the other constructor also stores file.
	 */
	public InJavascript412(Activity mActivity, TextView titleEdit,
			ImageButton backImg, WebView mWebView, TextView function_textview) {
		this.mActivity = mActivity;
		this.titleEdit = titleEdit;
		this.backImg = backImg;
		this.mWebView = mWebView;
		this.function_textview = function_textview;
	}

	public InJavascript412(Activity mActivity, TextView titleEdit,
			ImageButton backImg, WebView mWebView, File file,
			TextView function_textview) {
		this.mActivity = mActivity;
		this.titleEdit = titleEdit;
		this.backImg = backImg;
		this.mWebView = mWebView;
		this.file = file;
		this.function_textview = function_textview;
	}

	/**
	 * Preferences are fetched again on every call, so each getter returns the value stored at that
	 * moment; share is just reassigned each time.
	 */
	public String getSecurityUserbaseInfoId() {
		share = mActivity.getSharedPreferences("userInfo",
				mActivity.MODE_PRIVATE);
		String securityUserBaseinfoId = share.getString(
				"securityUserBaseinfoId", "");
		// Makes the page receive an empty string rather than null. The getters below all follow
		// the same pattern, each with its own key.
		if (securityUserBaseinfoId == null) {
			securityUserBaseinfoId = "";
		}
		return securityUserBaseinfoId;
	}

	public String getTenantId() {
		return PropertiesUtil.getProperty("TENANT_ID");
	}

	/**
	 * Starts the login screen with plain startActivity, so no result comes back to this object.
	 */
	public void doLogin() {
		Intent in = new Intent(mActivity, LoginActivity.class);
		mActivity.startActivity(in);
	}

	public void setTitle(String title) {
		PublicJsMethod.setTitle(titleEdit, title, mActivity);
	}

	public void goBackCustom(final String backUrl) {
		PublicJsMethod.goBack(backImg, backUrl, mActivity, mWebView);
	}

	public void goBack() {
		PublicJsMethod.goBack(backImg, mActivity, mWebView, function_textview);
	}

	public void hintMessage(String message) {
		Toast.makeText(mActivity, message, Toast.LENGTH_LONG).show();
	}

	public String getSex() {
		share = mActivity.getSharedPreferences("userInfo",
				mActivity.MODE_PRIVATE);
		String sexName = share.getString("commConfigSexName", "");
		if (sexName == null) {
			sexName = "";
		}
		return sexName;
	}

	/**
	 * Returns the age as decimal text, or an empty string when no ID number is stored;
	 * VerifyIdCard derives the age from the ID number.
	 */
	public String getAge() {
		share = mActivity.getSharedPreferences("userInfo",
				mActivity.MODE_PRIVATE);
		String idNo = share.getString("idNo", "");
		if (StringUtil.empty(idNo)) {
			return "";
		}
		int age = VerifyIdCard.getAgeFromCard(idNo);
		return String.valueOf(age);
	}

	public String getPid() {
		share = mActivity.getSharedPreferences("userInfo",
				mActivity.MODE_PRIVATE);
		String pid = share.getString("bindingPid", "");
		if (pid == null) {
			pid = "";
		}
		return pid;
	}

	public String getName() {
		share = mActivity.getSharedPreferences("userInfo",
				mActivity.MODE_PRIVATE);
		String name = share.getString("name", "");
		if (name == null) {
			name = "";
		}
		return name;
	}

	public String getUserId() {
		share = mActivity.getSharedPreferences("userInfo",
				mActivity.MODE_PRIVATE);
		String userId = share.getString("id", "");
		if (userId == null) {
			userId = "";
		}
		return userId;
	}

	public String getIdNo() {
		share = mActivity.getSharedPreferences("userInfo",
				mActivity.MODE_PRIVATE);
		String idNo = share.getString("idNo", "");
		if (idNo == null) {
			idNo = "";
		}
		return idNo;
	}

	public String getMobileTel() {
		share = mActivity.getSharedPreferences("userInfo",
				mActivity.MODE_PRIVATE);
		String mobileTel = share.getString("telephone", "");
		if (mobileTel == null) {
			mobileTel = "";
		}
		return mobileTel;
	}

	/**
	 * Opens a dialog preset to today. The listener stores the chosen date and sends what 1 to
	 * myHandler rather than writing to the page itself.
	 */
	@JavascriptInterface
	public void getDatePicker() {
		// 得到现在的年月日
		Calendar mycalendar = Calendar.getInstance(Locale.CHINA);
		Date mydate = new Date();
		mycalendar.setTime(mydate);
		year = mycalendar.get(Calendar.YEAR); // 获取Calendar对象中的年
		month = mycalendar.get(Calendar.MONTH);// 获取Calendar对象中的月
		day = mycalendar.get(Calendar.DAY_OF_MONTH);// 获取这个月的第几天

		DatePickerDialog dpd = new DatePickerDialog(mActivity,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int myyear,
							int monthOfYear, int dayOfMonth) {
						year = myyear;
						month = monthOfYear;
						day = dayOfMonth;
						myHandler.sendEmptyMessage(1);
					}
				}, year, month, day);
		dpd.show();
	}

	/**
	 * Bound to the looper of the thread that created this instance. what 1 writes the picked date
	 * into the page, and what 4 sets the function label and its click action.
	 */
	@SuppressLint("HandlerLeak")
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Turns the zero-based month into a calendar month: a March pick arrives as 2 and
				// is sent as 3. Nothing is zero-padded, so the fifth of March goes out as
				// year-3-5.
				month = month + 1;
				String visitTime = year + "-" + month + "-" + day;
				// The date is passed as a quoted string literal to the page function
				// showVisitDate.
				mWebView.loadUrl("javascript:showVisitDate('" + visitTime
						+ "')");
				break;
			case 4:
				String s = (String) msg.obj;
				function_textview.setText(s);
				// The label 关闭 makes the button finish the activity. Any other label makes it call
				// initSubmit in the page.
				if ("关闭".equals(s)) {
					function_textview.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mActivity.finish();
						}
					});
				} else {
					function_textview.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mWebView.loadUrl("javascript:initSubmit()");
						}
					});
				}

				break;

			}
			super.handleMessage(msg);
		}
	};

	// Asks the host for a location, then polls up to six times, 500 ms apart
	public String getLocation() {
		// With no handler, no request can be sent, so the result is an empty string.
		if (webViewHandler != null) {
			int i = 0;
			// Sends the request once, then loops on the calling thread, blocking it with sleep
			// between checks.
			webViewHandler.sendEmptyMessage(GET_LOCATION);
			do {
				// Success is checked before error, so it wins when both are set. cityId and
				// levelFlag go into the JSON unquoted, while cityName is quoted.
				if (locationFlag) {
					Log.e("getLocation", lat + ";" + lung + ";" + cityId + ";"
							+ levelFlag);
					return "{\"lat\":" + lat + ",\"lung\":" + lung
							+ ",\"cityId\":" + cityId + ",\"levelFlag\":"
							+ levelFlag + ",\"cityName\":\""+cityName+"\"}";
				} else if(!err.equals("")){
					// Error result: flag 1 with the err text quoted as given.
					return "{\"flag\":\"1\",\"err\":\""+err+"\"}";
				}
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				i++;
				// After six failed checks, about three seconds of sleeping, the result is an empty
				// string. locationFlag and err are left as they are, so a later call sees any
				// earlier result on its first check.
				if (i == 6) {
					return "";
				}
			} while (true);

		} else {
			return "";
		}
	}

	/**
	 * Derives age and sex from the ID number, puts them into a bundle with the booking fields,
	 * starts the intent and finishes this activity.
	 */
	public void goZhuSu(String appointId, String name, String idNo,
			String basePath, String tenantId) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The age is computed before the blank check below, so idNo reaches VerifyIdCard exactly
		// as given.
		int age = VerifyIdCard.getAgeFromCard(idNo);
		String sex = "";
		if (idNo != null && idNo.trim().length() > 0) {
			// 18位取第17位（末位是校验码），15位取末位
			int sexFlag = idNo.charAt(idNo.length() == 18 ? 16 : idNo.length() - 1) - '0';
			if (sexFlag % 2 == 0) {
				sex = "女";
			} else {
				sex = "男";
			}
		}

		bundle.putString("appointId", appointId);
		bundle.putString("sex", sex);
		bundle.putString("name", name);
		bundle.putString("idNo", idNo);
		bundle.putString("basePath", basePath);
		// age is stored as an int under this key, unlike the String age that toUpateDiagnosis
		// receives.
		bundle.putInt("age", age);
		bundle.putString("tenantId", tenantId);
		intent.putExtras(bundle);
		mActivity.startActivity(intent);
		mActivity.finish();
	}

	public void toUpateDiagnosis(String deviceId, String appointId, String age,
			String name, String sex, String diagnosis, String complaint,
			String complaintId, String topath, String tenantId) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();

		bundle.putString("name", name);
		bundle.putString("sex", sex);
		bundle.putString("age", age);
		bundle.putString("diagnosis", diagnosis);
		bundle.putString("complaint", complaint);
		bundle.putString("complaintId", complaintId);
		bundle.putString("deviceId", deviceId);
		bundle.putString("appointId", appointId);
		bundle.putString("topath", topath);
		bundle.putString("tenantId", tenantId);
		intent.putExtras(bundle);
	}

	/**
	 * Forwards the page's booking and patient details under keys that match the parameter names.
	 * It then starts the intent and finishes this activity, so it leaves the back stack.
	 */
	public void goSendMsg(String mobileTel, String visitDate,
			String clinicLabel, String deptCode, String deptName,
			String doctor, String hspBasinfoId, String hspBaseInfoName,
			String clinicType, String visitTimeDesc, String clinicFee,
			String patientName, String verficeCode, String userId,
			String idNo, String basePath, String tenantId) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("mobileTel", mobileTel);
		bundle.putString("visitDate", visitDate);
		bundle.putString("clinicLabel", clinicLabel);
		bundle.putString("deptCode", deptCode); // 科室编号
		bundle.putString("deptName", deptName);
		bundle.putString("doctor", doctor);
		bundle.putString("hspBasinfoId", hspBasinfoId);
		bundle.putString("hspBaseInfoName", hspBaseInfoName);
		bundle.putString("clinicType", clinicType);
		bundle.putString("visitTimeDesc", visitTimeDesc);
		bundle.putString("clinicFee", clinicFee);
		bundle.putString("patientName", patientName);
		bundle.putString("verficeCode", verficeCode);
		bundle.putString("userId", userId);
		bundle.putString("idNo", idNo);
		bundle.putString("basePath", basePath);
		bundle.putString("tenantId", tenantId);
		intent.putExtras(bundle);

		mActivity.startActivity(intent);

		mActivity.finish();
	}

}
