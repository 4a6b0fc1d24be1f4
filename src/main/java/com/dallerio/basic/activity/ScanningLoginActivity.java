/*
 * Confirms a login started by scanning a code. When the confirm button is pressed, it sends a
 * confirmLogin request carrying the scanned code from the "code" intent extra and the current
 * user's id; nothing is sent before that. The activity is the click listener for all four
 * controls. A "0" flag in the reply shows a notice and closes the screen, and any other flag shows
 * the server's err text.
 */
package com.dallerio.basic.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.areajzdochome.R;
import com.dallerio.basic.bean.json.ReJson;
import com.dallerio.common.Constant;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.UUIDHexGenerator;
import com.dallerio.util.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanningLoginActivity extends ActivitySupport implements AdapterView.OnItemClickListener ,View.OnClickListener{
	private TextView title ; //头标题
	private Button yes_login;
	private TextView close;//关闭 
	private TextView cancel;//取消
	private ImageView appoint_doctorlist_goback;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.scanninglogin);
		initViews();
		setListner();
	}

	private void initViews() {
		yes_login = (Button)findViewById(R.id.yes_login);
		cancel = (TextView)findViewById(R.id.cancel);
		title = (TextView) findViewById(R.id.title);
		title.setText("扫码登录");
		close = (TextView) findViewById(R.id.function_textview);
		appoint_doctorlist_goback = (ImageView)findViewById(R.id.backImg);
	}
	/**
	 * Runs only from the confirm button. deviceId is taken from UUIDHexGenerator.getUUID() on each
	 * call, and the request goes to login.do.
	 */
	public void initDatas() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("verbId", "confirmLogin");
		map.put("deviceType","android");
		map.put("deviceId", UUIDHexGenerator.getUUID());
		map.put("userId", getUserInfo().getId());
		map.put("codeId", getIntent().getStringExtra("code"));
		
		
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/login.do";
		new HttpsGetDataTask(httpUrl, map,ScanningLoginActivity.this) {
			@Override
			protected void onPreExecute() {
				startProgressDialog();
			}

			@Override
			protected void onPostExecute(String result) {
				stopProgressDialog();
				Log.e("TAG", "确认登录json======" + result);
				if (result == null || "".equals(result.trim())) {
					Log.i("TAG", "查询失败");
				} else {
					// This parse only logs when it yields no data; the outcome is decided from the
					// raw JSONObject below either way.
					ReJson reJson = JsonUtils.fromJson(result, ReJson.class);
					if (reJson == null || reJson.getData() == null) {
						Log.i("TAG", "数据为空！");
					}
					try {
						JSONObject jo = new JSONObject(result);
						// flag must be the string "0"; a numeric 0 does not equal the String and
						// falls to the err branch. A missing err key makes getString throw, and
						// the catch turns that into the generic failure message.
						if ("0".equals(jo.get("flag"))) {
							Utils.show(ScanningLoginActivity.this, "居民门户网站已登录！");
							finish();
						} else {
							Toast.makeText(ScanningLoginActivity.this, jo.getString("err"), Toast.LENGTH_LONG).show();
						}
						
					} catch (JSONException e) {
						Utils.show(ScanningLoginActivity.this, "扫码登录失败！");
					}
				}
			}
		}.execute();
	}

	protected void setListner() {
		close.setOnClickListener(this);
		appoint_doctorlist_goback.setOnClickListener(this);
		yes_login.setOnClickListener(this);
		cancel.setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
        case R.id.function_textview:
        		// Close goes through systemApplcation.backToMain(), while back and cancel only
        		// finish this screen.
        		systemApplcation.backToMain();
        	break;
        case R.id.backImg:
        	finish();
        	break;
        case R.id.yes_login:
        	initDatas();
        	break;
        case R.id.cancel:
        	finish();
        	break;
        }
	}
}
