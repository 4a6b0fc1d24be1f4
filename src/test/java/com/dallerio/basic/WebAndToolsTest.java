/*
 * Opens screens directly with Intents carrying the extras they read. This covers the article web
 * view and its menu (bookmark, font, share), QR-code login, the PDF viewer, text editing, the
 * about screen, the main screen's side menu, and the share callback activities. Bookmark state
 * lives on the server: a screen opened after a change shows the new star, while a screen opened
 * earlier keeps its old one and gets the server's refusal. loaded waits for a screen's loading
 * dialog to close. The EventBus subscriber Edits collects what EditTextActivity posts.
 */
package com.dallerio.basic;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.dallerio.JobTest;
import com.dallerio.areajzdochome.R;
import com.dallerio.areajzdochome.WBShareActivity;
import com.dallerio.areajzdochome.wxapi.WXEntryActivity;
import com.dallerio.basic.activity.AboutActivity;
import com.dallerio.basic.activity.EditTextActivity;
import com.dallerio.basic.activity.MainActivity;
import com.dallerio.basic.activity.ScanningLoginActivity;
import com.dallerio.basic.activity.SeePDFActivity;
import com.dallerio.basic.activity.WebViewUtilsActivity;
import com.dallerio.common.Constant;
import com.dallerio.event.ModifyEventBean;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 网页与收藏、扫码登录、PDF、编辑文字、关于与右侧菜单、分享回调。
 * 应用里没人打开的界面按 Android 的方式用 Intent 带上界面读的 extras 打开。
 */
public class WebAndToolsTest extends JobTest {

    /**
     * Every openArticle call uses the same news id, so all article screens in a test share one
     * server-side bookmark.
     */
    private static final String ARTICLE = "http://127.0.0.1/news/N2001.html";
    private static final String IMG = Constant.AREA_API_FILE_ADDRESS + "/upload/icons/nurse.png";

