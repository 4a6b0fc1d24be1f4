/*
 * Drives the app's start screen: it loads app parameters, checks the installed version against the
 * server's, offers or forces an update download, and handles having no network. For a newer server
 * version, newerVersion writes a small JSON data file, points StandInServer.DATA_PROPERTY at it
 * and resets the server. The @After method clears that property again. The helpers offer,
 * downloadEndsInFailure and startedLogin are chained by the update tests: wait for the offer
 * dialog, follow the progress dialog to the failure toast, then check that no login screen was
 * started.
 */
package com.dallerio.basic;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.dallerio.JobTest;
import com.dallerio.application.SystemApplcation;
import com.dallerio.areajzdochome.R;
import com.dallerio.basic.activity.LoginActivity;
import com.dallerio.basic.activity.MainActivity;
import com.dallerio.basic.activity.WelcomeActivity;
import com.dallerio.standin.StandInServer;
import com.zhy.base.fileprovider.FileProvider7;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 启动：应用参数、版本检查（不更新 / 可选更新 / 强制更新）、没有网络
 */
public class StartTest extends JobTest {

    /** 更新包：不是与已装应用签名相同的 APK */
    private static final String PACKAGE = "not a package signed like the app";

    /**
     * Runs after every test. System properties belong to the whole JVM, so a data file set by
     * newerVersion would otherwise still be in force in the next test.
     */
    @After
    public void defaultData() {
        System.clearProperty(StandInServer.DATA_PROPERTY);
    }

