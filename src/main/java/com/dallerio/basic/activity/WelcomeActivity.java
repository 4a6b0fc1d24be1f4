/*
 * Runs the launch screen. On creation it wipes stored user, team and app-config preferences and
 * caches, asks the server for app parameters, and after a one-second delay checks connectivity.
 * With a connection it fetches update info and compares versions, then opens LoginActivity, offers
 * an optional update dialog, or starts a forced download through SettingPresenter. Without one it
 * shows a retry panel whose dialog tries to switch on Wi-Fi or mobile data in background tasks,
 * and the application's network-recovery callback reruns the delayed check. The public
 * downLoading, setMax, downSuccess and downFial methods drive the download dialog from any thread,
 * and backisyes blocks the back key while a download runs.
 */
package com.dallerio.basic.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.application.SystemApplcation;
import com.dallerio.areajzdochome.R;
import com.dallerio.basic.bean.PhoneApplicationUpdate;
import com.dallerio.basic.executorserver.ThreadExecutor;
import com.dallerio.common.Constant;
import com.dallerio.dowlod.SettingPresenter;
import com.dallerio.service.DownloadFileService;
import com.dallerio.util.CacheDataUtils;
import com.dallerio.util.HttpsGetDataTask;
import com.dallerio.util.ImageUtil;
import com.dallerio.util.JsonUtils;
import com.dallerio.util.StringUtil;
import com.dallerio.util.Utils;
import com.dallerio.view.CustomProgressDialog;
import com.zhy.base.fileprovider.FileProvider7;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements NetWorkStatusListener so the application object can call noNetWork and
 * netWorkRecovery once this activity registers itself in onCreate.
 */
public class WelcomeActivity extends ActivitySupport implements SystemApplcation.NetWorkStatusListener {