    /** 等界面的加载框关掉（请求回来了） */
    private void loaded() {
        // Requires a dialog to have been shown already, since getLatestDialog is read without a
        // null check.
        waitUntil("the request", new Callable<Boolean>() {
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
    }

    private WebViewUtilsActivity openArticle() {
        Intent i = new Intent(context(), WebViewUtilsActivity.class);
        i.putExtra("url", ARTICLE);
        i.putExtra("title", "冬季护理要点");
        i.putExtra("newsid", "N2001");
        i.putExtra("newstitle", "冬季护理要点");
        i.putExtra("imgurl", IMG);
        // Each call starts a new screen, so several screens on the same article can be open at
        // once.
        WebViewUtilsActivity web = launch(WebViewUtilsActivity.class, i);
        loaded();
        return web;
    }

    /** 点右上角的菜单按钮，返回弹出的菜单 */
    private PopupWindow menu(Activity web) {
        click(web, R.id.function_textview);
        // The latest popup window is tracked on the application shadow.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(p.isShowing());
        return p;
    }

    private String tapMenu(final Activity web, final int id) {
        return toastAfter(new Runnable() {
            public void run() {
                // Opens a fresh menu and taps an item inside toastAfter, which returns the toast
                // text that follows.
                menu(web).getContentView().findViewById(id).performClick();
            }
        });
    }

    /** 菜单里收藏的星（看完点外面关掉菜单） */
    private int star(Activity web) {
        PopupWindow p = menu(web);
        ImageView img = (ImageView) p.getContentView().findViewById(R.id.MenuItem01_Image);
        // Dismissed before returning, so the next menu call opens a new popup.
        p.dismiss();
        // Returns the resource id the star drawable was made from: blue for not bookmarked, yellow
        // for bookmarked.
        return shadowOf(img.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void articleBookmarkFontAndShare() {
        login("13800000001", "abc123");
        WebViewUtilsActivity web = openArticle();
        WebView wv = (WebView) web.findViewById(R.id.webview);
        assertEquals(ARTICLE, shadowOf(wv).getLastLoadedUrl());
        assertEquals("冬季护理要点", text(web, R.id.title));
        assertEquals(R.mipmap.news_collection_blue, star(web));

        assertEquals("收藏成功！", tapMenu(web, R.id.MenuItem01));
        assertEquals(R.mipmap.news_collection_click_yellow, star(web));
        // A new screen on the same article reads the bookmark state back from the server and shows
        // the yellow star.
        WebViewUtilsActivity again = openArticle();
        assertEquals(R.mipmap.news_collection_click_yellow, star(again));
        assertEquals("取消收藏成功！", tapMenu(again, R.id.MenuItem01));
        assertEquals(R.mipmap.news_collection_blue, star(openArticle()));

        menu(web).getContentView().findViewById(R.id.font_ll).performClick();
        // Each tap on the font item toggles between LARGER and NORMAL.
        assertEquals(WebSettings.TextSize.LARGER, wv.getSettings().getTextSize());
        menu(web).getContentView().findViewById(R.id.font_ll).performClick();
        assertEquals(WebSettings.TextSize.NORMAL, wv.getSettings().getTextSize());

        menu(web).getContentView().findViewById(R.id.share_ll).performClick();
        // The started activity wraps the send intent in EXTRA_INTENT, as a chooser intent does.
        Intent send = shadowOf(web).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The share text is the news title, then the fixed label, then the article URL, separated
        // by newlines.
        assertEquals("冬季护理要点\n健康资讯\n" + ARTICLE, send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(IMG, send.getStringExtra("imgurl"));
    }

    @Test
    public void bookmarkRefusedByTheServerShowsItsErr() {
        login("13800000001", "abc123");
        WebViewUtilsActivity a = openArticle();
        // b is opened before a bookmarks the article, so b still shows the blue star and offers to
        // bookmark.
        WebViewUtilsActivity b = openArticle();
        assertEquals("收藏成功！", tapMenu(a, R.id.MenuItem01));
        assertEquals("该记录已收藏！", tapMenu(b, R.id.MenuItem01));
        // After the refusal, b's star stays blue. The screen does not switch to the server's
        // state.
        assertEquals(R.mipmap.news_collection_blue, star(b));
        // c is opened while the article is bookmarked, so it shows yellow. a then removes the
        // bookmark, and c's attempt to remove it is refused.
        WebViewUtilsActivity c = openArticle();
        assertEquals("取消收藏成功！", tapMenu(a, R.id.MenuItem01));
        assertEquals("该记录未收藏！", tapMenu(c, R.id.MenuItem01));
        assertEquals(R.mipmap.news_collection_click_yellow, star(c));
    }

    private ScanningLoginActivity scan(String code) {
        Intent i = new Intent(context(), ScanningLoginActivity.class);
        i.putExtra("code", code);
        return launch(ScanningLoginActivity.class, i);
    }

    @Test
    public void qrCodeLogin() {
        login("13800000001", "abc123");
        ScanningLoginActivity s = scan("QR-7f3a9c");
        assertEquals("扫码登录", text(s, R.id.title));
        // A non-empty code is accepted. The screen finishes after the success toast.
        assertEquals("居民门户网站已登录！", toastOnClick(s, R.id.yes_login));
        assertTrue(s.isFinishing());
    }

    @Test
    public void qrCodeRefusedThenCancelled() {
        login("13800000001", "abc123");
        ScanningLoginActivity s = scan("");
        // An empty code is refused, and the screen stays open until cancel is tapped.
        assertEquals("二维码已失效，请重新扫描！", toastOnClick(s, R.id.yes_login));
        assertFalse(s.isFinishing());
        click(s, R.id.cancel);
        assertTrue(s.isFinishing());
    }

    @Test
    public void closeButtonsGoBackToMain() {
        MainActivity main = login("13800000001", "abc123");
        Intent i = new Intent(context(), WebViewUtilsActivity.class);
        i.putExtra("htmlContent", "<p>服务协议</p>");
        // Passing htmlContent instead of a url loads the markup through loadDataWithBaseURL. The
        // flag "other" makes the top-right action read "close".
        i.putExtra("flag", "other");
        WebViewUtilsActivity web = launch(WebViewUtilsActivity.class, i);
        assertEquals("<p>服务协议</p>", shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data);
        ScanningLoginActivity s = scan("QR-7f3a9c");
        assertEquals("关闭", text(web, R.id.function_textview));
        click(web, R.id.function_textview);
        // Close finishes both this web screen and the scan screen opened after it, but not the
        // main screen.
        assertTrue(web.isFinishing() && s.isFinishing());
        assertFalse(main.isFinishing());
    }

    private SeePDFActivity pdf(String path) {
        Intent i = new Intent(context(), SeePDFActivity.class);
        // The path is appended to the file server address. The saved name is the last path segment
        // plus ".pdf".
        i.putExtra("path", Constant.AREA_API_FILE_ADDRESS + path);
        return launch(SeePDFActivity.class, i);
    }

    @Test
    public void pdfDownloadsOnceAndShows() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "download");
        dir.mkdirs();
        SeePDFActivity p = pdf("/docs/health-report.pdf");
        assertEquals("体检报告", text(p, R.id.title));
        loaded();
        // "health-report.pdf" gets a second ".pdf" added, giving health-report.pdf.pdf in the
        // download folder.
        File f = new File(dir, "health-report.pdf.pdf");
        // Read as ISO-8859-1 so each byte maps to one char and the %PDF header can be compared as
        // text.
        assertTrue(new String(Files.readAllBytes(f.toPath()), "ISO-8859-1").startsWith("%PDF"));
        assertFalse(p.isFinishing());
        // 再打开用下载过的文件
        assertTrue(f.setLastModified(1000000000000L));
        ShadowToast.reset();
        SeePDFActivity again = pdf("/docs/health-report.pdf");
        settle(1000);
        assertEquals(1000000000000L, f.lastModified());
        assertFalse(again.isFinishing());
        // The second open shows no toast and keeps the marker time, so it used the stored file.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    /** 打开一个下载不成的PDF：提示，界面关掉 */
    private void pdfFails(String path, final String toast) {
        ShadowToast.reset();
        SeePDFActivity p = pdf(path);
        waitUntil(toast, new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.showedToast(toast);
            }
        });
        settle();
        // Exactly one toast, and the screen finishes after it.
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(p.isFinishing());
    }

    @Test
    public void pdfNotDownloadedClosesTheScreen() {
        // 手机上没有下载目录：存不下
        pdfFails("/docs/health-report.pdf", "下载pdf文件失败！");
        // 服务器没有这个文件
        new File(Environment.getExternalStorageDirectory(), "download").mkdirs();
        pdfFails("/docs/no-such-report.pdf", "加载失败！");
    }

    /** 收 EditTextActivity 发出的修改 */
    public static class Edits {
        /**
         * EventBus 2.x finds subscriber methods by the name onEvent. Each posted ModifyEventBean
         * is appended to this list.
         */
        final List<ModifyEventBean> got = new ArrayList<ModifyEventBean>();

        public void onEvent(ModifyEventBean bean) {
            got.add(bean);
        }
    }

    private EditTextActivity edit(String title) {
        Intent i = new Intent(context(), EditTextActivity.class);
        i.putExtra("title", title);
        i.putExtra("txt", "伤口护理");
        // The limit is 10 characters. The typed text is cut to its first 10: four characters, a
        // pause mark, then five more.
        i.putExtra("int", 10);
        return launch(EditTextActivity.class, i);
    }

    @Test
    public void editTextLimitedAndSaved() {
        Edits edits = new Edits();
        EventBus.getDefault().register(edits);
        try {
            EditTextActivity e = edit("修改擅长");
            assertEquals("修改擅长", text(e, R.id.title));
            assertEquals("伤口护理", text(e, R.id.valueET));
            assertEquals("字数限制10", text(e, R.id.xz_tv));
            assertEquals("保存", text(e, R.id.function_textview));
            type(e, R.id.valueET, "伤口护理、导尿管护理、老年慢病护理");
            assertEquals("伤口护理、导尿管护理", text(e, R.id.valueET));
            click(e, R.id.function_textview);
            assertTrue(e.isFinishing());
            // Exactly one event, carrying the title as flag and the cut text.
            assertEquals(1, edits.got.size());
            assertEquals("修改擅长", edits.got.get(0).flag);
            assertEquals("伤口护理、导尿管护理", edits.got.get(0).txt);
            // 不认识的标题：不发
            EditTextActivity other = edit("修改电话");
            click(other, R.id.function_textview);
            assertTrue(other.isFinishing());
            assertEquals(1, edits.got.size());
        } finally {
            // Unregistered in finally, so a failing assertion does not leave this subscriber on
            // the shared default bus for later tests.
            EventBus.getDefault().unregister(edits);
        }
    }

    @Test
    public void aboutFromMyAndSideMenuSwitchesTabs() {
        MainActivity main = login("13800000001", "abc123");
        click(main, R.id.my_rl);
        // Tabs are found by the tags "tab0" to "tab2". The "my" tab is "tab2" and recommendations
        // is "tab1".
        Fragment my = main.getSupportFragmentManager().findFragmentByTag("tab2");
        my.getView().findViewById(R.id.about_rl).performClick();
        AboutActivity about = follow(main, AboutActivity.class);
        assertEquals("关于我们", text(about, R.id.title));
        assertEquals("版本号：1.0", text(about, R.id.version_tv));

        View menu = main.findViewById(R.id.right_menu_rl);
        my.getView().findViewById(R.id.function_textview).performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
        click(main, R.id.menu_rem_tv);
        assertEquals(View.GONE, menu.getVisibility());
        Fragment rem = main.getSupportFragmentManager().findFragmentByTag("tab1");
        assertTrue(rem.isVisible());
        assertFalse(my.isVisible());
        rem.getView().findViewById(R.id.function_textview).performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
        click(main, R.id.menu_service_tv);
        // Each side menu item switches the main screen to its tab and hides the other one.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("tab0").isVisible());
        assertFalse(rem.isVisible());
        // 按返回键：只关菜单
        MainActivity.openRightMenu();
        // With the menu open, back only closes the menu. The main screen stays.
        main.onBackPressed();
        assertEquals(View.GONE, menu.getVisibility());
        assertFalse(main.isFinishing());
    }

    @Test
    public void shareCallbacksRegisteredAndStart() throws Exception {
        for (Class<? extends Activity> c : new Class[]{WBShareActivity.class, WXEntryActivity.class}) {
            // Both callback activities must be exported so other apps can start them.
            assertTrue(context().getPackageManager().getActivityInfo(new ComponentName(context(), c), 0).exported);
            // Started with a bare intent, each one finishes during setup.
            assertTrue(Robolectric.buildActivity(c, new Intent(context(), c)).setup().get().isFinishing());
        }
    }
}
