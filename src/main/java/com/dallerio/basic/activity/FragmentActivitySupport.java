/*
 * Keeps shared behaviour for fragment-based screens. On creation each activity registers itself
 * with the application object and keeps itself as mContext. The logged-in user's profile is
 * written to and read from the private "userInfo" preferences file; loadHeadPhoto reads it back to
 * choose between a server photo and a default avatar. One reusable loading dialog is shared by the
 * start and stop methods. App parameters are stored as one JSON-array string in the "appConfig"
 * file, and getAppParameter scans that array for a matching entry.
 */
package com.dallerio.basic.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallerio.application.SystemApplcation;
import com.dallerio.areajzdochome.R;
import com.dallerio.basic.bean.AppParameters;
import com.dallerio.basic.bean.UserInfo;
import com.dallerio.common.Constant;
import com.dallerio.util.ImageUtil;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.NaNN;
import com.dallerio.util.StringUtil;
import com.dallerio.view.CustomProgressDialog;

import org.json.JSONArray;

public class FragmentActivitySupport extends FragmentActivity {
	
	protected Context mContext;
	
	protected SystemApplcation systemApplcation;
	protected TextView title;
	protected	Class<?> toActivity;
	/**
	 * The one dialog shared by both startProgressDialog overloads and stopProgressDialog; null
	 * means none has been created since the last stop.
	 */
	protected CustomProgressDialog progressDialog = null;
	protected TextView functionTextview;
	protected ImageButton backImg;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast throws ClassCastException unless the manifest's application class is
		// SystemApplcation.
		systemApplcation=(SystemApplcation)getApplication();
		systemApplcation.addActivity(this);
		
