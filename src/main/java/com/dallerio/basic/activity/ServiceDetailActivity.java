/*
 * Loads one service plan's details from the server and shows them, with the plan's images in a
 * grid that opens a full-screen viewer on tap. onCreate binds the views, then getData sends the
 * request with the "id" intent extra. On a "0" flag the callback stores the returned data in bean,
 * cuts the last three characters off each date, and calls setView. setView fills the text fields
 * from that bean and from the name, phone, address and service intent extras, then attaches the
 * image adapter. Grid taps read bean's image list, so they depend on setView having run first.
 */
package com.dallerio.basic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.areajzdochome.R;
import com.dallerio.basic.adapter.ServiceDetailImgAdapter;
import com.dallerio.basic.bean.ServiceDetailBean;
import com.dallerio.basic.bean.ServiceDetailDataBean;
import com.dallerio.basic.bean.ServiceDetailDataImglistBean;
import com.dallerio.common.Constant;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ServiceDetailActivity extends ActivitySupport {
	private TextView name_tv,phone_tv,fwdd_tv,fwjg_tv,servicetitle_tv,serviceplantime_tv,plantime_tv,servicedetail_tv;
	private ImageView backimg;
	private GridView gridview;
	private ServiceDetailImgAdapter adapter;
	/**
	 * Stays null until a successful response; setView and the grid click handler both read it.
	 */
	private ServiceDetailDataBean bean;
	
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.servicedetail_layout);
		initView();
		// Runs after initView because the asynchronous callback writes into the views that
		// initView looks up.
		getData();
	}
	
	private void initView(){
		title = (TextView)findViewById(R.id.title);
		title.setText("服务详情");
		backimg = (ImageView)findViewById(R.id.backImg);
		backimg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		name_tv = (TextView)findViewById(R.id.name_tv);
		phone_tv = (TextView)findViewById(R.id.phone_tv);
		fwdd_tv = (TextView)findViewById(R.id.fwdd_tv);
		fwjg_tv = (TextView)findViewById(R.id.fwjg_tv);
		servicetitle_tv = (TextView)findViewById(R.id.servicetitle_tv);
		serviceplantime_tv = (TextView)findViewById(R.id.serviceplantime_tv);
		plantime_tv = (TextView)findViewById(R.id.plantime_tv);
		servicedetail_tv = (TextView)findViewById(R.id.servicedetail_tv);
		
		gridview = (GridView)findViewById(R.id.gridview);
		// The grid has no adapter until setView runs, so this handler only fires once bean is set.
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ArrayList<String> imglist = new ArrayList<String>();
				// Collects every plan image path in order, so the tapped position indexes the same
				// picture in the viewer.
				for (int i=0; i<bean.getServicePlanImgList().size(); i++){
					imglist.add(bean.getServicePlanImgList().get(i).getServicePlanImg());
				}
				ShowBigImage(position, imglist);
		      }
    	});
	}
	
	private void setView(){
		name_tv.setText(getIntent().getStringExtra("name"));
		phone_tv.setText(getIntent().getStringExtra("phone"));
		fwdd_tv.setText(getIntent().getStringExtra("fudd"));
		fwjg_tv.setText(getIntent().getStringExtra("fujg"));
		servicetitle_tv.setText(getIntent().getStringExtra("servicename"));

		//服务计划
		if (bean.getServicePlanBeginDate().substring(0, 11).equals(bean.getServicePlanEndDate().substring(0, 11))){
			// Reached when the first 11 characters of begin and end match, so only the end's tail
			// from index 11 is appended. Both strings need at least 11 characters or substring
			// throws; the caller's catch turns that into the failure toast.
			serviceplantime_tv.setText(bean.getServicePlanBeginDate()+"-"+ bean.getServicePlanEndDate().substring(11, bean.getServicePlanEndDate().length()));
		}else {
			serviceplantime_tv.setText(bean.getServicePlanBeginDate()+"-"+ bean.getServicePlanEndDate());
		}

		//计划执行
		if (bean.getExecutionBeginDate() == null || "".equals(bean.getExecutionBeginDate())){
			// With no execution start the field is blanked; otherwise the end value must also be
			// non-null for the comparison below.
			plantime_tv.setText("");
		}else if (bean.getExecutionBeginDate().substring(0, 11).equals(bean.getExecutionEndDate().substring(0, 11))){
			plantime_tv.setText(bean.getExecutionBeginDate()+"-"+ bean.getExecutionEndDate().substring(11, bean.getExecutionEndDate().length()));
		}else {
			plantime_tv.setText(bean.getExecutionBeginDate()+"-"+ bean.getExecutionEndDate());
		}

		servicedetail_tv.setText(bean.getServiceDetail());
		adapter = new ServiceDetailImgAdapter(this, bean.getServicePlanImgList());
		gridview.setAdapter(adapter);
	}
	
	private void getData(){
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("verbId", "findServicePlanDetail");
		hashMap.put("id", getIntent().getStringExtra("id"));
		String httpUrl = Constant.AREA_API_INTERFACE_ADDRESS+ "/myHomeService.do";
		new HttpsGetDataTask(httpUrl,hashMap,this){
			protected void onPreExecute() {
				startProgressDialog();
			};

			@Override
			protected void onPostExecute(String results) {
				stopProgressDialog();
				Log.e("TAG", "服务计划详情json=="+results);
				try {
					ServiceDetailBean result = JsonUtils.fromJson(results,ServiceDetailBean.class);
					// A "0" flag means success; otherwise the server's err text is shown, or a
					// generic failure message if it is absent.
					if (result != null && "0".equals(result.getFlag())) {
						bean = result.getData();
						if (bean.getExecutionBeginDate() !=null && !"".equals(bean.getExecutionBeginDate())){
							// Drops the last three characters of each non-empty date, so a
							// 19-character value becomes 16 characters before display.
							bean.setExecutionBeginDate(bean.getExecutionBeginDate().substring(0, bean.getExecutionBeginDate().length()-3));
						}
						if (bean.getExecutionEndDate() !=null && !"".equals(bean.getExecutionEndDate())){
							bean.setExecutionEndDate(bean.getExecutionEndDate().substring(0, bean.getExecutionEndDate().length()-3));
						}
						if (bean.getServicePlanBeginDate() !=null && !"".equals(bean.getServicePlanBeginDate())){
							bean.setServicePlanBeginDate(bean.getServicePlanBeginDate().substring(0, bean.getServicePlanBeginDate().length()-3));
						}
						if (bean.getServicePlanEndDate() !=null && !"".equals(bean.getServicePlanEndDate())){
							bean.setServicePlanEndDate(bean.getServicePlanEndDate().substring(0, bean.getServicePlanEndDate().length()-3));
						}
						// Called inside the try, so a null field or a short date string in setView
						// ends in the failure toast rather than a crash.
						setView();
					}else if (result != null && result.getErr() != null) {
						Toast.makeText(ServiceDetailActivity.this,result.getErr(),Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(ServiceDetailActivity.this,"查询失败！",Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(ServiceDetailActivity.this,"查询失败！",Toast.LENGTH_LONG).show();
				}
			}
		}.execute();
	}

	/**
	 * 显示大图
	 */
	private void ShowBigImage(int index ,ArrayList<String> data) {
		// The viewer receives the whole path list and the start index under these two keys.
		Intent intent = new Intent();
		intent.putStringArrayListExtra("IMAGE_PATH_LIST", data);
		intent.putExtra("IMAGE_PATH_INDEX", index);
		intent.setClass(this, PhotoViewViewPagerActivity.class);
		startActivity(intent);
	}
	
}
