/*
 * Tests the script-facing bridge classes from a WebViewUtilsActivity opened after login. Each
 * script call is posted as a FutureTask to a HandlerThread named JavaBridge, while the test thread
 * keeps the main looper moving through waitUntil, so a bridge method that waits on the main thread
 * can finish. The optional meanwhile runnable runs on every poll, which lets a test feed in a
 * location fix while the bridge waits for it. Results are read back through the WebView shadow:
 * the last loaded URL and the number of goBack calls.
 */
package com.dallerio.basic;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.location.LocationProviderProxy;
import com.dallerio.JobTest;
import com.dallerio.areajzdochome.R;
import com.dallerio.basic.activity.LoginActivity;
import com.dallerio.basic.activity.WebViewUtilsActivity;
import com.dallerio.basic.js.InJavascript412;
import com.dallerio.basic.js.InJavascript420;
import com.dallerio.util.js.LoadHealthChartJs412;
import com.dallerio.util.js.LoadHealthChartJs420;
import com.dallerio.util.js.LoadHealthRecordChartConstant;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 网页脚本调用的桥 InJavascript412/420、LoadHealthChartJs412/420：宿主是登录后打开的网页界面，
 * 脚本的调用像在真机上一样在网页的 JavaBridge 线程上进行。
 */
public class JsBridgeTest extends JobTest {

    /**
     * Created and started in openPage and quit in stopBridge, so each test gets its own bridge
     * thread.
     */
    private HandlerThread bridge;
    private WebViewUtilsActivity web;
    private WebView wv;
    /**
     * The activity's own views, handed to every bridge constructor.
     */
    private TextView title, fn;
    private ImageButton back;
    /** 等脚本的调用时主线程这边同时做的事（如送来定位） */
    private Runnable meanwhile;

    @Before
    public void openPage() {
        // Logging in first puts the nurse into SharedPreferences, which the bridge getters read.
        login("13800000001", "abc123");
        Intent i = new Intent(context(), WebViewUtilsActivity.class);
        i.putExtra("url", "http://127.0.0.1/page/archive.html");
        i.putExtra("title", "健康档案");
        web = launch(WebViewUtilsActivity.class, i);
        wv = (WebView) web.findViewById(R.id.webview);
        title = (TextView) web.findViewById(R.id.title);
        back = (ImageButton) web.findViewById(R.id.backImg);
        fn = (TextView) web.findViewById(R.id.function_textview);
        bridge = new HandlerThread("JavaBridge");
        bridge.start();
    }

    @After
    public void stopBridge() {
        bridge.quit();
    }

    /** 脚本在 JavaBridge 线程上调用，主线程照常运转，返回调用的结果 */
    private <T> T call(Callable<T> js) {
        final FutureTask<T> task = new FutureTask<T>(js);
        // The task runs on the bridge looper, never on the test thread, so the call behaves as it
        // would from page script.
        new Handler(bridge.getLooper()).post(task);
        waitUntil("the script's call", new Callable<Boolean>() {
            public Boolean call() {
                // Runs on every poll, not once, so a fix can arrive whenever the bridge asks for
                // one.
                if (meanwhile != null) {
                    meanwhile.run();
                }
                return task.isDone();
            }
        });
        // Settled after the call so UI work it posted to the main thread is done before the test
        // checks views.
        settle();
        try {
            return task.get();
        } catch (Exception e) {
            // task.get wraps a failure inside the call in ExecutionException; it is rethrown here
            // as an AssertionError.
            throw new AssertionError(e);
        }
    }

