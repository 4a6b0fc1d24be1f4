package com.dallerio.standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dallerio.basic.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/**
 * The start: stands in for the phone's launcher. It starts the stand-in server, then launches the app
 * the way Android does (Robolectric creates SystemApplcation from the manifest, then WelcomeActivity),
 * and follows the screens the app opens by itself, printing each screen's class and visible texts,
 * until nothing new is started for a few seconds. It plays the host's part only; it taps nothing.
 * Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    private static final long QUIET_MILLIS = 4000;

    @Test
    public void start() throws Exception {
        StandInServer.start();
        // A launcher sends ACTION_MAIN with CATEGORY_LAUNCHER; this intent names only the
        // activity, with no action.
        Activity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        String shown = null;
        Toast lastToast = null;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < QUIET_MILLIS) {
            // let background HTTP threads finish and the main looper (with its delayed posts) run
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);

            String screen = activity.getClass().getName() + "\n" + texts(activity.getWindow().getDecorView());
            if (!screen.equals(shown)) {
                System.out.println("== " + screen);
                shown = screen;
            }
            Toast toast = ShadowToast.getLatestToast();
            if (toast != null && toast != lastToast) {
                System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
                lastToast = toast;
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                System.out.println("-> " + next.getComponent().getClassName());
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                // Android would pause and stop the previous screen; here its onPause and onStop
                // never run.
                activity = Robolectric.buildActivity(cls, next).setup().get();
                quietSince = System.currentTimeMillis();
            }
        }
    }

    /** The texts of the shown TextViews / Buttons of a view tree (an empty EditText shows its hint in brackets). */
    private static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (!view.isShown()) {
            return "";
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            if (tv.getText().length() > 0) {
                sb.append("   ").append(tv.getText()).append('\n');
            } else if (tv instanceof EditText && tv.getHint() != null) {
                sb.append("   [").append(tv.getHint()).append("]\n");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                sb.append(texts(group.getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