    private static final int BAIDU_READ_PHONE_STATE = 1;
    //启动页停留时长（毫秒）
    private static final int SPLASH_DISPLAY_LENGHT = 1000;
    //是否需要返回完成退出
    private boolean backisyes = true;
    private boolean mIsEngineInitSuccess = false;
    /**
     * 判断网络状态，显示和隐藏
     */
    private LinearLayout no_connection;
    /**
     * Gets its click listener only after the delayed check finds no connection; clicking opens the
     * mobile data / Wi-Fi choice dialog.
     */
    private TextView connection_retry;
    //判断wifi状态
    private WifiManager wifiManager;
    //下载安装
    private ProgressDialog progressDialogok;
    /**
     * Created in onCreate and used by downFile to run the actual download.
     */
    private SettingPresenter presenter;
    //判读是否第一次进入应用
    private SharedPreferences setting;
    /**
     * Read once in onCreate; every navigation branch that checks it writes FIRST=false when it is
     * true.
     */
    private Boolean user_first;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.basic_welcome);
        // FIRST defaults to true when absent, so a fresh install reads true here.
        setting = getSharedPreferences("NewFirst", MODE_PRIVATE);
        user_first = setting.getBoolean("FIRST", true);
        // Registers this activity so netWorkRecovery can rerun the delayed connectivity check.
        systemApplcation.setNetWorkStatus(this);
        //判断网络状态
        no_connection = (LinearLayout) findViewById(R.id.no_connection);
        connection_retry = (TextView) findViewById(R.id.connection_retry);
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        //应用参数信息
        SharedPreferences appConfigShare = this.getSharedPreferences("appConfig", Context.MODE_PRIVATE);
        SharedPreferences.Editor appConfigEditor = appConfigShare.edit();
        appConfigEditor.remove("appParameter");
        // commit writes synchronously, so the removal is finished before the network requests
        // below are started.
        appConfigEditor.commit();

        //用户信息
        SharedPreferences share = this.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.remove("userId");
        editor.remove("name");
        editor.remove("commConfigSexId");
        editor.remove("connConfigSexName");
        editor.remove("idNo");
        editor.remove("email");
        editor.remove("mobileTel");
        editor.remove("photo");
        editor.remove("birthday");
        editor.remove("photoFlag");
        editor.remove("securityUserBaseinfoId");
        // Drops the stored profile fields so nothing from a previous session is read by later
        // screens.
        editor.commit();
        //团队ID
        SharedPreferences shares = this.getSharedPreferences("teamInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editors = shares.edit();
        editors.remove("teamid");
        editors.commit();
        // Image loader cache and data cache are also cleared on every launch.
        ImageUtil.clearImageLoaderCache(this.getApplicationContext());
        //清除缓存
        CacheDataUtils.clearCache();

        // Both calls only start asynchronous work; the presenter below is assigned in this same
        // main-thread call, before the delayed runnable or any server reply can run, so downFile
        // always finds it set.
        getAppParameters();
        nextActivity();
        presenter = new SettingPresenter(this, this);

        // Asks for storage read access at launch without waiting for the answer; the flow
        // continues either way.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 获取sd卡目录
     *
     * @return sd卡目录 或 null
     */
    private String getSdcardDir() {
        // Returns the external storage root path when the state is MEDIA_MOUNTED (compared
        // case-insensitively), otherwise null.
        return Environment.getExternalStorageState().equalsIgnoreCase(
                Environment.MEDIA_MOUNTED) ? Environment
                .getExternalStorageDirectory().toString() : null;
    }

    private void nextActivity() {
        // The Handler is built on the main thread, so the runnable runs there after
        // SPLASH_DISPLAY_LENGHT (1000 ms); each call schedules its own separate check.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                //启动页已关闭（如按了返回）则不再检查
                if (isFinishing()) {
                    return;
                }
                //网络判断
                ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
                Boolean isInternetPresent = cd.isConnectingToInternet();
                Log.e("TAG", "网络状态==" + isInternetPresent);
                // Without a connection nothing navigates: the panel stays up until the user
                // retries or netWorkRecovery schedules another check.
                if (!isInternetPresent) {
                    no_connection.setVisibility(View.VISIBLE);
                    connection_retry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setNetworkMethod(WelcomeActivity.this);
                        }
                    });
                    Toast.makeText(WelcomeActivity.this, "你的网络出错啦！", Toast.LENGTH_LONG).show();
                } else {
                    no_connection.setVisibility(View.GONE);
                    // Only a connected device goes on to the version check, which decides the next
                    // screen.
                    chechVersion();
                }
            }
        }, SPLASH_DISPLAY_LENGHT);
    }

    /**
     * @param context
     * @param wifimanager wifi管理器
     */
    private void setWifiNetWork(Context context, final WifiManager wifimanager, final DialogInterface dialog) {
        // Runs on ThreadExecutor's pool; onPreExecute and onPostExecute run on the UI thread and
        // share the progressDialog field with the mobile data task.
        AsyncTask<Void, Void, Boolean> setWifiNetworkTask = new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (progressDialog == null) {
                    progressDialog = CustomProgressDialog.createDialog(WelcomeActivity.this);
                    progressDialog.setMessage("正在开启wifi,请稍等");
                }
                progressDialog.show();
            }

            @Override
            protected Boolean doInBackground(Void[] params) {
                Boolean succeeded = false;
                // Wi-Fi already on means switching it on cannot help, so the task reports false
                // and the user sees the "on but not connected" message.
                if (wifimanager.isWifiEnabled()) {
                    succeeded = false;
                } else {
                    wifimanager.setWifiEnabled(true);
                    int temp = 0;
                    // 定义网络管理者对象并且实例化
                    ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
                    Boolean isInternetPresent = cd.isConnectingToInternet();
                    // Polls once per second for at most 10 rounds, stopping early when Wi-Fi
                    // reports enabled or a network is connected; e.g. Wi-Fi enabled during the
                    // third round leaves temp at 3 and the result true.
                    while (!wifimanager.isWifiEnabled() && temp < 10 && !isInternetPresent) {
                        temp++;
                        try {
                            isInternetPresent = cd.isConnectingToInternet();
                            Log.e("isInternetPresent", isInternetPresent + "");
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // Reaching 10 rounds means neither condition became true in time, so the task
                    // reports failure.
                    if (temp >= 10) {
                        succeeded = false;
                    } else {
                        succeeded = true;
                    }
                }
                return succeeded;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                stopProgressDialog();
                // Closes both the progress dialog and the settings dialog that launched this task.
                dialog.dismiss();
                if (result) {
                    no_connection.setVisibility(View.GONE);
                    Utils.show(WelcomeActivity.this, "wifi开启成功");
                } else {
                    Utils.show(WelcomeActivity.this, "wifi已经开启,但未连接可用网络");
                }
            }
        };
        setWifiNetworkTask.executeOnExecutor(ThreadExecutor.THREAD_EXECUTOR);// 任务添加到自定义的线程池操作
    }

    /**
     * 网络设置操作界面 选择wifi或手机网络
     *
     * @param context
     */
    private void setNetworkMethod(final Context context) {
        // The positive button tries mobile data and the negative button tries Wi-Fi; each passes
        // its dialog along so the task can dismiss it when finished.
        AlertDialog.Builder builder = new AlertDialog.Builder(
                context).setTitle("网络设置提示")
                .setMessage("网络连接不可用,是否进行设置?").setPositiveButton("数据流量",
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog,
                                                int which) {
                                // 创建一个子线程进行数据流量的开启
                                setMobileDataEnabled(WelcomeActivity.this, true, dialog);
                            }
                        }).setNegativeButton("wifi",
                        new DialogInterface.OnClickListener() {
                            // 选择开启wifi
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                setWifiNetWork(context, wifiManager, dialog);
                            }
                        });
        // 将这个提示框显示
        builder.show();
    }

    /**
     * 修改网络状态
     *
     * @param context 上下文对象
     * @param flag    true表示打开数据流量 ，否则表示关闭数据流量
     */
    private void setMobileDataEnabled(Context context, boolean flag, final DialogInterface dialog) {
        final boolean f = flag;
        final Context c = context;
        // Same shape as the Wi-Fi task: background work on ThreadExecutor, result shown on the UI
        // thread.
        AsyncTask<Void, Void, Boolean> setMobileDataEnabledTask = new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (progressDialog == null) {
                    progressDialog = CustomProgressDialog.createDialog(WelcomeActivity.this);
                    progressDialog.setMessage("正在开启数据流量,请稍等");
                }
                progressDialog.show();
            }

            @Override
            protected Boolean doInBackground(Void[] params) {
                Boolean succeeded = false;
                ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
                Class<?> cmClass = cm.getClass();
                //反射获取启动手机流量开关方法 setMobileDataEnabled
                Method setMobileDataEnabledMethod;
                try {
                    // getDeclaredMethod finds only methods declared on the runtime class itself; a
                    // missing method or a refused invocation throws and is reported as false.
                    setMobileDataEnabledMethod = cmClass.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
                    setMobileDataEnabledMethod.invoke(cm, f);
                    succeeded = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    succeeded = false;
                }
                return succeeded;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                stopProgressDialog();
                dialog.dismiss();
                if (result) {
                    Utils.show(WelcomeActivity.this, "数据流量开启成功");
                    no_connection.setVisibility(View.GONE);
                } else {
                    Utils.show(WelcomeActivity.this, "数据流量已经开启,但未连接可用网络");
                }
            }
        };
        setMobileDataEnabledTask.executeOnExecutor(ThreadExecutor.THREAD_EXECUTOR);
    }

    /**
     * Sends the installed versionName to the update endpoint and, from the reply, either opens
     * LoginActivity, shows the optional update dialog, or starts a forced download.
     */
    private void chechVersion() {
        PackageInfo packageInfo;
        try {
            packageInfo = getPackageManager().getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Without package info the method returns and the splash screen stays without
            // navigating.
            return;
        }
        final PackageInfo pi = packageInfo;

        Map<String, String> map = new HashMap<String, String>();
        map.put("verbId", "getAppUpdateInfo");
        map.put("currentVersion", pi.versionName + "");
        map.put("deviceType", "android");
        map.put("userType", "2");
        String httpUrl = Constant.BASE_INTERFACE_ADDRESS + "/baseFunctionAction.do";
        new HttpsGetDataTask(httpUrl, map, this) {
            @Override
            protected void onPreExecute() {

            }

            @Override
            protected void onPostExecute(String result) {
                Log.e("TAG", "更新json=" + result);
                // An empty reply is not treated as an error: the user goes straight to login.
                if (StringUtil.isEmpty(result)) {
                    Intent in = new Intent();
                    // Both branches open the same screen; the only difference is that a first run
                    // clears the FIRST flag.
                    if (user_first) {
                        setting.edit().putBoolean("FIRST", false).commit();
                        in.setClass(WelcomeActivity.this, LoginActivity.class);
                    } else {
                        in.setClass(WelcomeActivity.this, LoginActivity.class);
                    }
                    startActivity(in);
                    finish();
                } else {
                    try {
                        JSONObject jo = new JSONObject(result);
                        String flag = jo.getString("flag");
                        // A flag of "0" marks success; any other value is logged and the user goes
                        // to login.
                        if ("0".equals(flag)) {// 成功
                            String json = jo.getString("data");
                            PhoneApplicationUpdate update = JsonUtils.fromJson(json, PhoneApplicationUpdate.class);
                            if (update == null) {
                                Log.e("获取版本信息失败", result);
                                Intent in = new Intent();
                                if (user_first) {
                                    setting.edit().putBoolean("FIRST", false).commit();
                                    in.setClass(WelcomeActivity.this, LoginActivity.class);
                                } else {
                                    in.setClass(WelcomeActivity.this, LoginActivity.class);
                                }
                                startActivity(in);
                                finish();
                            } else {
                                // 将更新信息放入到共享文件中
                                SharedPreferences share = getSharedPreferences("updateInfo", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = share.edit();
                                editor.putString("downloadUrl",
                                        update.getDownloadUrl());
                                editor.commit();
                                // A null version, or a version part that is not an integer, throws
                                // here and lands in the catch below, which shows a toast and opens
                                // login.
                                int i = compareVersion(update.getVersion().trim(), pi.versionName);
                                if (i > 0) {
                                    // 发版本
                                    if (update.getUpdateFlag().trim()
                                            .equalsIgnoreCase("1")) {// 可忽略升级
                                        alertDialog("1", update.getAppUpdateUrl(), update.getUpdateInfo());
                                    } else if (update.getUpdateFlag().trim().equalsIgnoreCase("2")) {
                                        downFile(update.getAppUpdateUrl(), update.getUpdateInfo());
                                        backisyes = false;
                                    }

                                } else {// 不需要更新
                                    Intent in = new Intent();
                                    if (user_first) {
                                        setting.edit().putBoolean("FIRST", false).commit();
                                        in.setClass(WelcomeActivity.this, LoginActivity.class);
                                    } else {
                                        in.setClass(WelcomeActivity.this, LoginActivity.class);
                                    }
                                    startActivity(in);
                                    finish();
                                }
                            }
                        } else {
                            Log.e("获取版本信息失败", result);
                            Intent in = new Intent();
                            if (user_first) {
                                setting.edit().putBoolean("FIRST", false).commit();
                                in.setClass(WelcomeActivity.this, LoginActivity.class);
                            } else {
                                in.setClass(WelcomeActivity.this, LoginActivity.class);
                            }
                            startActivity(in);
                            finish();
                        }
                    } catch (Exception e) {
                        // JSON errors, missing keys and the version parse errors above all end
                        // here with a toast and a move to login.
                        Toast.makeText(WelcomeActivity.this, "获取版本信息失败，请检查您的网络！", Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                        startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
                        finish();
                    }
                }
            }
        }.execute();
    }

    /**
     * 按数字逐段比较版本号（1.10 比 1.9 新，缺的段当 0）
     *
     * @return 正数表示 a 较新
     */
    private static int compareVersion(String a, String b) {
        // Parts are compared as integers, not text; e.g. "1.10" vs "1.9": part 0 gives 1-1=0, part
        // 1 gives 10-9=1, so a is newer; "2" vs "2.0.1" pads the missing parts with 0 and returns
        // 0-1=-1.
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int k = 0; k < Math.max(x.length, y.length); k++) {
            int d = (k < x.length ? Integer.parseInt(x[k]) : 0) - (k < y.length ? Integer.parseInt(y[k]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    /**
     * 版本更新提示
     */
    private void alertDialog(String flag, final String url, String info) {
        // "Update now" starts the download and locks the back key; "Later" and cancelling the
        // dialog both open LoginActivity.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("发现新版本");
        if (info == null || "".equals(info)) {
            dialog.setMessage("是否选择更新");
        } else {
            dialog.setMessage(info);
        }
        dialog.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The server's update text is not reused here; the progress dialog shows a fixed
                // wait message instead.
                downFile(url, "请稍后...");
                backisyes = false;
            }
        });
        dialog.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent in = new Intent();
                in.setClass(WelcomeActivity.this, LoginActivity.class);
                startActivity(in);
                finish();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialogInterface) {
                Intent in = new Intent();
                in.setClass(WelcomeActivity.this, LoginActivity.class);
                startActivity(in);
                finish();
            }

        });
        dialog.create().show();

    }

    /**
     * 版本更新提示
     */
    private void alertDialogtwo(String url, String info) {
        // Shows only a title and the given message, with no buttons.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("正在更新");
        dialog.setMessage(info);

        dialog.create().show();

    }

    private String downloadUrl;

    /**
     * Stores the URL for getPermission, which starts DownloadFileService with it.
     */
    private void startUpdate(String downLoadUrl) {
        this.downloadUrl = downLoadUrl;
        getPermission();
    }

    private void getPermission() {
        // When access is not yet granted only the request is made; the service is not started in
        // this call.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        } else {
            Intent updateIntent = new Intent(this, DownloadFileService.class);
            updateIntent.putExtra("appName", getResources().getString(R.string.app_name));
            updateIntent.putExtra("url", downloadUrl);
            startService(updateIntent);
        }
    }


    @Override
    public void onBackPressed() {
        // The default handling finishes the activity, and the user is then sent on to login
        // instead of leaving the app.
        super.onBackPressed();
        Intent in = new Intent();
        in.setClass(WelcomeActivity.this, LoginActivity.class);
        startActivity(in);
        finish();
    }

    @Override
    public void noNetWork() {
    }

    @Override
    public void netWorkRecovery(int netType) {
        // Each recovery schedules a fresh delayed check; the isFinishing guard stops it once the
        // splash has closed.
        nextActivity();
    }

    /**
     * 判断网络状态
     */
    public class ConnectionDetector {

        private Context _context;

        public ConnectionDetector(Context context) {
            this._context = context;
        }

        /**
         * Returns true if any network reports CONNECTED; a null manager or a null network array
         * gives false.
         */
        public boolean isConnectingToInternet() {
            ConnectivityManager connectivity = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo[] info = connectivity.getAllNetworkInfo();
                if (info != null) {
                    for (int i = 0; i < info.length; i++) {
                        if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }
    }

    /**
     * 获取app参数配置
     */
    private void getAppParameters() {

        // Uses BASE_SERVER_ROOT rather than the update check's base address; an empty reply, a
        // non-"0" flag or a parse error is only logged and never changes the screen flow.
        Map<String, String> map = new HashMap<String, String>();
        map.put("verbId", "getAppParameters");
        String httpUrl = Constant.BASE_SERVER_ROOT + "/baseFunctionAction.do";
        new HttpsGetDataTask(httpUrl, map, this) {
            @Override
            protected void onPreExecute() {

            }

            @Override
            protected void onPostExecute(String result) {
                if (StringUtil.isEmpty(result)) {
                    Log.e("获取app参数配置失败", "result为空");
                } else {
                    try {
                        JSONObject jo = new JSONObject(result);
                        String flag = jo.getString("flag");
                        if ("0".equals(flag)) {// 成功
                            String data = jo.getString("data");
                            saveAppParameter(data);
                        }
                    } catch (Exception e) {
                        Log.e("获取app参数配置失败", result + "--" + e.getMessage());
                        e.printStackTrace();
                    }
                }
            }
        }.execute();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While backisyes is false (a download in progress) the back key is not passed to the
        // default handling, so it neither finishes the activity nor reaches onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (backisyes) {
                return super.onKeyDown(keyCode, event);
            } else {
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void showError(final String msg) {
        // Lets background code show a toast by posting it to the UI thread.
        runOnUiThread(new Runnable() { // Only the original thread that
            // created a view hierarchy can
            // touch its views.
            public void run() {
                Toast.makeText(WelcomeActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void downFile(String url, String msg) {
        // A new dialog is built on each call and cannot be cancelled; the empty number format
        // hides the current/max count text.
        progressDialogok = new ProgressDialog(this);
        progressDialogok.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);// 设置风格为长进度条
        progressDialogok.setTitle("正在下载");
        progressDialogok.setMessage(msg);
        progressDialogok.setProgress(0);// 设置进度条的初始位置
        progressDialogok.setProgressNumberFormat("");
        progressDialogok.show();
        progressDialogok.setCanceledOnTouchOutside(false);
        progressDialogok.setCancelable(false);
        // The presenter drives the download; progress, size and outcome arrive through
        // downLoading, setMax, downSuccess and downFial.
        presenter.downFile(url);
        Log.d("SettingActivity", "downFile: ");
    }

    public void downLoading(final int i) {
        runOnUiThread(new Runnable() {
            public void run() {
                // Posted to the UI thread because callers may report progress from a worker
                // thread.
                progressDialogok.setProgress(i);// 更新当前下载进度

            }
        });
    }

    public void downSuccess() {
        // The back key is unlocked before anything else, so it works again even if the install
        // step below stops early.
        backisyes = true;
        runOnUiThread(new Runnable() {
            public void run() {
                if (progressDialogok != null && progressDialogok.isShowing()) {
                    progressDialogok.dismiss();
                }
                String filePath = "";
                // The APK is looked up in the external storage root when mounted, otherwise under
                // a fixed fallback directory.
                if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
                    filePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                } else {
                    filePath = "/mnt/sdcard2/files/villPhone";
                }

                String path = filePath + "/软件名字.apk";
                // Opens the installer only when the downloaded file has this app's package name
                // and the same signatures as the installed app.
                if (!isSignedAsInstalledApp(path)) {
                    Toast.makeText(WelcomeActivity.this, "更新失败", Toast.LENGTH_LONG).show();
                    return;
                }
                Intent i = new Intent(Intent.ACTION_VIEW);
                Log.e("file", path);
                FileProvider7.getUriForFile(getApplicationContext(), new File(path));
                // Fills the intent's data and MIME type for the APK through FileProvider7, so the
                // installer receives a provider URI for the file.
                FileProvider7.setIntentDataAndType(getApplicationContext(),
                        i,
                        "application/vnd.android.package-archive",
                        new File(path),
                        true);
                // Needed because the intent is started with a flag for a new task, separate from
                // this activity's task.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
        });
    }

    private boolean isSignedAsInstalledApp(String apkPath) {
        PackageManager pm = getPackageManager();
        // Returns false for an unreadable archive, one with no signatures, or one whose package
        // name differs from this app's.
        PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares element by element, so the signature count and order must
            // match exactly.
            return Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    public void downFial() {
        // Unlocks the back key and closes the download dialog with a failure toast; the user stays
        // on this screen.
        backisyes = true;
        runOnUiThread(new Runnable() {
            public void run() {
                progressDialogok.cancel();
                Toast.makeText(WelcomeActivity.this, "更新失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    public void setMax(final long total) {
        runOnUiThread(new Runnable() {
            public void run() {
                // The long total is narrowed to int; a total above Integer.MAX_VALUE would wrap to
                // a wrong maximum.
                progressDialogok.setMax((int) total);// 设置最大值
            }
        });
    }

}