    @Test
    public void pageReadsTheNurseFromPrefsAndSettings() {
        final InJavascript420 a = new InJavascript420(web, title, back, wv, fn, null);
        final InJavascript412 b = new InJavascript412(web, title, back, wv, fn);
        // Full years from the birth date in the nurse's ID up to today, so the expected age stays
        // right as time passes.
        String age = String.valueOf(Period.between(LocalDate.of(1990, 3, 7), LocalDate.now()).getYears());
        String expected = "王芳|410105199003071520|" + age + "|009|女|1001|13800000001|";
        // Both bridge versions must return the same seven fields, which is why the expected text
        // appears twice; the two resident-side getters add nothing to the end.
        assertEquals(expected + expected, call(new Callable<String>() {
            public String call() {
                return a.getName() + "|" + a.getIdNo() + "|" + a.getAge() + "|" + a.getTenantId() + "|"
                        + a.getSex() + "|" + a.getUserId() + "|" + a.getMobileTel() + "|"
                        + b.getName() + "|" + b.getIdNo() + "|" + b.getAge() + "|" + b.getTenantId() + "|"
                        + b.getSex() + "|" + b.getUserId() + "|" + b.getMobileTel() + "|"
                        // 居民端的键，本应用不存：空
                        + a.getPid() + a.getSecurityUserbaseInfoId();
            }
        }));
    }

    @Test
    public void pageSetsTitleBackButtonAndFunctionButton() {
        final InJavascript420 js = new InJavascript420(web, title, back, wv, fn, null);
        call(new Callable<Void>() {
            public Void call() {
                js.setTitle("我的健康档案");
                js.goBackCustom("http://127.0.0.1/page/index.html");
                js.hintMessage("档案已保存");
                js.setFunction("提交");
                return null;
            }
        });
        assertEquals("我的健康档案", text(web, R.id.title));
        assertEquals("档案已保存", ShadowToast.getTextOfLatestToast());
        // goBackCustom makes the back button load the given URL instead of going back.
        click(web, R.id.backImg);
        assertEquals("http://127.0.0.1/page/index.html", shadowOf(wv).getLastLoadedUrl());
        assertEquals("提交", text(web, R.id.function_textview));
        // After setFunction, clicking the function label loads the initSubmit script URL into the
        // page.
        click(web, R.id.function_textview);
        assertEquals("javascript:initSubmit()", shadowOf(wv).getLastLoadedUrl());

        // 默认的返回：网页能后退（点过一个链接）就后退，不能就关闭界面；"关闭"也关闭界面
        shadowOf(wv).pushEntryToHistory("http://127.0.0.1/page/archive.html");
        shadowOf(wv).pushEntryToHistory("http://127.0.0.1/page/detail.html");
        call(new Callable<Void>() {
            public Void call() {
                js.goBack();
                js.setFunction("关闭");
                return null;
            }
        });
        // The first click spends that one step, so the page stays open; the second click finds no
        // history and finishes the activity.
        click(web, R.id.backImg);
        assertEquals(1, shadowOf(wv).getGoBackInvocations());
        assertFalse(web.isFinishing());
        click(web, R.id.backImg);
        assertTrue(web.isFinishing());
        assertEquals("关闭", text(web, R.id.function_textview));
    }

    @Test
    public void pageOpensTheLoginScreen() {
        // Called on the test thread, not through call(); each follow takes the intent it started,
        // so the second follow sees only the second start.
        new InJavascript420(web, title, back, wv, fn, null).doLogin();
        follow(web, LoginActivity.class);
        new InJavascript412(web, title, back, wv, fn).doLogin();
        follow(web, LoginActivity.class);
    }

    /** 18位身份证的性别看第17位，末位是校验码（可能是X） */
    @Test
    public void zhuSuTakesSexFromTheSexDigit() {
        new InJavascript420(web, title, back, wv, fn, null).goZhuSu("1", "李明", "11010519491231002X", "", "009");
        // Digit 17 of this ID is 2, even, so female; the ID below has 3, odd, so male, and its
        // last character is a plain digit 0.
        assertEquals("女", shadowOf(web).getNextStartedActivity().getStringExtra("sex"));
        new InJavascript412(web, title, back, wv, fn).goZhuSu("1", "李明", "110105194912310030", "", "009");
        assertEquals("男", shadowOf(web).getNextStartedActivity().getStringExtra("sex"));
    }

    @Test
    public void datePickerAnswersThePage() {
        final InJavascript412 js = new InJavascript412(web, title, back, wv, fn);
        call(new Callable<Void>() {
            public Void call() {
                js.getDatePicker();
                return null;
            }
        });
        // The dialog that the bridge showed through the main thread.
        final DatePickerDialog dpd = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The date is set and confirmed on the bridge thread too, and call() then settles so the
        // answer reaches the WebView.
        call(new Callable<Void>() {
            public Void call() {
                dpd.updateDate(2025, 5, 18);
                dpd.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                return null;
            }
        });
        // DatePicker months count from zero, so month index 5 is written as 6, with no zero
        // padding on the month.
        assertEquals("javascript:showVisitDate('2025-6-18')", shadowOf(wv).getLastLoadedUrl());
    }