		mContext=this;
	}
	
	public void onBackPressed() {
		super.onBackPressed();
	};
	
	/**
	 * 保存用户登录信息
	 * @param userInfo
	 */
	public void saveUserInfo(UserInfo userInfo) {
		// Writes fourteen profile fields under the same keys that getUserInfo reads back, so the
		// two methods must stay in step when a field is added.
		SharedPreferences share = getSharedPreferences("userInfo", MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		editor.putString("commConfigSexId", userInfo.getCommConfigSexId());
		editor.putString("commConfigSexName", userInfo.getCommConfigSexName());
		editor.putString("deptCode", userInfo.getDeptCode());
		editor.putString("deptName", userInfo.getDeptName());
		editor.putString("hspConfigBaseinfoId", userInfo.getHspConfigBaseinfoId());
		editor.putString("hspConfigBaseinfoName", userInfo.getHspConfigBaseinfoName());
		editor.putString("idNo", userInfo.getIdNo());
		editor.putString("id", userInfo.getId());
		editor.putString("jobTitleCode", userInfo.getJobTitleCode());
		editor.putString("jobTitleName", userInfo.getJobTitleName());
		editor.putString("loginId", userInfo.getLoginId());
		editor.putString("name", userInfo.getName());
		editor.putString("photoUrl", userInfo.getPhotoUrl());
		editor.putString("telephone", userInfo.getTelephone());

		editor.commit();
	}
	/**
	 * 获取用户登录信息
	 * @return
	 */
	public UserInfo getUserInfo(){
		// Keys that were never saved come back as null, so before any login this returns a
		// UserInfo whose fields are all null rather than returning null.
		SharedPreferences share = getSharedPreferences("userInfo", MODE_PRIVATE);
		UserInfo userInfo=new UserInfo();
		userInfo.setCommConfigSexId(share.getString("commConfigSexId", null));
		userInfo.setCommConfigSexName(share.getString("commConfigSexName", null));
		userInfo.setDeptCode(share.getString("deptCode", null));
		userInfo.setDeptName(share.getString("deptName", null));
		userInfo.setHspConfigBaseinfoId(share.getString("hspConfigBaseinfoId", null));
		userInfo.setHspConfigBaseinfoName(share.getString("hspConfigBaseinfoName", null));
		userInfo.setIdNo(share.getString("idNo", null));
		userInfo.setId(share.getString("id", null));
		userInfo.setJobTitleCode(share.getString("jobTitleCode", null));
		userInfo.setJobTitleName(share.getString("jobTitleName", null));
		userInfo.setLoginId(share.getString("loginId", null));
		userInfo.setName(share.getString("name", null));
		userInfo.setPhotoUrl(share.getString("photoUrl", null));
		userInfo.setTelephone(share.getString("telephone", null));	
		return userInfo;
	}
	
	
	/**
	 * Writes the same fourteen keys to the same file as saveUserInfo, so either call fully
	 * replaces the stored profile.
	 */
	public void saveUpdateInfo(UserInfo userInfo) {
		SharedPreferences share = getSharedPreferences("userInfo", MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		editor.putString("commConfigSexId", userInfo.getCommConfigSexId());
		editor.putString("commConfigSexName", userInfo.getCommConfigSexName());
		editor.putString("deptCode", userInfo.getDeptCode());
		editor.putString("deptName", userInfo.getDeptName());
		editor.putString("hspConfigBaseinfoId", userInfo.getHspConfigBaseinfoId());
		editor.putString("hspConfigBaseinfoName", userInfo.getHspConfigBaseinfoName());
		editor.putString("idNo", userInfo.getIdNo());
		editor.putString("id", userInfo.getId());
		editor.putString("jobTitleCode", userInfo.getJobTitleCode());
		editor.putString("jobTitleName", userInfo.getJobTitleName());
		editor.putString("loginId", userInfo.getLoginId());
		editor.putString("name", userInfo.getName());
		editor.putString("photoUrl", userInfo.getPhotoUrl());
		editor.putString("telephone", userInfo.getTelephone());
		
		editor.commit();
	}
	
	public void setActivity(Class<?> toActivity){
		this.toActivity=toActivity;
	}
	public Class<?> getActivity(){
		return toActivity;
	}
	
	/**
	 * 显示正在加载中dialog
	 */
	public void startProgressDialog(){
		// The dialog is created lazily once; later calls only show the existing instance again.
		if (progressDialog == null){
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage("正在加载中...");
		}
		progressDialog.show();
	}
	/**
	 * 显示正在加载中dialog
	 */
	public void startProgressDialog(String msg){
		// The message is applied only when the dialog is created. If an earlier start was not
		// matched by stopProgressDialog, this call shows the old dialog with its old message.
		if (progressDialog == null){
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setMessage(msg);
		}
		progressDialog.show();
	}
	
	
	public void stopProgressDialog(){
		// Setting the field to null makes the next start call build a new dialog, so the message
		// of a later startProgressDialog(msg) takes effect.
		if (progressDialog != null){
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	/**
	 * 加载背景头像
	 */
	public void loadHeadPhoto(ImageView personal_head_imge){
		// Each getUserInfo call re-reads the preferences. The stored photoUrl value serves here as
		// a flag: only the exact string "1" leads to a server request.
		String headImgUrl = getUserInfo().getPhotoUrl();
		String photoFlag = getUserInfo().getPhotoUrl();
		String sex = getUserInfo().getCommConfigSexId();
		String userId = getUserInfo().getId();
		if ("1".equals(photoFlag)) {
			int imageSource;
			// Sex id "1" picks the male default, "2" the female default, and anything else,
			// including null, the male default. The choice is passed to ImageUtil.loadImage
			// together with R.mipmap.list_placeholder.
			if ("1".equals(sex)) {
				imageSource = R.mipmap.sex_man_default;
			}else if("2".equals(sex)){
				imageSource = R.mipmap.sex_woman_default;
			}else{
				imageSource = R.mipmap.sex_man_default;
			}
			// A null user id is concatenated as the text "null" in the request URL.
			ImageUtil.loadImage(Constant.AREA_API_SERVER_ROOT
					+"/login.do?verbId=getUserPhoto&userId="+userId+"&contentType=image/png", personal_head_imge, this, imageSource, R.mipmap.list_placeholder);
		}else{
			// Without the flag no network request is made; the default avatar is set directly.
			if ("1".equals(sex)) {
				personal_head_imge.setImageResource(R.mipmap.sex_man_default);
			}else if("2".equals(sex)){
				personal_head_imge.setImageResource(R.mipmap.sex_woman_default);
			}else{
				personal_head_imge.setImageResource(R.mipmap.sex_man_default);
			}
		}
	}

	/**
	 * 保存应用参数
	 * @param config
	 */
	public void saveAppParameter(String config) {
		SharedPreferences share = getSharedPreferences("appConfig", MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		// The whole parameter set is stored as one string that replaces the previous one;
		// getAppParameter expects a JSON array of objects here.
		editor.putString("appParameter", config);

		editor.commit();
	}

	public AppParameters getAppParameter(String paramCode,String tenantId,String authorityId)
	{
		// Returns null when nothing is stored, when the array is empty, when parsing fails, or
		// when no entry matches.
		SharedPreferences share = getSharedPreferences("appConfig", MODE_PRIVATE);
		String config = share.getString("appParameter", null);
		if(NaNN.isNotNull(config))
		{
			try
			{
				JSONArray jsonArray = new JSONArray(config);
				if(jsonArray != null && jsonArray.length() >0)
				{
					for (int i = 0; i < jsonArray.length(); i++) {
						String json = jsonArray.getString(i);
						AppParameters appParameter = JsonUtils.fromJson(json, AppParameters.class);
						if(appParameter != null)
						{
							// The lookup key is the three arguments, each passed through
							// StringUtil.doEmpty, joined without a separator. For example, "P1",
							// "T1" and "A1" give "P1T1A1", and an entry matches when its own three
							// fields join to the same string. Only the joined strings are
							// compared, not the individual parts.
							String code = StringUtil.doEmpty(paramCode)+StringUtil.doEmpty(tenantId)+StringUtil.doEmpty(authorityId);
							String beanCode = StringUtil.doEmpty(appParameter.getParamCode())
									+ StringUtil.doEmpty(appParameter.getTenantId()) +StringUtil.doEmpty(appParameter.getAuthorityId());
							if(code.equals(beanCode))
							{
								// The first matching element is returned, and any later element
								// with the same key is ignored.
								return appParameter;
							}
						}
					}
				}
				else
				{
					return null;
				}
			}
			catch(Exception e)
			{
				// Any JSON or mapping error ends the whole search with null, even if a later
				// element would have matched.
				e.printStackTrace();
				return null;
			}


		}
		else
		{
			return null;
		}
		return null;
	}
}
