/*
 * Lets the user record how a planned service was carried out. The screen first fills its header
 * from the launching intent's extras and queries the plan's details by id. The user then picks
 * start and end dates through one shared date dialog, writes an execution record, and adds
 * pictures through the UpImgHelper singleton. Submitting validates the fields and uploads the
 * compressed pictures through UpYunListTool. Only after a successful upload does initData post the
 * dates, record and comma-joined thumbnail URLs, and it closes the screen when the server answers
 * with flag "0".
 */
package com.dallerio.basic.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.areajzdochome.R;
import com.dallerio.basic.adapter.ImplementServiceImgAdapter;
import com.dallerio.basic.bean.ServiceDetailBean;
import com.dallerio.basic.bean.TestBean;
import com.dallerio.common.Constant;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.Utils;
import com.dallerio.util.datetimepicker.DateTimeDialog;
import com.dallerio.util.datetimepicker.DateTimeDialogOnlyTime;
import com.dallerio.util.datetimepicker.DateTimeDialogOnlyYMD;
import com.dallerio.util.upimg.TakeAndGetPictureDialog;
import com.dallerio.util.upimg.UpImgHelper;
import com.dallerio.util.upyuntools.UpYunListTool;
import com.dallerio.util.upyuntools.UpYunResult;
import com.dallerio.util.upyuntools.UpyunImageListListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 执行签约服务
 */
public class ImplementServiceActivity extends ActivitySupport implements DateTimeDialogOnlyYMD.MyOnDateSetListener, DateTimeDialogOnlyTime.MyOnDateSetListener, DateTimeDialog.MyOnDateSetListener {
	private ImageView backimg;

	private TextView name_tv; // 姓名
	private TextView phone_tv; // 电话
	private TextView fwdd_tv; // 服务地点
	private TextView fwjg_tv; // 服务机构
	private TextView servicetitle_tv;
	private TextView serviceplantime_tv;
	private EditText servicedetail_tv;
	private TextView starttime_tv;
	private TextView endtime_tv;
	private TextView sub_tv;
	private GridView upimg_noscrollgridview;
	private ImplementServiceImgAdapter imgadapter;
	private TakeAndGetPictureDialog takeAndGetPictureDialog;
	private Date date;