    /** 宿主收到 GET_LOCATION 就经高德定位取一次位置，交给桥 */
    private Handler locationHost() {
        // Any message to this handler starts one AMap network location request.
        return new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                LocationManagerProxy.getInstance(web).requestLocationData(LocationProviderProxy.AMapNetwork, -1, 10,
                        new AMapLocationListener() {
                            public void onLocationChanged(AMapLocation l) {
                                // A non-zero AMap error code hands its message to the bridge
                                // through the static err and leaves locationFlag unchanged.
                                if (l.getAMapException().getErrorCode() != 0) {
                                    InJavascript420.err = l.getAMapException().getErrorMessage();
                                    return;
                                }
                                // On success the fix and a fixed city go into the bridge's static
                                // fields, and locationFlag is set only after them.
                                InJavascript420.lat = l.getLatitude();
                                InJavascript420.lung = l.getLongitude();
                                InJavascript420.cityId = "410100";
                                InJavascript420.levelFlag = "2";
                                InJavascript420.cityName = "郑州市";
                                InJavascript420.locationFlag = true;
                            }

                            public void onLocationChanged(Location location) {
                            }
                        });
            }
        };
    }

    @Test
    public void pageAsksTheLocation() {
        // The location fields are static and would otherwise carry values over from another test.
        InJavascript420.locationFlag = false;
        InJavascript420.err = "";
        final InJavascript420 js = new InJavascript420(web, title, back, wv, fn, null);
        Callable<String> getLocation = new Callable<String>() {
            public String call() {
                return js.getLocation();
            }
        };
        // 宿主没给定位的 Handler：空
        assertEquals("", call(getLocation));
        // 宿主收到请求却一直不给定位：问六次后空
        js.setWebViewHandler(new Handler(Looper.getMainLooper()));
        assertEquals("", call(getLocation));

        js.setWebViewHandler(locationHost());
        final LocationManager lm = (LocationManager) web.getSystemService(Context.LOCATION_SERVICE);
        // The shadow LocationManager's network provider is turned on so a fix can be delivered.
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        final Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(34.75);
        fix.setLongitude(113.625);
        meanwhile = new Runnable() {
            public void run() {
                shadowOf(lm).simulateLocation(fix);
            }
        };
        // cityId and levelFlag come out as JSON numbers although they are set as strings; flag is
        // the string 0 on success.
        assertEquals("{\"lat\":34.75,\"lung\":113.625,\"cityId\":410100,\"levelFlag\":2,\"cityName\":\"郑州市\",\"flag\":\"0\"}",
                call(getLocation));

        // 定位服务没开：错误交给网页
        meanwhile = null;
        // Cleared so the earlier success is no longer flagged.
        InJavascript420.locationFlag = false;
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // With both providers off, the bridge answers with flag 1 and the error text instead of
        // coordinates.
        assertEquals("{\"flag\":\"1\",\"err\":\"定位服务未开启\"}", call(getLocation));
        // err is static too and is cleared for the tests that follow.
        InJavascript420.err = "";
    }

    @Test
    public void chartScriptAsksTheHostToDraw() {
        final List<Integer> got = new ArrayList<Integer>();
        final Handler host = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                // Only the message codes are recorded, in arrival order.
                got.add(msg.what);
            }
        };
        call(new Callable<Void>() {
            public Void call() {
                new LoadHealthChartJs412(web, wv, host).loadChartData();
                new LoadHealthChartJs420(web, wv, host).loadChartData();
                new LoadHealthChartJs420(web, wv).loadChartData(); // 宿主没给 Handler：不画
                return null;
            }
        });
        int draw = LoadHealthRecordChartConstant.LOAD_DATA;
        // Exactly two LOAD_DATA messages arrive, one from each bridge that was given the host.
        assertEquals("[" + draw + ", " + draw + "]", got.toString());
    }
}
