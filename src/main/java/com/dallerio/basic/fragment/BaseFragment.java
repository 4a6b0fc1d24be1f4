/*
 * A base fragment shared by the app's screens. It offers image loading, analytics hooks, a
 * progress dialog and SharedPreferences helpers. onCreate stores the host activity in mActivity,
 * and onResume and onPause pass that activity to MobclickAgentUtils. saveUserInfo and getUserInfo
 * write and read the user profile in the "userInfo" preferences file, one string key per field,
 * with three picture lists stored as JSON text. loadHeadPhoto reads that profile to choose between
 * a server photo and a default avatar. The generic share helpers work on any named preferences
 * file.
 */
package com.dallerio.basic.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.dallerio.areajzdochome.R;
import com.dallerio.basic.activity.MainActivity;
import com.dallerio.basic.bean.LoginPicBean;
import com.dallerio.basic.bean.UserInfo;
import com.dallerio.common.Constant;
import com.dallerio.util.ImageUtil;
import com.dallerio.util.youmeng.MobclickAgentUtils;
import com.dallerio.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * fragment基类
 */
public class BaseFragment extends Fragment {
	// 返回键
    protected ImageButton backImg;
    // 标题
    protected TextView title;
	//  初始化图片操作
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	//  初始化图片操作
	protected DisplayImageOptions options;
	// 自定义加载等待框
	protected CustomProgressDialog progressDialog = null;
	/**
	 * Set in onCreate and null before it, so the analytics calls in onResume and onPause depend on
	 * onCreate having run first.
	 */
	protected Activity mActivity;
    
