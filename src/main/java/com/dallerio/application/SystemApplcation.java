/*
 * Application subclass holding app-wide state for the activities: a list of activities registered
 * through addActivity, the logged-in UserInfo, a free-form map, and one listener slot each for
 * message counts, network failure, network status and main fragment switching. Each notify method
 * forwards to its listener only when one is set, and each setter replaces the previous listener.
 * attachBaseContext installs MultiDex, then onCreate stores the application context statically,
 * records this object as the singleton and initialises the share and statistics helpers. exit,
 * exitByPackageName and backToMain finish listed activities by different selection rules.
 */
package com.dallerio.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Vibrator;
import android.support.multidex.MultiDex;
import android.widget.TextView;

import com.dallerio.basic.activity.MainActivity;
import com.dallerio.basic.bean.UserInfo;
import com.dallerio.util.NetWorkUtil;
import com.dallerio.util.youmeng.MobclickAgentUtils;
import com.torrerix.sdklibrary.umeng.UmengShare;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SystemApplcation extends Application {

	/**
	 * Filled by addActivity; this class never removes entries, and the finishing methods only call
	 * finish on them.
	 */
	private List<Activity> activityList = new LinkedList<Activity>();// 用于存放所有启动的Activity的集合
	/**
	 * volatile keeps the double-checked locking in getInstance from seeing a half-built object;
	 * onCreate then overwrites it with the framework's instance.
	 */
	private  volatile static SystemApplcation instance = null;

	public interface NewMsgCountCallBack{
		public void callBack();
	}

	public interface NetWorkConnectedFailed{
		public void netWorkConnectedFailed();
	}

	public interface NetWorkStatusListener{
		public void netWorkRecovery(int network);
		public void noNetWork();
	}

    private NetWorkConnectedFailed netWorkConnectedFailed;
	private NewMsgCountCallBack callBack;
	private NetWorkStatusListener netWorkStatus;



	private boolean netRequestFailedFlag = false;
	private Map<String, Object> map = new HashMap<String, Object>();
	private UserInfo userInfo;
	public TextView mLocationResult, logMsg, trigger, exit;
	public Vibrator mVibrator;
	/**
	 * Static so getmContext works without an instance; it is null until onCreate runs.
	 */
	private static Context mContext;
	public SystemApplcation() {
		super();
	}
	public static Context getmContext() {
		return mContext;
	}

	public boolean isNetRequestFailedFlag() {
		return netRequestFailedFlag;
	}

	public void setNetRequestFailedFlag(boolean netRequestFailedFlag) {
		this.netRequestFailedFlag = netRequestFailedFlag;
	}


	public void setCallBack(NewMsgCountCallBack callBack){
		this.callBack = callBack;
	}

	public void setNetWorkConnectedFailed(NetWorkConnectedFailed netWorkConnectedFailed){
		this.netWorkConnectedFailed=netWorkConnectedFailed;
	}

	public void notifyMainActivity(){
		if (callBack!=null){
			callBack.callBack();
		}

	}
	public Map<String, Object> getMap() {
		return map;
	}

	public void setMap(Map<String, Object> map) {
		this.map = map;
	}

	// 添加Activity到容器中
	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	// 遍历所有Activity并finish
	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
			
		}
		//自定义统计日志退出
		MobclickAgentUtils.onLogout();
	}

	/**
	 * Before onCreate this constructs a plain SystemApplcation with no base context; after
	 * onCreate it returns the framework-created object.
	 */
	public static  SystemApplcation getInstance() {
		if (instance == null) {
			synchronized (SystemApplcation.class) {
				if (instance == null) {
					instance = new SystemApplcation();
				}
			}
		}
		return instance;
	}


	public void exitByPackageName(String packageName) {
		//退出类名包含指定包名的activity
		for (Activity activity : activityList) {
			// Substring match on the fully qualified name: passing com.dallerio.basic selects
			// com.dallerio.basic.activity.MainActivity.
			if(activity.getClass().getName().contains(packageName)){
				activity.finish();
			}
		}
	}

	public void backToMain(){
		//退出除MainActivity以外的所有activity
		for (Activity activity : activityList) {
			// instanceof also spares subclasses of MainActivity.
			if( !(activity instanceof  MainActivity)){
				activity.finish();
			}
		}
	}
	public List<Activity> getActivityList() {
		return activityList;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	/**
	 * True when the running API level is at least VersionCode, for example SDK 23 checked against
	 * 21.
	 */
	public static boolean isMethodsCompat(int VersionCode){
		int currentVersion = Build.VERSION.SDK_INT;
        return currentVersion >= VersionCode;
    }

	/**
	 * 安装MultiDex
	 * @param base
	 */
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Installing here, before onCreate, lets classes from secondary dex files load during
		// startup.
		MultiDex.install(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mContext=getApplicationContext();
		instance=this;
		// isDownload is a Boolean and isDownload() unboxes it, so reading it before this line
		// throws NullPointerException.
		isDownload=true;
		//友盟分享
		UmengShare.setPlatformConfigDoctor();
		MobclickAgentUtils.initUmeng();

	}

	public boolean isDownload() {
		return isDownload;
	}

	public void setDownload(boolean download) {
		isDownload = download;
	}

	private Boolean isDownload;

	public void notifyNetWorkConnectedFailed(){
		if (netWorkConnectedFailed!=null){
			netWorkConnectedFailed.netWorkConnectedFailed();
		}
	}

	public void setNetWorkStatus(NetWorkStatusListener netWorkStatus){
	    this.netWorkStatus=netWorkStatus;
    }

    public void notifyNetWorkStatusChange(){
	    if (netWorkStatus!=null){
	        // Codes 0 and 1 both go to netWorkRecovery with the same code; any other value is
	        // reported as noNetWork.
	        int net  = NetWorkUtil.netWorkStatus(this);
	        if (net==0){
                netWorkStatus.netWorkRecovery(0);
            }else if (net==1){
                netWorkStatus.netWorkRecovery(1);
            }else{
                netWorkStatus.noNetWork();
            }
        }
    }




    public interface ShowMsgCountCallBack{
		public void callBack();
	}

	public interface MainActivityFragmentCheck{
		public void checkFragment(int id);
	}

	private MainActivityFragmentCheck mainActivityFragmentCheck;

	public void setMainActivityFragmentCheck(MainActivityFragmentCheck mainActivityFragmentCheck){
		this.mainActivityFragmentCheck=mainActivityFragmentCheck;
	}

	public void notifyCheckMainActivityFragment(int id){
		if(mainActivityFragmentCheck!=null)
			mainActivityFragmentCheck.checkFragment(id);
	}
}
