/*
 * Base activity that other screens extend: onCreate registers the activity in the SystemApplcation
 * activity list, and each resume and pause is reported to MobclickAgentUtils. The user profile
 * lives in the userInfo preferences file, where saveUserInfo writes one string key per field plus
 * three picture lists as Gson JSON, and getUserInfo reads the same keys back into a fresh
 * UserInfo, so both methods must keep matching key names. App parameters are kept as one JSON
 * array string in appConfig and searched by getAppParameter. A progress dialog and a prompt dialog
 * are created lazily, reused while open and dropped on dismissal, and generic helpers read, write,
 * remove or clear keys in any named preferences file.
 */
package com.dallerio.basic.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dallerio.application.SystemApplcation;
import com.dallerio.areajzdochome.R;
import com.dallerio.basic.bean.AppParameters;
import com.dallerio.basic.bean.LoginBean;
import com.dallerio.basic.bean.LoginPicBean;
import com.dallerio.basic.bean.UserInfo;
import com.dallerio.common.Constant;
import com.dallerio.util.ImageUtil;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.NaNN;
import com.dallerio.util.StringUtil;
import com.dallerio.util.youmeng.MobclickAgentUtils;
import com.dallerio.view.CustomProgressDialog;
import com.dallerio.view.PromptDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ActivitySupport extends Activity {

    /**
     * Assigned from getApplication() in onCreate, so it is null until this class's onCreate has
     * run.
     */
    protected SystemApplcation systemApplcation;
    /**
     * Only stored and returned by setActivity and getActivity; this class never starts it.
     */
    protected Class<?> toActivity;
    /**
     * Built on first use by either startProgressDialog overload and reset to null by
     * stopProgressDialog, so the next start creates a new dialog.
     */
    protected CustomProgressDialog progressDialog = null;
    /**
     * Same lazy lifecycle as progressDialog, driven by startPromptdialog and closePromptdialog.
     */
    protected PromptDialog promptdialog = null;
    protected ImageButton backImg;
    protected TextView title, functionTextview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast requires SystemApplcation to be the application class in the manifest; any
        // other Application throws ClassCastException here, before the activity is added to the
        // list.
        systemApplcation = (SystemApplcation) this.getApplication();

        // 将当前Activity加入到存放Activity的集合中
        systemApplcation.addActivity(this);

        // Statistics setup runs after registration, once for each created activity instance.
        MobclickAgentUtils.initEvent(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume and pause reports are paired; a subclass overriding either must call super to
        // keep the pair intact.
        MobclickAgentUtils.onResumeToActivity(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgentUtils.onPauseToActivity(this);
    }

    @Override
    public void onBackPressed() {
        // Only delegates to the default back behaviour, which finishes the activity unless a
        // subclass overrides this.
        super.onBackPressed();
    }

    public void saveUserInfo(LoginBean loginBean) {
        // loginBean.data must be non-null, or the first getter throws NullPointerException before
        // anything is written.
        UserInfo userInfo = loginBean.data;
        // Every key written here is read back under the same name by getUserInfo; renaming only
        // one side loses that field without any error.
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
        editor.putString("cityId", userInfo.getCityId());
        editor.putString("cityName", userInfo.getCityName());
        editor.putString("emergencyContactName", userInfo.getEmergencyContactName());
        editor.putString("emergencyContactPhone", userInfo.getEmergencyContactPhone());
        editor.putString("homeDeptBaseinfoId", userInfo.getHomeDeptBaseinfoId());
        editor.putString("homeDeptBaseinfoName", userInfo.getHomeDeptBaseinfoName());
        editor.putString("introduction", userInfo.getIntroduction());
        editor.putString("licenseCode", userInfo.getLicenseCode());
        editor.putString("licenseEffectiveDate", userInfo.getLicenseEffectiveDate());
        editor.putString("licenseFirstDate", userInfo.getLicenseFirstDate());
        editor.putString("licenseFirstDate", userInfo.getLicenseFirstDate());
        editor.putString("privinceName", userInfo.getPrivinceName());
        editor.putString("professionalTypeId", userInfo.getProfessionalTypeId());
        editor.putString("professionalTypeName", userInfo.getProfessionalTypeName());
        editor.putString("provinceId", userInfo.getProvinceId());
        editor.putString("staffNo", userInfo.getStaffNo());
        editor.putString("status", userInfo.getStatus());
        editor.putString("beGood", userInfo.getBeGood());
        editor.putString("bankName", userInfo.getBankName());
        editor.putString("bankCardNo", userInfo.getBankCardNo());
        // The three picture lists are stored as JSON text; Gson writes a null list as the text
        // null, which getUserInfo then reads back as a null list instead of an empty one.
        Gson gson = new Gson();
        String idnostrJson = gson.toJson(userInfo.getIdNoPicArr());
        editor.putString("idNoPicArr", idnostrJson);
        String licensestrJson = gson.toJson(userInfo.getLicenseArr());
        editor.putString("licenseArr", licensestrJson);
        String workstrJson = gson.toJson(userInfo.getWorkPicArr());
        editor.putString("workPicArr", workstrJson);
        // commit blocks until the values are written to disk, so it runs the file write on the
        // calling thread.
        editor.commit();
    }

    public UserInfo getUserInfo() {
        // Builds a new UserInfo on every call instead of caching it, so each call rereads the
        // file; fields never saved come back as null.
        SharedPreferences share = getSharedPreferences("userInfo", MODE_PRIVATE);
        UserInfo userInfo = new UserInfo();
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
        userInfo.setCityId(share.getString("cityId", null));
        userInfo.setCityName(share.getString("cityName", null));
        userInfo.setEmergencyContactName(share.getString("emergencyContactName", null));
        userInfo.setEmergencyContactPhone(share.getString("emergencyContactPhone", null));
        userInfo.setHomeDeptBaseinfoId(share.getString("homeDeptBaseinfoId", null));
        userInfo.setHomeDeptBaseinfoName(share.getString("homeDeptBaseinfoName", null));
        userInfo.setIntroduction(share.getString("introduction", null));
        userInfo.setLicenseCode(share.getString("licenseCode", null));
        userInfo.setLicenseEffectiveDate(share.getString("licenseEffectiveDate", null));
        userInfo.setLicenseFirstDate(share.getString("licenseFirstDate", null));
        userInfo.setPrivinceName(share.getString("privinceName", null));
        userInfo.setProfessionalTypeId(share.getString("professionalTypeId", null));
        userInfo.setProfessionalTypeName(share.getString("professionalTypeName", null));
        userInfo.setProvinceId(share.getString("provinceId", null));
        userInfo.setStaffNo(share.getString("staffNo", null));
        userInfo.setStatus(share.getString("status", null));
        userInfo.setBeGood(share.getString("beGood", null));
        userInfo.setBankName(share.getString("bankName", null));
        userInfo.setBankCardNo(share.getString("bankCardNo", null));
        Gson gson = new Gson();
        // The list stays empty when nothing was saved under the key, so callers get an empty list
        // rather than null in that case.
        List<LoginPicBean> idNoPicArr = new ArrayList<>();
        String idnostrJson = share.getString("idNoPicArr", null);
        if (idnostrJson != null) {
            // The anonymous TypeToken subclass captures the generic List<LoginPicBean> type, which
            // Gson needs to build LoginPicBean elements instead of generic maps.
            idNoPicArr = gson.fromJson(idnostrJson, new TypeToken<List<LoginPicBean>>() {
            }.getType());
        }
        userInfo.setIdNoPicArr(idNoPicArr);

        // Same absent-key rule as idNoPicArr.
        List<LoginPicBean> licenseArr = new ArrayList<>();
        String licensestrJson = share.getString("licenseArr", null);
        if (licensestrJson != null) {
            licenseArr = gson.fromJson(licensestrJson, new TypeToken<List<LoginPicBean>>() {
            }.getType());
        }
        userInfo.setLicenseArr(licenseArr);

        // Same absent-key rule as idNoPicArr.
        List<LoginPicBean> workPicArr = new ArrayList<>();
        String workstrJson = share.getString("workPicArr", null);
        if (workstrJson != null) {
            workPicArr = gson.fromJson(workstrJson, new TypeToken<List<LoginPicBean>>() {
            }.getType());
        }
        userInfo.setWorkPicArr(workPicArr);

        return userInfo;
    }


    public void saveUpdateInfo(UserInfo userInfo) {
        SharedPreferences share = getSharedPreferences("userInfo", MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.commit();
    }

    public void setActivity(Class<?> toActivity) {
        this.toActivity = toActivity;
    }

    public Class<?> getActivity() {
        return this.toActivity;
    }

    /**
     * The default loading message is set only when the dialog is created; a dialog still open from
     * the String overload keeps its earlier message.
     */
    public void startProgressDialog() {
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(this);
            progressDialog.setMessage("正在加载中...");
        }
        progressDialog.show();
    }

    /**
     * Unlike the no-argument overload, this sets the message on every call, even on a reused
     * dialog.
     */
    public void startProgressDialog(String msg) {
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(this);
        }
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    /**
     * The message is replaced on each call, so calling again while the dialog is shown updates the
     * same dialog.
     */
    public void startPromptdialog(String msg) {
        if (promptdialog == null) {
            promptdialog = PromptDialog.createDialog(this);
        }
        promptdialog.setMessage(msg);
        promptdialog.show();
    }

    public void stopProgressDialog() {
        if (progressDialog != null) {
            // Dismiss, then drop the reference so a later start builds a fresh dialog; with no
            // dialog open this method does nothing.
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void closePromptdialog() {
        if (promptdialog != null) {
            promptdialog.dismiss();
            promptdialog = null;
        }
    }

    /**
     * Loads the user's avatar. A stored photoUrl only decides whether to fetch from the server,
     * because the request URL is built from the stored user id. Sex id "2" picks the female
     * default, and any other value, null included, picks the male default.
     */
    public void loadHeadPhoto(ImageView imageView) {
        getUserInfo().getPhotoUrl();
        // Each getUserInfo call rereads the whole preferences file.
        String photoUrl = getUserInfo().getPhotoUrl();
        String sex = getUserInfo().getCommConfigSexId();
        String id = getUserInfo().getId();
        if (photoUrl != null) {
            // The sex-based default and list_placeholder are both handed to ImageUtil.loadImage
            // along with the URL.
            int defresId = -1;
            if ("1".equals(sex)) {
                defresId = R.mipmap.sex_man_default;
            } else if ("2".equals(sex)) {
                defresId = R.mipmap.sex_woman_default;
            } else {// 性别数据有误
                defresId = R.mipmap.sex_man_default;
            }
            Log.e("TAG", "加载头像");
            // If the stored id is null, string concatenation puts the text null into the docId
            // parameter.
            ImageUtil.loadImage(Constant.AREA_API_SERVER_ROOT + "/baseFunctionAction.do?verbId=getDocPhoto&docId=" + id, imageView, this, defresId, R.mipmap.list_placeholder);
        } else {
            // Without a photo URL no network request is made, and the local default is set
            // directly.
            if ("1".equals(sex)) {
                imageView.setImageResource(R.mipmap.sex_man_default);
            } else if ("2".equals(sex)) {
                imageView.setImageResource(R.mipmap.sex_woman_default);
            } else {// 性别数据有误
                imageView.setImageResource(R.mipmap.sex_man_default);
            }
        }

    }


    /**
     * Stores the raw string unchanged; getAppParameter later expects it to be a JSON array of
     * parameter objects.
     */
    public void saveAppParameter(String appParameter) {
        SharedPreferences share = getSharedPreferences("appConfig", MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putString("appParameter", appParameter);
        editor.commit();
    }

    /**
     * 通过参数名称，租户id,使用范围找到对应的参数类
     */
    public AppParameters getAppParameter(String paramCode, String tenantId, String authorityId) {
        // Returns the first element whose paramCode, tenantId and authorityId, each passed through
        // StringUtil.doEmpty and then joined, equal the joined arguments. Only the joined text is
        // compared, not each field on its own.
        String appParameter = getSharedPreferences("appConfig", MODE_PRIVATE).getString("appParameter", null);
        if (NaNN.isNotNull(appParameter)) {
            try {
                JSONArray jsonArray = new JSONArray(appParameter);
                // An empty array falls through to the null result.
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String json = jsonArray.getString(i);
                        AppParameters appParameters = JsonUtils.fromJson(json, AppParameters.class);
                        // Elements for which JsonUtils returns null are skipped; an exception
                        // instead ends the whole search.
                        if (appParameters != null) {
                            String code = StringUtil.doEmpty(paramCode) + StringUtil.doEmpty(tenantId) + StringUtil.doEmpty(authorityId);
                            String beanCode = StringUtil.doEmpty(appParameters.getParamCode()) + StringUtil.doEmpty(appParameters.getTenantId()) + StringUtil.doEmpty(appParameters.getAuthorityId());
                            if (code.equals(beanCode)) {
                                return appParameters;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Malformed JSON is only printed, and the method then returns null as if nothing
                // matched.
                e.printStackTrace();
            }
        }
        return null;
    }

    public void refresh() {
        // Relaunches the same intent and finishes this instance, giving a reload without a visible
        // transition.
        Intent intent = getIntent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);
        // overridePendingTransition(0, 0) after both startActivity and finish suppresses the enter
        // and the exit animation respectively.
        overridePendingTransition(0, 0);
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * 存储SharedPreferences中用户相关信息
     */
    public void saveShareInfo(String shareName, String infoKey, String infoValue) {
        // Works on any named preferences file in private mode; commit writes synchronously.
        SharedPreferences share = getSharedPreferences(shareName, this.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putString(infoKey, infoValue);
        editor.commit();
    }

    /**
     * 获取相应的信息
     */
    public String getShareInfo(String shareName, String infoKey) {

        // Returns null when the key or the file does not exist.
        return getSharedPreferences(shareName, this.MODE_PRIVATE).getString(infoKey, null);
    }


    /**
     * 移除一个信息
     */
    public void removeShareInfo(String shareName, String infoKey) {
        SharedPreferences share = getSharedPreferences(shareName, this.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.remove(infoKey);
        editor.commit();
    }

    /**
     * 清除文件信息
     */
    public void clearShareInfo(String shareName) {
        SharedPreferences share = getSharedPreferences(shareName, this.MODE_PRIVATE);
        // Removes every key in that file, not only user fields.
        share.edit().clear().commit();
    }


    /**
     * 判断一个服务是否在运行
     */
    public static boolean isServiceRunning(Context mContext, String className) {

        // Only the first 30 running services reported by ActivityManager are checked, so a service
        // beyond that count reads as not running. Since Android 8.0, getRunningServices returns
        // only the caller's own services.
        boolean isRunning = false;

        ActivityManager activityManager = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager
                .getRunningServices(30);

        // With no running services the method returns false without looping.
        if (!(serviceList.size() > 0)) {
            return false;
        }

        for (int i = 0; i < serviceList.size(); i++) {

            // The match requires the exact fully qualified class name, such as a.b.MyService, not
            // a simple name.
            if (serviceList.get(i).service.getClassName().equals(className)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }


}
