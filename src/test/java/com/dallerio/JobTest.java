/*
 * Base class for the Robolectric job tests: before each test it starts and resets StandInServer.
 * Its helpers launch activities, follow the intents those activities start, type and click, and
 * keep the main looper and background network threads moving. settle drives all of this: it
 * advances the main looper's clock in 50 ms steps while sleeping in real time, so replies from
 * background threads get posted and handled. waitUntil, toastAfter and login build on settle by
 * polling a condition until it holds or ten real seconds pass.
 */
package com.dallerio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.Callable;

import com.dallerio.areajzdochome.R;
import com.dallerio.basic.activity.LoginActivity;
import com.dallerio.basic.activity.MainActivity;
import com.dallerio.common.Constant;
import com.dallerio.standin.StandInServer;

import org.junit.Assert;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * 作业测试的基类：启动替身服务器，按 Android 的方式启动界面，等待网络回调。
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {

    @Before
    public void startServer() {
        StandInServer.start();
        StandInServer.reset();
    }

    protected Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** 按 Android 的方式启动一个界面 */
    protected <T extends Activity> T launch(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start and resume; settle then lets whatever
        // it posted or started on the way run.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    protected <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent(context(), cls));
    }

    /** 打开界面启动的下一个 Activity */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T follow(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent from the shadow's queue, so a second follow
        // from the same activity sees the next start, not this one.
        Intent next = shadowOf(from).getNextStartedActivity();
        Assert.assertNotNull("no activity started from " + from.getClass().getSimpleName(), next);
        Assert.assertEquals(expected.getName(), next.getComponent().getClassName());
        return launch(expected, next);
    }

    /** 让主线程与后台的网络请求走一会儿（主线程的时钟随之前进） */
    protected void settle() {
        settle(400);
    }

    /**
     * Always makes at least one pass, even for 0 ms. Each pass moves the main looper's virtual
     * clock 50 ms and sleeps 20 ms of real time; the default 400 ms gives about 20 passes, moving
     * the main clock up to roughly one second.
     */
    protected void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Returns quietly when interrupted; Thread.sleep has already cleared the interrupt
                // flag.
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    /** 等到条件成立（网络请求在后台线程里），最多 10 秒 */
    protected void waitUntil(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            // The condition is checked before any settling, so a condition that is already true
            // returns at once.
            while (!condition.call()) {
                Assert.assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
                settle(50);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
    }

    /** 做一个动作，等到有提示出现，返回提示的文字 */
    protected String toastAfter(Runnable action) {
        // Cleared first so a toast shown before the action can't satisfy the wait.
        ShadowToast.reset();
        action.run();
        waitUntil("a toast", new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        return ShadowToast.getTextOfLatestToast();
    }

    /** 点一下，返回随之出现的提示 */
    protected String toastOnClick(final Activity a, final int id) {
        return toastAfter(new Runnable() {
            public void run() {
                click(a, id);
            }
        });
    }

    /** 界面是否已关闭（用于 waitUntil） */
    protected static Callable<Boolean> finished(final Activity a) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return a.isFinishing();
            }
        };
    }

    /** 从替身服务器的文件地址取回一个文件 */
    protected static byte[] served(String path) throws Exception {
        InputStream in = new URL(Constant.AREA_API_FILE_ADDRESS + path).openStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /** 从登录界面登录，进入主界面 */
    protected MainActivity login(String phone, String password) {
        final LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.account_edit, phone);
        type(login, R.id.password_edit, password);
        click(login, R.id.login_btn);
        waitUntil("MainActivity", new Callable<Boolean>() {
            public Boolean call() {
                // peek leaves the intent queued so follow below can still take it.
                return shadowOf(login).peekNextStartedActivity() != null;
            }
        });
        return follow(login, MainActivity.class);
    }

    protected void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Only click settles; type changes text without letting the app react.
        settle();
    }

    protected void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** 界面上所有看得见的文字 */
    protected static String visibleTexts(View v) {
        StringBuilder sb = new StringBuilder();
        // A view that is not VISIBLE hides its whole subtree, children included.
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            // Each non-empty text is followed by " | ", in depth-first order; a layout holding
            // TextViews A and B yields "A | B | ".
            sb.append(((TextView) v).getText()).append(" | ");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                sb.append(visibleTexts(g.getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