	/**
	 * Produces fixed-width, zero-padded dates; onDateSet relies on plain string ordering of these
	 * texts.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	private String timeflag = "1";//1为选择开始时间，2为选择结束时间
	private DateTimeDialog dateTimeDialog;// 时间选择弹出框
	/**
	 * Reused for each submit; it is cleared before the compressed paths for the current upload are
	 * collected.
	 */
	private final ArrayList<String> imgUrls = new ArrayList<>();
	/**
	 * The comma-joined thumbnail URLs from the latest successful upload, which initData sends as
	 * "imgUrls".
	 */
	private String imgurl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run before setView and getData, because both write into the views it looks
		// up.
		setContentView(R.layout.implementservice_layout);
		initView();
		// UpImgHelper is a singleton, so its picture list drr is shared state; this call sets it
		// up for this activity before any picture is picked.
		UpImgHelper.getInstance().initalize(this, 5, 800);
		date = new Date(System.currentTimeMillis());
		setView();
		getData();

	}
	private void initView() {
		title = (TextView) findViewById(R.id.title);
		title.setText("服务详情");
		backimg = (ImageView) findViewById(R.id.backImg);
		backimg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		name_tv = (TextView) findViewById(R.id.name_tv);
		phone_tv = (TextView) findViewById(R.id.phone_tv);
		fwdd_tv = (TextView) findViewById(R.id.fwdd_tv);
		fwjg_tv = (TextView) findViewById(R.id.fwjg_tv);
		sub_tv = (TextView) findViewById(R.id.sub_tv);
		servicetitle_tv = (TextView) findViewById(R.id.servicetitle_tv);
		serviceplantime_tv = (TextView) findViewById(R.id.serviceplantime_tv);
		upimg_noscrollgridview = (GridView) findViewById(R.id.upimg_noscrollgridview);
		servicedetail_tv =  (EditText) findViewById(R.id.servicedetail_tv);
		starttime_tv = (TextView) findViewById(R.id.starttime_tv);
		endtime_tv = (TextView) findViewById(R.id.endtime_tv);
		// The adapter gets the same click listener, so taps on grid items (upimg_image, del_img)
		// are handled in MyOnClickListener.
		imgadapter = new ImplementServiceImgAdapter(this, MyOnClickListener);
		upimg_noscrollgridview.setAdapter(imgadapter);

		sub_tv.setOnClickListener(MyOnClickListener);
		starttime_tv.setOnClickListener(MyOnClickListener);
		endtime_tv.setOnClickListener(MyOnClickListener);
		// One dialog serves both date fields; timeflag, set just before it is shown, tells
		// onDateSet which field to fill.
		dateTimeDialog = new DateTimeDialog(this, null, this);
	}

	/**
	 * 赋值
	 */
	private void setView(){
		// A missing extra yields null, which leaves the TextView empty.
		name_tv.setText(getIntent().getStringExtra("name"));
		phone_tv.setText(getIntent().getStringExtra("phone"));
		fwdd_tv.setText(getIntent().getStringExtra("fudd"));
		fwjg_tv.setText(getIntent().getStringExtra("fujg"));
		servicetitle_tv.setText(getIntent().getStringExtra("servicename"));
		serviceplantime_tv.setText(getIntent().getStringExtra("servicetime"));

	}
	/**
	 * http请求
	 */
	private void getData() {
		// The detail request carries only the verb and the plan id taken from the intent extra
		// "id".
		final HashMap<String, String> hashMap = new HashMap<>();
		hashMap.put("verbId", "findServicePlanDetail");
		hashMap.put("id", getIntent().getStringExtra("id"));
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/myHomeService.do";
		new HttpsGetDataTask(httpUrl, hashMap, ImplementServiceActivity.this) {

			protected void onPreExecute() {
				startProgressDialog();
			}

			protected void onPostExecute(String results) {
				stopProgressDialog();
				Log.e("TAG", "服务计划详情json==" + results);
				try {
					ServiceDetailBean result = JsonUtils.fromJson(results, ServiceDetailBean.class);
					// Flag "0" counts as success and re-applies the intent extras through setView.
					// Otherwise the server's err text is shown, or a generic failure toast if
					// there is none. Parse exceptions are only printed.
					if (result != null && "0".equals(result.getFlag())) {
						setView();
					} else if (result != null && result.getErr() != null) {
						Toast.makeText(ImplementServiceActivity.this, result.getErr(), Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(ImplementServiceActivity.this, "查询失败！", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.execute();
	}
	//点击事件
	private View.OnClickListener MyOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.starttime_tv:
					timeflag = "1";
					dateTimeDialog.hideOrShow();
					break;
				case R.id.endtime_tv:
					timeflag = "2";
					dateTimeDialog.hideOrShow();
					break;
				case R.id.sub_tv:
					// The checks run in order: start time, end time, record text, then pictures.
					// The first one that fails shows its toast and stops the submit, and a field
					// still showing its placeholder text counts as empty.
					if (starttime_tv.getText().toString().equals("") || starttime_tv.getText().toString().equals("请输入开始时间")) {
						Toast.makeText(ImplementServiceActivity.this, "请输入开始时间", Toast.LENGTH_LONG).show();
					}else if(endtime_tv.getText().toString().equals("") || endtime_tv.getText().toString().equals("请输入结束时间")){
						Toast.makeText(ImplementServiceActivity.this, "请输入结束时间", Toast.LENGTH_LONG).show();
					}else if(servicedetail_tv.getText().toString().equals("") || servicedetail_tv.getText().toString().equals("请填写执行记录")){
						Toast.makeText(ImplementServiceActivity.this, "请填写执行记录", Toast.LENGTH_LONG).show();
					}else{
						if(UpImgHelper.getInstance().drr == null || UpImgHelper.getInstance().drr.size() == 0){
							Toast.makeText(ImplementServiceActivity.this, "请添加图片", Toast.LENGTH_LONG).show();
						}else{
							uploadPictures();
						}
					}
					break;
				case R.id.upimg_image:
					/**
					 * 点击添加图片
					 */
					int i = (int) v.getTag();
					if (i == UpImgHelper.getInstance().getSize()) {
						// 验证读取sdcard的权限
						if (ActivityCompat.checkSelfPermission(ImplementServiceActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
							// 读取sdcard的权限还没有授权过，申请权限
							ActivityCompat.requestPermissions(
									ImplementServiceActivity.this,
									new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
									1);
							return;
						}
						takeAndGetPictureDialog = new TakeAndGetPictureDialog(ImplementServiceActivity.this);
						takeAndGetPictureDialog.show();
					} else {
						/**
						 * 查看大图片
						 */
						ShowBigImage(i, (ArrayList<String>) UpImgHelper.getInstance().drr);
					}
					break;
				case R.id.del_img:
					/**
					 * 删除图片
					 */
					int position = (int) v.getTag();
					// Removes the picture by its grid position from the shared list and then
					// redraws the grid.
					UpImgHelper.getInstance().drr.remove(position);
					imgadapter.notifyDataSetChanged();
					break;
			}

		}
	};
	/**
	 * 上传图片
	 */
	private void uploadPictures() {
		startProgressDialog();
		// Blank paths are skipped, and each remaining path is replaced by the helper's
		// compressed-file path before upload.
		imgUrls.clear();
		for (String url : UpImgHelper.getInstance().drr) {
			if(!TextUtils.isEmpty(url)) {
				imgUrls.add(UpImgHelper.getInstance().getImageCompressPath(url));
			}
		}
		UpYunListTool upyun = new UpYunListTool(ImplementServiceActivity.this, imgUrls, new UpyunImageListListener() {
			@Override
			public void onUpyunImageBack(boolean isUpTrue, ArrayList<UpYunResult> imgupurl) {
				if (!isUpTrue) {
					// 图片没传完，不提交执行记录（回调在上传线程里）
					runOnUiThread(new Runnable() {
						public void run() {
							stopProgressDialog();
							Toast.makeText(ImplementServiceActivity.this, "图片上传失败！", Toast.LENGTH_LONG).show();
						}
					});
					return;
				}
				// Joins at most the first five thumbnail URLs with commas; results "a", "b" and
				// "c" give "a,b,c", and any results past the fifth are dropped. initData is then
				// called from this same callback thread.
				imgurl = "";
				for (int j = 0; j < imgupurl.size() && j < 5; j++) {
					UpYunResult result = imgupurl.get(j);

					if (j == 0) {
						imgurl = result.thumbUrl;
					} else if (j == 1) {
						imgurl = imgurl + "," + result.thumbUrl;
					} else if (j == 2) {
						imgurl = imgurl + "," + result.thumbUrl;
					} else if (j == 3) {
						imgurl = imgurl + "," + result.thumbUrl;
					} else if (j == 4) {
						imgurl = imgurl + "," + result.thumbUrl;
					}
				}
				initData();
			}
		});
		upyun.doUpyunImage();
	}

	/**
	 * 上传数据
	 */
	private void initData() {
		final HashMap<String, String> hashMap = new HashMap<>();
		// Sends the plan id, the two date texts as shown in yyyy-MM-dd form, the record text and
		// the joined thumbnail URLs.
		hashMap.put("verbId", "updateDocServiceExecute");
		hashMap.put("id", getIntent().getStringExtra("id"));
		hashMap.put("executionBeginDate", starttime_tv.getText().toString());
		hashMap.put("executionEndDate", endtime_tv.getText().toString());
		hashMap.put("serviceDetail", servicedetail_tv.getText().toString());
		hashMap.put("imgUrls", imgurl);
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS + "/doctorHomeService.do";
		new HttpsGetDataTask(httpUrl, hashMap, ImplementServiceActivity.this) {

			protected void onPreExecute() {
				startProgressDialog();
			}

			protected void onPostExecute(String results) {
				stopProgressDialog();
				Log.e("TAG", "上传服务执行json==" + results +"上传参数=="+hashMap);
				try {
					TestBean result = JsonUtils.fromJson(results, TestBean.class);
					// Flag "0" closes the screen; any other reply leaves it open and shows the
					// server's err text or a generic message.
					if (result != null && "0".equals(result.flag)) {
						finish();
					} else if (result != null && result.err != null) {
						Toast.makeText(ImplementServiceActivity.this, result.err, Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(ImplementServiceActivity.this, "请求失败！", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.execute();
	}
	/**
	 * 显示大图片
	 *
	 * @param arrayList
	 */
	private void ShowBigImage(int index, ArrayList<String> arrayList) {
		Intent intent = new Intent();
		// The viewer receives the full list of picture paths and the index of the tapped picture
		// to open first.
		intent.putStringArrayListExtra("IMAGE_PATH_LIST", arrayList);
		intent.putExtra("IMAGE_PATH_INDEX", index);
		intent.setClass(ImplementServiceActivity.this, PhotoViewViewPagerActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result with request code 101 and RESULT_OK is ignored. Every other result goes to
		// UpImgHelper, which handles picked or taken pictures, and the grid is then refreshed.
		if (requestCode == 101 && resultCode == RESULT_OK) {

		} else {
			UpImgHelper.getInstance().onUpImgActivityResult(this, requestCode, resultCode, data);
			imgadapter.notifyDataSetChanged();
		}
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only request code 23 is handled here. If it is granted and the picture dialog exists,
		// seturl is called; other codes, including the 1 used for storage permission above, go to
		// the superclass.
		switch (requestCode) {
			case 23:
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED && takeAndGetPictureDialog != null) {
					takeAndGetPictureDialog.seturl();
					return;
				} else {
					Toast.makeText(ImplementServiceActivity.this, "CALL_PHONE Denied", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}
	/**
	 * 时间选择弹出框的时间选择后回调函数
	 */
	@Override
	public void onDateSet(java.util.Date date) {
		  /*
           * 根据 timeflag 标志区分是 开始时间 ，还是 结束时间 的设置 1为选择开始时间，2为选择结束时间
           */
		if ("1".equals(timeflag)) {
			// Compares yyyy-MM-dd texts as strings, which follows date order because the fields
			// are fixed-width digits. An empty end text sorts below any date, so the start is
			// rejected. An end text that begins with a CJK character sorts above any date, so the
			// start is accepted.
			if ((sdf.format(date).compareTo(endtime_tv.getText().toString()) > 0)) {
				Utils.show(this, "开始时间不能大于结束时间！");
			} else {
				starttime_tv.setText("" + sdf.format(date));
			}
		} else {
			// The end date is rejected when the current start text sorts after it; an empty start
			// text sorts below any date, so the end is accepted.
			if ((starttime_tv.getText().toString().compareTo(sdf.format(date))) > 0) {
				Utils.show(this, "开始时间不能大于结束时间！");
			} else {
				endtime_tv.setText("" + sdf.format(date));
			}
		}

	}
}