	/**
	 * Runs on every call: it initialises the shared ImageLoader with the default configuration and
	 * rebuilds the display options, then shows url. ic_stub shows while loading, ic_empty for an
	 * empty url and ic_error on failure. Images are cached in memory and on disk as RGB_565
	 * bitmaps.
	 */
	protected void loadImage(ImageView imageView,String url){
        ImageLoaderConfiguration configuration = ImageLoaderConfiguration
                .createDefault(getActivity());
        imageLoader.init(configuration);
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_stub)
                .showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.mipmap.ic_error).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .imageScaleType(ImageScaleType.NONE).bitmapConfig(Bitmap.Config.RGB_565).build();// 这里作用显示图片的配置设置
        imageLoader.displayImage(url,imageView,options);
	}

	    /**
	     * Casts the host activity. It throws ClassCastException if the host is any other activity
	     * type, and returns null while the fragment is detached.
	     */
	    public MainActivity getMainActivity() {
	        return (MainActivity) getActivity();
	    }
	    
	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        // Kept for onResume and onPause, which hand it to MobclickAgentUtils.
	        mActivity=getActivity();
	    }

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgentUtils.onResumeToFragment(mActivity);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgentUtils.onPauseToFragment(mActivity);
	}
	

    
    /**
     * 保存用户信息
     * @param userInfo
     */
    public void saveUserInfo(UserInfo userInfo){
        //获取SharedPreferences对象
        Context ctx = getActivity();
        // Uses the same file name and mode as getUserInfo. Every key written here must match the
        // key read there, or that field comes back null.
        SharedPreferences share = ctx.getSharedPreferences("userInfo",Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = share.edit();//获取编辑器

        // In SharedPreferences, putString with a null value removes the key. So a null field in
        // userInfo is later read back as null by getUserInfo.
        editor.putString("commConfigSexId", userInfo.getCommConfigSexId());//CommConfigSexBean.id性别id
        editor.putString("commConfigSexName",userInfo.getCommConfigSexName());//CommConfigSexBean.name:性别名称
        editor.putString("deptCode", userInfo.getDeptCode());//deptCode科室编码
        editor.putString("deptName", userInfo.getDeptName());//	deptName:	科室名称
        editor.putString("hspConfigBaseinfoId", userInfo.getHspConfigBaseinfoId());//	HspConfigBaseinfoBean.id:	hspConfigBaseinfoId医院基础id
        editor.putString("hspConfigBaseinfoName", userInfo.getHspConfigBaseinfoName());//HspConfigBaseinfoBean.name: 	医院名称
        editor.putString("idNo", userInfo.getIdNo());//idNo医生身份证号	
        editor.putString("id",userInfo.getId());//id	
        editor.putString("jobTitleCode", userInfo.getJobTitleCode());//jobTitleCode职称编码		
        editor.putString("jobTitleName",  userInfo.getJobTitleName());//jobTitleName:	职称名称		
        editor.putString("loginId", userInfo.getLoginId());//loginId	
        editor.putString("name", userInfo.getName());//name医生姓名		 
        editor.putString("photoUrl",  userInfo.getPhotoUrl());//photoUrl		
        editor.putString("telephone", userInfo.getTelephone());//telephone电话		 
        editor.putString("cityId",  userInfo.getCityId());//cityId城市id		
        editor.putString("cityName",  userInfo.getCityName());//cityName城市名称		 
        editor.putString("emergencyContactName", userInfo.getEmergencyContactName());//emergencyContactName紧急联系人			
        editor.putString("emergencyContactPhone",  userInfo.getEmergencyContactPhone());//emergencyContactPhone紧急联系电话 		
        editor.putString("homeDeptBaseinfoId", userInfo.getHomeDeptBaseinfoId());//homeDeptBaseinfoId所在科室Id		 			
        editor.putString("homeDeptBaseinfoName", userInfo.getHomeDeptBaseinfoName());//homeDeptBaseinfoName所在科室名称		
        editor.putString("introduction", userInfo.getIntroduction());//introduction个人介绍	 	
        editor.putString("licenseCode",  userInfo.getLicenseCode());//licenseCode职业证号		 	
        editor.putString("licenseEffectiveDate",  userInfo.getLicenseEffectiveDate());//licenseEffectiveDate职业证有效期		
        editor.putString("licenseFirstDate",  userInfo.getLicenseFirstDate());//licenseFirstDate职业证发证日期		 				 
        editor.putString("privinceName",  userInfo.getPrivinceName());//privinceName省份名称			
        editor.putString("professionalTypeId",  userInfo.getProfessionalTypeId());//	professionalTypeId专业类型id		
        editor.putString("professionalTypeName",  userInfo.getProfessionalTypeName());//professionalTypeName专业类型名称		
        editor.putString("provinceId",  userInfo.getProvinceId());//	provinceId省份id		
        editor.putString("staffNo",  userInfo.getStaffNo());//	staffNo职业证编码		 	
        editor.putString("status",  userInfo.getStatus());//state状态	
		editor.putString("beGood",  userInfo.getBeGood());//擅长
		// 银行卡信息
		editor.putString("bankName",  userInfo.getBankName());//开户行
		editor.putString("bankCardNo",  userInfo.getBankCardNo());//开户卡号

  
        //创建GSON对象
        Gson gson=new Gson();
        
        //将List数据转化成 json字符
        String idnostrJson=gson.toJson(userInfo.getIdNoPicArr());
        // Gson writes each picture list as a JSON array string, and writes a null list as the text
        // null.
        editor.putString("idNoPicArr",  idnostrJson);//身份证正反面
        String licensestrJson=gson.toJson(userInfo.getLicenseArr());
        editor.putString("licenseArr",  licensestrJson);
        String workstrJson=gson.toJson(userInfo.getWorkPicArr());
        editor.putString("workPicArr",  workstrJson);
        
        //将信息提交
        editor.commit();
    }
	
    /**
     * 获取当前存储的用户信息
     * @return
     */
    public UserInfo getUserInfo(){
        //获取SharedPreferences对象
        Context ctx = getActivity();
        // Every string field is read with a null default, so a profile that was never saved gives
        // a UserInfo whose string fields are all null.
        SharedPreferences share = ctx.getSharedPreferences("userInfo",Context.MODE_PRIVATE);
        
        UserInfo userInfo=new UserInfo();
        
        userInfo.setCommConfigSexId(share.getString("commConfigSexId", null));
        userInfo.setCommConfigSexName(share.getString("commConfigSexName", null));
        userInfo.setDeptCode(share.getString("deptCode", null));
        userInfo.setDeptName(share.getString("deptName", null));
        userInfo.setHspConfigBaseinfoId(share.getString("hspConfigBaseinfoId", null));
        userInfo.setHspConfigBaseinfoName(share.getString("hspConfigBaseinfoName", null));//		hspConfigBaseinfoName: 医院名称
        userInfo.setIdNo(share.getString("idNo", null));
        userInfo.setId(share.getString("id", null));
        userInfo.setJobTitleCode(share.getString("jobTitleCode", null));
        userInfo.setJobTitleName(share.getString("jobTitleName", null));//	 jobTitleName:职称名称
        userInfo.setLoginId(share.getString("loginId", null));
        userInfo.setName(share.getString("name", null));
        userInfo.setPhotoUrl(share.getString("photoUrl", null));
        userInfo.setTelephone(share.getString("telephone", null));
        userInfo.setCityId(share.getString("cityId", null));
        userInfo.setCityName(share.getString("cityName", null));//		cityName城市名称		
        userInfo.setEmergencyContactName(share.getString("emergencyContactName", null));
        userInfo.setEmergencyContactPhone(share.getString("emergencyContactPhone", null));//emergencyContactPhone紧急联系电话 	
        userInfo.setHomeDeptBaseinfoId(share.getString("homeDeptBaseinfoId", null));//		homeDeptBaseinfoId所在科室Id	
        userInfo.setHomeDeptBaseinfoName(share.getString("homeDeptBaseinfoName", null));
        userInfo.setIntroduction(share.getString("introduction", null));//introduction个人介绍	
        userInfo.setLicenseCode(share.getString("licenseCode", null));//	licenseCode职业证号		 				
        userInfo.setLicenseEffectiveDate(share.getString("licenseEffectiveDate", null));//licenseEffectiveDate职业证有效期		
        userInfo.setLicenseFirstDate(share.getString("licenseFirstDate", null));//licenseFirstDate职业证发证日期		 		
        userInfo.setPrivinceName(share.getString("privinceName", null));
        userInfo.setProfessionalTypeId(share.getString("professionalTypeId", null));//professionalTypeId专业类型id		 
        userInfo.setProfessionalTypeName(share.getString("professionalTypeName", null));
        userInfo.setProvinceId(share.getString("provinceId", null));//provinceId省份id		 	
        userInfo.setStaffNo(share.getString("staffNo", null));//staffNo职业证编码		 	


        userInfo.setStatus(share.getString("status", null));//state状态
		userInfo.setBeGood(share.getString("beGood", null));//擅长
		userInfo.setBankName(share.getString("bankName", null));//开户行
		userInfo.setBankCardNo(share.getString("bankCardNo", null));//银行卡号
        //创建GSON对象
        Gson gson=new Gson();
        
        //字符转list
        List<LoginPicBean> idNoPicArr = new ArrayList<>();
        // Each picture list starts empty and is replaced only when its key exists, so a
        // never-saved profile gets empty lists. If the stored text is null, Gson parses it back to
        // a null list instead.
        String idnostrJson = share.getString("idNoPicArr", null);
        if (idnostrJson != null) {
            idNoPicArr = gson.fromJson(idnostrJson,new TypeToken<List<LoginPicBean>>(){}.getType());
        }
        userInfo.setIdNoPicArr(idNoPicArr);

        List<LoginPicBean> licenseArr = new ArrayList<>();
        String licensestrJson = share.getString("licenseArr", null);
        if (licensestrJson != null) {
        	licenseArr = gson.fromJson(licensestrJson,new TypeToken<List<LoginPicBean>>(){}.getType());
        }
        userInfo.setLicenseArr(licenseArr);
        
        List<LoginPicBean> workPicArr = new ArrayList<>();
        String workstrJson = share.getString("workPicArr", null);
        if (workstrJson != null) {
        	workPicArr = gson.fromJson(workstrJson,new TypeToken<List<LoginPicBean>>(){}.getType());
        }
        userInfo.setWorkPicArr(workPicArr);
      return userInfo;
    }
    
    
	/**
	 *<p>加载进度条</p>
	 */
	public void startProgressDialog(Context context) {
		// Only the first call creates the dialog and sets its message. Later calls, while a dialog
		// exists, just show it again, whatever context is passed.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(context);
			progressDialog.setMessage("正在加载中...");
		}

		progressDialog.show();
	}
	/**
	 * 结束自定义进度条显示
	 */
	public void stopProgressDialog() {
		// Clearing the field lets the next startProgressDialog build a new dialog with the new
		// context and message.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	/**
	 * Takes a custom message, but the message applies only when no dialog exists yet. Example:
	 * after startProgressDialog(ctx), a call to startProgressDialog(ctx, msg) keeps the default
	 * loading text.
	 */
	public void startProgressDialog(Context context,String msg) {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(context);
			progressDialog.setMessage(msg);
		}

		progressDialog.show();
	}

	/**
	 * 加载头像
	 * @param personal_head_imge
	 */
	public void loadHeadPhoto(ImageView personal_head_imge){
		// Each getUserInfo call rereads the whole preferences file. photo only decides whether to
		// fetch; the request itself is built from the user id, not from photoUrl.
		String photo = getUserInfo().getPhotoUrl();
		getUserInfo().getPhotoUrl();
		String sex = getUserInfo().getCommConfigSexId();
		String userId = getUserInfo().getId();
		// Sex id "1" picks the male default and "2" the female default. Any other value, including
		// null, falls back to male. With a photo, the chosen drawable is passed to
		// ImageUtil.loadImage together with list_placeholder.
		if (photo != null) {
			int imageSource;
			if ("1".equals(sex)) {
				imageSource = R.mipmap.sex_man_default;
			} else if ("2".equals(sex)) {
				imageSource = R.mipmap.sex_woman_default;
			} else {
				imageSource = R.mipmap.sex_man_default;
			}
			// Builds the request from the API root and the user id, asking for image/png. Example:
			// user id 42 gives ROOT/login.do?verbId=getUserPhoto&userId=42&contentType=image/png.
			ImageUtil.loadImage(Constant.AREA_API_SERVER_ROOT + "/login.do?verbId=getUserPhoto&userId=" + userId + "&contentType=image/png", personal_head_imge,getActivity(), imageSource, R.mipmap.list_placeholder);
		} else {
			if ("1".equals(sex)) {
				personal_head_imge.setImageResource(R.mipmap.sex_man_default);
			} else if ("2".equals(sex)) {
				personal_head_imge.setImageResource(R.mipmap.sex_woman_default);
			} else {
				personal_head_imge.setImageResource(R.mipmap.sex_man_default);
			}
		}
	}

	/**
	 * @param noNetworkView
	 */
	public void showNoNet(View noNetworkView){
		if(noNetworkView != null){
			this.getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
				}
			});
		}
	}

	// 保存数据到share中
	public void saveShareInfo(String shareName, String infoKey, String infoValue) {
		// Works on any named file. commit writes synchronously on the calling thread, so the value
		// is stored when the method returns.
		SharedPreferences share = getActivity().getSharedPreferences(shareName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		editor.putString(infoKey, infoValue);
		editor.commit();
	}

	// 获取share中的数据
	public String getShareInfo(String shareName, String infoKey) {
		SharedPreferences share = getActivity().getSharedPreferences(shareName, Context.MODE_PRIVATE);
		// Returns null when the key is absent.
		String strInfoValue = share.getString(infoKey, null);
		return strInfoValue;
	}

	// 将share中的某个数据删除
	public void removeShareInfo(String shareName, String infoKey) {
		SharedPreferences share = getActivity().getSharedPreferences(shareName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = share.edit();
		// Removing a key that does not exist leaves the file unchanged.
		editor.remove(infoKey);
		editor.commit();
	}

	// 将share中的数据全部删除
	public void clearShareInfo(String shareName) {
		SharedPreferences share = getActivity().getSharedPreferences(shareName, Context.MODE_PRIVATE);
		// Clears every key in this one named file only. The userInfo profile is erased only when
		// shareName is "userInfo".
		share.edit().clear().commit();
	}
}