    /** 服务器改报一个新版本 9.9，带给定的 updateFlag（另一份小的数据文件） */
    private void newerVersion(String updateFlag) throws Exception {
        // A fresh temp file per call, so two calls in one test never share a path. deleteOnExit
        // removes it when the JVM ends.
        File f = File.createTempFile("standin-update", ".json");
        f.deleteOnExit();
        // Both update URLs point at the same served file, whose text body is PACKAGE. The
        // downloaded byte count therefore equals PACKAGE.length(), which downloadEndsInFailure
        // relies on.
        String json = "{\"appUpdate\": {\"version\": \"9.9\", \"updateFlag\": \"" + updateFlag + "\", \"updateInfo\": \"修复已知问题\","
                + " \"appUpdateUrl\": \"${files}/update/new.apk\", \"downloadUrl\": \"${files}/update/new.apk\"},"
                + " \"files\": {\"/update/new.apk\": {\"text\": \"" + PACKAGE + "\"}}}";
        Files.write(f.toPath(), json.getBytes("UTF-8"));
        // The property is set before reset is called, so the server is reset with the new file
        // path already in place.
        System.setProperty(StandInServer.DATA_PROPERTY, f.getPath());
        StandInServer.reset();
        // Marks external storage as mounted, because the downloaded package is read back from
        // Environment.getExternalStorageDirectory().
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private WelcomeActivity welcome() {
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        // Settles for 1500 before returning, so callers inspect the screen after its start-up
        // requests have had time to finish.
        settle(1500);
        return welcome;
    }

    /** 等到新的“发现新版本”对话框 */
    private AlertDialog offer(final Dialog before) {
        waitUntil("发现新版本", new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                // The dialog must differ from before. Without that, a second offer would match the
                // first dialog, which is still recorded as the latest. Passing null accepts the
                // first alert that shows.
                return d != before && d instanceof AlertDialog && d.isShowing();
            }
        });
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("发现新版本", shadowOf(offer).getTitle().toString());
        return offer;
    }

    /** 下载进度到了整个包，然后因签名不符提示“更新失败”，不去安装 */
    private void downloadEndsInFailure(final WelcomeActivity welcome) throws Exception {
        // Must be called while the progress dialog is still the latest dialog, that is, straight
        // after the download starts.
        final ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("正在下载", shadowOf(progress).getTitle().toString());
        waitUntil("更新失败", new Callable<Boolean>() {
            public Boolean call() {
                return "更新失败".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // PACKAGE is 33 ASCII characters, so 33 bytes. Both max and progress must reach 33,
        // meaning the whole file arrived before the failure.
        assertEquals(PACKAGE.length(), progress.getMax());
        assertEquals(PACKAGE.length(), progress.getProgress());
        File apk = new File(Environment.getExternalStorageDirectory(), "软件名字.apk");
        // The downloaded file stays on disk with the served text, even though the install step was
        // refused.
        assertEquals(PACKAGE, new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
        assertFalse(startedLogin(welcome));
    }

    /** 界面是否打开了登录界面（启动时还请求了存储权限） */
    private boolean startedLogin(WelcomeActivity welcome) {
        Intent next;
        // Drains the whole queue of started intents, since other starts, such as the storage
        // permission request, can come before the login intent. Each call consumes what it reads,
        // so a second call on the same activity sees only later starts.
        while ((next = shadowOf(welcome).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && LoginActivity.class.getName().equals(next.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void sameVersionLoadsParametersAndOpensLogin() {
        WelcomeActivity welcome = welcome();
        // An empty default makes a missing parameter fail the contains check instead of throwing.
        String params = welcome.getSharedPreferences("appConfig", 0).getString("appParameter", "");
        assertTrue(params, params.contains("SERVICE_PHONE") && params.contains("4000000000"));
        follow(welcome, LoginActivity.class);
    }

    /** 版本号按数字比较：已装的 9.10 比服务器的 9.9 新，不提示更新 */
    @Test
    public void versionsCompareByNumber() throws Exception {
        newerVersion("1");
        // The installed version becomes 9.10. Compared as text, "9.10" sorts before "9.9".
        // Compared by number, 10 > 9, so there is no offer and login opens directly.
        shadowOf(context().getPackageManager()).getInternalMutablePackageInfo(context().getPackageName()).versionName = "9.10";
        assertTrue(startedLogin(welcome()));
    }

    /** 主界面刷新时新的先 onStart、旧的后 onStop：网络回调仍到新主界面 */
    @Test
    public void refreshedMainKeepsNetworkCallbacks() {
        login("13800000001", "abc123");
        // The old main screen is set up first, the new one launched, and only then is the old one
        // paused and stopped. This gives the order new onStart before old onStop.
        ActivityController<MainActivity> old = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = launch(MainActivity.class);
        old.pause().stop();
        ((SystemApplcation) main.getApplication()).notifyNetWorkConnectedFailed();
        settle();
        // The no-network layer shows on the new screen, so the callback was not lost when the old
        // screen stopped.
        assertEquals(View.VISIBLE, main.findViewById(R.id.no_network_acrivity).getVisibility());
    }

    @Test
    public void newerVersionOffersUpdateLaterOrNow() throws Exception {
        newerVersion("1");
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        AlertDialog offer = offer(null);
        assertEquals("修复已知问题", shadowOf(offer).getMessage().toString());
        // The negative button is the "later" choice. Start-up goes on to login.
        offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // 以后再说
        settle();
        follow(welcome, LoginActivity.class);

        welcome = launch(WelcomeActivity.class);
        // Passing the first offer makes the wait pick up only the dialog from the second launch.
        offer = offer(offer);
        assertEquals("立即更新", offer.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        downloadEndsInFailure(welcome);
    }

    @Test
    public void forcedUpdateDownloadsAtOnce() throws Exception {
        // Flag "2" skips the offer dialog, so the test waits for the ProgressDialog directly.
        newerVersion("2");
        // Clears earlier toasts so the failure toast checked later comes from this run.
        ShadowToast.reset();
        WelcomeActivity welcome = launch(WelcomeActivity.class);
        waitUntil("下载", new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof ProgressDialog;
            }
        });
        downloadEndsInFailure(welcome);
    }

    /** 签名相符的安装包经应用声明的 FileProvider 交给安装程序（WelcomeActivity.downSuccess 的安装一步） */
    @Test
    public void installerGetsThePackageThroughTheFileProvider() {
        File apk = new File(Environment.getExternalStorageDirectory(), "软件名字.apk");
        // The URI is built from the path alone. The file does not have to exist here.
        Uri uri = FileProvider7.getUriForFile(context(), apk);
        assertEquals("content", uri.getScheme());
        assertEquals("com.dallerio.areajzdochome.android7.fileprovider", uri.getAuthority());
        assertEquals("软件名字.apk", uri.getLastPathSegment());
        Intent i = new Intent(Intent.ACTION_VIEW);
        FileProvider7.setIntentDataAndType(context(), i, "application/vnd.android.package-archive", apk, true);
        assertEquals(uri, i.getData());
        // The read grant flag lets the installer open the content URI.
        assertTrue((i.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void noNetworkShowsNoConnection() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both mobile and Wi-Fi report DISCONNECTED, and the active network is null, so every
        // network the app looks at appears down.
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        shadowOf(cm).setActiveNetworkInfo(null);
        WelcomeActivity welcome = welcome();
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.no_connection).getVisibility());
        assertEquals("你的网络出错啦！", ShadowToast.getTextOfLatestToast());
        // With no connection, start-up stops at the error layer and never reaches login.
        assertFalse(startedLogin(welcome));
    }
}
