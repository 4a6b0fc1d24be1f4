/*
 * Robolectric tests that drive the nurse app's service screens against data served by
 * StandInServer. They cover the order list in MainActivity's tab0 fragment (status filters,
 * paging, pull-down refresh) and the overlay shown to uncertified nurses. They also cover opening
 * an order in MyServiceActivity, departing on a visit plan through a confirm popup, recording a
 * visit in ImplementServiceActivity with dates, text and photos, and viewing it in
 * ServiceDetailActivity and PhotoViewViewPagerActivity. Loading is asynchronous, so every check
 * polls the views through await or awaitText. Tests that swap the starting data call useData(null)
 * in a finally block so later tests get the default file again.
 */
package com.dallerio.basic;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dallerio.JobTest;
import com.dallerio.areajzdochome.R;
import com.dallerio.basic.activity.ImplementServiceActivity;
import com.dallerio.basic.activity.MainActivity;
import com.dallerio.basic.activity.MyServiceActivity;
import com.dallerio.basic.activity.PhotoViewViewPagerActivity;
import com.dallerio.basic.activity.ServiceDetailActivity;
import com.dallerio.nurseauthentication.activity.NurseAuthenticationInformationActivity;
import com.dallerio.standin.StandInServer;
import com.dallerio.util.upimg.UpImgHelper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 服务单与上门服务：“服务”栏目按状态分页的服务单，出门，记录一次上门（日期、记录、图片），查看执行。
 * 屏幕设得很高，列表的每一行都摆得出来、点得到。
 */
@Config(qualifiers = "w360dp-h1600dp")
public class ServiceOrderTest extends JobTest {

    /**
     * Set by openOrder; departOnPlanToServe reuses it to return to the service tab after working
     * inside an order.
     */
    private MainActivity main;
    /**
     * The service tab's order list from the last openOrder call, awaited again once the status
     * filter changes.
     */
    private ListView orders;

    @Test
    public void ordersByStatusTabsPagedAndRefreshed() throws Exception {
        useData(withExtraOrders(9)); // 共 12 单：9 张新单与李秀兰待服务，张建国服务中，刘德明已完成
        try {
            View tab = serviceTab(login("13800000001", "abc123"));
            ListView orders = (ListView) tab.findViewById(R.id.listview);
            // The first page stops at ten rows. Row 9, the tenth, is the in-service order, so two
            // default orders are left for the second page.
            List<String> rows = await(orders, 10, "居民9");
            assertTrue(rows.get(9), rows.get(9).contains("居家护理服务包 | 服务中 | 张建国   13700000001 | 2025-06-15 14:00-15:00"));
            // Loading the next page grows the list to twelve rows, the last being the completed
            // order.
            loadMore(orders);
            rows = await(orders, 12, "刘德明");
            assertTrue(rows.get(11), rows.get(11).contains("慢病随访护理 | 已完成 | 刘德明"));
            // A pull-down refresh reloads from the first page, so the count drops back to ten; an
            // empty search text matches any rows.
            pullDown(orders);
            await(orders, 10, "");

            // After clicking fwz_rl, only the single in-service order is listed.
            tab.findViewById(R.id.fwz_rl).performClick();
            assertTrue(await(orders, 1, "服务中").get(0).contains("郑州市金水区花园路100号3号楼2单元501"));
            tab.findViewById(R.id.ywc_rl).performClick();
            assertTrue(await(orders, 1, "已完成").get(0).contains("刘德明"));
            // After clicking dfw_rl, ten pending rows are listed (nine added orders plus one
            // default order) and none of them reads 服务中.
            tab.findViewById(R.id.dfw_rl).performClick();
            rows = await(orders, 10, "李秀兰   13700000002 | 2025-07-01 10:00-11:00");
            assertFalse(rows.toString().contains("服务中"));
        } finally {
            useData(null);
        }
    }

    @Test
    public void uncertifiedNurseSeesOverlayInsteadOfOrders() {
        // 手机号、按钮、“认证未通过”一行
        String[][] nurses = {{"13800000002", "马上认证", "gone"}, {"13800000003", "认证中...", "gone"}, {"13800000004", "马上认证", "shown"}};
        // Each nurse logs in afresh, so each iteration starts from a new MainActivity.
        for (String[] nurse : nurses) {
            View tab = serviceTab(login(nurse[0], "abc123"));
            settle();
            assertEquals(View.VISIBLE, tab.findViewById(R.id.noauthentication_rl).getVisibility());
            assertEquals(nurse[1], ((TextView) tab.findViewById(R.id.renzheng_tv)).getText().toString());
            assertEquals(nurse[2], tab.findViewById(R.id.renzhengwtg_tv).getVisibility() == View.VISIBLE ? "shown" : "gone");
            // The overlay replaces the list: no order rows are loaded for an uncertified nurse.
            assertEquals(0, rows((ListView) tab.findViewById(R.id.listview)).size());
            View certify = tab.findViewById(R.id.renzheng_tv);
            // Only the 马上认证 button is clickable. Clicking it must start
            // NurseAuthenticationInformationActivity, while 认证中... starts nothing.
            assertEquals(nurse[1].equals("马上认证"), certify.isClickable());
            if (certify.isClickable()) {
                certify.performClick();
                assertEquals(NurseAuthenticationInformationActivity.class.getName(),
                        shadowOf((Activity) tab.getContext()).getNextStartedActivity().getComponent().getClassName());
            }
        }
    }

    @Test
    public void departOnPlanToServe() {
        MyServiceActivity order = openOrder(1, "李秀兰").get();
        // This order has two plans, and at least one offers 出门.
        await(plans(order), 2, "出门");
        // The age comes from age(), so the expected header stays correct whatever day the test
        // runs.
        assertEquals("李秀兰   女|" + age(1948, 4, 20), text(order, R.id.name_tv));
        assertEquals("13700000002", text(order, R.id.phone_tv));
        assertEquals("郑州市二七区大学路56号1号楼302", text(order, R.id.fwdd_tv));
        assertEquals("郑州市第一人民医院", text(order, R.id.fwjg_tv));

        // With CALL_PHONE granted, tapping the phone number starts ACTION_CALL directly with a
        // tel: URI.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(order, R.id.phone_tv);
        Intent call = shadowOf(order).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13700000002", call.getDataString());

        tapPlan(order, 0);
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(visibleTexts(confirm.getContentView()).contains("确定现在出门吗？"));
        // Cancelling only closes the popup; the later await shows that nothing departed until
        // depart confirms.
        confirm.getContentView().findViewById(R.id.cancle).performClick();
        assertFalse(confirm.isShowing());
        depart(order, 0);
        // The departure is stamped with the device's date, so the expected row is built from today
        // in yyyy-MM-dd form.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        List<String> rows = await(plans(order), 2, "出门时间");
        // Row 0 switches from 出门 to 执行 and gains a departure time, while row 1 still offers 出门.
        assertTrue(rows.get(0), rows.get(0).contains("  执行   | 上门评估 | 计划时间 | 2025-07-01 10:00-11:00 | 出门时间 | " + today));
        assertTrue(rows.get(1).contains("  出门  "));

        // 服务器记下了：重新打开这一单，计划在服务中；服务单也到了“服务中”
        await(plans(launch(MyServiceActivity.class, order.getIntent())), 2, "  执行  ");
        // The in-service filter now lists two orders: this one joined the order that was already
        // in service.
        serviceTab(main).findViewById(R.id.fwz_rl).performClick();
        await(orders, 2, "李秀兰");
    }

    /**
     * tapPlan can only reach rows that are laid out, so the screen must fit all twelve rows of
     * both pages.
     */
    @Test
    @Config(qualifiers = "w360dp-h2400dp") // 两页的 12 行都摆得出来
    public void departOnTheSecondPageReloadsFromTheFirst() throws Exception {
        // Ten added plans come first, giving twelve plans: ten on page one, and the two default
        // plans on page two.
        useData(withExtraPlans(10)); // 李秀兰一单共 12 次上门，第二页是“上门评估”“康复训练指导”
        try {
            ActivityController<MyServiceActivity> oc = openOrder(1, "李秀兰");
            MyServiceActivity order = oc.get();
            await(plans(order), 10, "巡视10");
            loadMore(plans(order));
            await(plans(order), 12, "康复训练指导");
            // Row 10 is the first row of the second page, reachable only after loadMore.
            depart(order, 10);
            // After a departure the list reloads from page one. The trailing space in "巡视1 " tells
            // the first plan apart from 巡视10.
            await(plans(order), 10, "巡视1 ");
            loadMore(plans(order));
            // The departed plan, row 10 again after loading the second page, now offers 执行.
            assertTrue(await(plans(order), 12, "出门时间").get(10).contains("  执行   | 上门评估"));

            // Pausing and resuming the order screen reloads the plans from the first page again.
            oc.pause().resume(); // 从“执行”回来
            await(plans(order), 10, "巡视1 ");
        } finally {
            useData(null);
        }
    }

    @Test
    public void recordVisitWithPhotos() throws Exception {
        ActivityController<MyServiceActivity> oc = openOrder(0, "张建国");
        MyServiceActivity order = oc.get();
        // Row 2 offers 执行, which opens ImplementServiceActivity for that plan.
        tapPlan(order, 2);
        // The order screen is paused and stopped as it would be behind the visit screen, so
        // restarting it later reloads the plans.
        oc.pause().stop();
        ImplementServiceActivity visit = follow(order, ImplementServiceActivity.class);
        assertEquals("张建国", text(visit, R.id.name_tv));
        assertEquals("导尿管护理", text(visit, R.id.servicetitle_tv));
        assertEquals("2025-06-15 14:00-15:00", text(visit, R.id.serviceplantime_tv));

        // Months are passed 1-based; pickDate converts them for DatePickerDialog.
        pickDate(visit, R.id.starttime_tv, 2025, 6, 15);
        pickDate(visit, R.id.endtime_tv, 2025, 6, 16);
        type(visit, R.id.servicedetail_tv, "已更换导尿管，嘱多饮水。");
        // Sample image bytes fetched from the server serve as the picture content, so the uploads
        // can be compared byte for byte later.
        byte[] picture = served("/upload/sample/visit1.png");
        byte[] photo = served("/upload/sample/visit2.png");
        addDevicePicture(visit, picture);
        takePhoto(visit, photo);
        // The grid holds the two images plus a trailing add cell.
        assertEquals(3, ((GridView) visit.findViewById(R.id.upimg_noscrollgridview)).getCount()); // 两张与“添加”
        click(visit, R.id.sub_tv);
        waitUntil("the visit recorded", finished(visit));

        oc.restart().start().resume(); // 回到服务单：这次上门等居民确认
        List<String> rows = await(plans(order), 4, "待确认   | 导尿管护理");
        // Only dates were picked, so the stored execution time runs from the start day at 00:00 to
        // the end day at 23:59.
        assertTrue(rows.get(2), rows.get(2).contains("执行时间 | 2025-06-15 00:00-2025-06-16 23:59"));

        // 服务器上的记录与上传的两张图
        tapPlan(order, 2);
        ServiceDetailActivity detail = follow(order, ServiceDetailActivity.class);
        awaitText(detail, R.id.servicedetail_tv, "已更换导尿管，嘱多饮水。");
        GridView grid = (GridView) detail.findViewById(R.id.gridview);
        // Clicking the second image opens the viewer with every image path of the visit.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        ArrayList<String> paths = follow(detail, PhotoViewViewPagerActivity.class).getIntent().getStringArrayListExtra("IMAGE_PATH_LIST");
        assertEquals(2, paths.size());
        // The uploaded images come back from the server in the order they were added: gallery
        // picture first, then camera photo.
        assertArrayEquals(picture, served(paths.get(0)));
        assertArrayEquals(photo, served(paths.get(1)));
    }

    @Test
    public void recordedVisitShowsTimesRecordAndPhotos() {
        MyServiceActivity order = openOrder(0, "张建国").get();
        tapPlan(order, 0);
        ServiceDetailActivity detail = follow(order, ServiceDetailActivity.class);
        awaitText(detail, R.id.servicedetail_tv, "完成健康评估，血压135/85mmHg，已制定护理计划。");
        assertEquals("首次上门评估", text(detail, R.id.servicetitle_tv));
        assertEquals("2025-06-01 09:00-11:00", text(detail, R.id.serviceplantime_tv));
        // plantime_tv shows the recorded execution time, separate from the planned time above it.
        assertEquals("2025-06-01 09:05-10:40", text(detail, R.id.plantime_tv));
        GridView grid = (GridView) detail.findViewById(R.id.gridview);
        assertEquals(2, grid.getCount());
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        PhotoViewViewPagerActivity photos = follow(detail, PhotoViewViewPagerActivity.class);
        assertEquals(Arrays.asList("/upload/sample/visit1.png", "/upload/sample/visit2.png"),
                photos.getIntent().getStringArrayListExtra("IMAGE_PATH_LIST"));
        // The viewer opens on the clicked image, index 1.
        assertEquals(1, ((ViewPager) photos.findViewById(R.id.photo_viewpager)).getCurrentItem());

        // Row 1 is a visit awaiting confirmation; its button also opens the detail screen.
        tapPlan(order, 1); // 待确认的一次也能查看
        awaitText(follow(order, ServiceDetailActivity.class), R.id.servicedetail_tv, "伤口愈合良好，已换药。");
    }

    @Test
    public void recordMistakesStopBeforeUpload() throws Exception {
        MyServiceActivity order = openOrder(0, "张建国").get();
        tapPlan(order, 2);
        final ImplementServiceActivity visit = follow(order, ImplementServiceActivity.class);
        // Validation checks fields in this order: start date, end date, record text, images. Each
        // submit reports only the first missing one.
        assertEquals("请输入开始时间", submit(visit));
        pickDate(visit, R.id.starttime_tv, 2025, 6, 15);
        assertEquals("请输入结束时间", submit(visit));
        assertEquals("开始时间不能大于结束时间！", toastAfter(new Runnable() {
            public void run() {
                pickDate(visit, R.id.endtime_tv, 2025, 6, 14);
            }
        }));
        // The rejected end date is not kept, so the end date still counts as missing.
        assertEquals("请输入结束时间", submit(visit));
        pickDate(visit, R.id.endtime_tv, 2025, 6, 15);
        assertEquals("请填写执行记录", submit(visit));
        type(visit, R.id.servicedetail_tv, "已更换导尿管。");
        assertEquals("请添加图片", submit(visit));
        addDevicePicture(visit, served("/upload/sample/visit1.png"));
        ((GridView) visit.findViewById(R.id.upimg_noscrollgridview)).getChildAt(0).findViewById(R.id.del_img).performClick();
        assertEquals("请添加图片", submit(visit));
        assertEquals("开始时间不能大于结束时间！", toastAfter(new Runnable() {
            public void run() {
                pickDate(visit, R.id.starttime_tv, 2025, 6, 16);
            }
        }));
        // A start date after the end date is rejected the same way, and the earlier start date
        // stays.
        assertEquals("2025-06-15", text(visit, R.id.starttime_tv));
        assertFalse(visit.isFinishing());
        // 服务器上这次上门仍等着执行
        await(plans(launch(MyServiceActivity.class, order.getIntent())), 4, "  执行   | 导尿管护理");
    }

    @Test
    public void serverRefusesADepartureOnAStaleList() {
        MyServiceActivity order = openOrder(1, "李秀兰").get();
        // A second screen on the same order keeps the old list, still offering 出门 after the first
        // screen departs.
        MyServiceActivity stale = launch(MyServiceActivity.class, order.getIntent());
        await(plans(stale), 2, "出门");
        depart(order, 0);
        await(plans(order), 2, "出门时间");
        tapPlan(stale, 0);
        final View sure = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.sure);
        // The server, not the screen, rejects the repeated departure and its message is toasted.
        assertEquals("该服务计划已出门，请勿重复操作！", toastAfter(new Runnable() {
            public void run() {
                sure.performClick();
            }
        }));
    }

    // ******************************************** 帮手 ********************************************

    /** 主界面“服务”栏目的界面 */
    private static View serviceTab(MainActivity main) {
        // The service tab is the fragment tagged tab0; its view holds the order list and the
        // status filters.
        return main.getSupportFragmentManager().findFragmentByTag("tab0").getView();
    }

    private static ListView plans(Activity order) {
        return (ListView) order.findViewById(R.id.listview);
    }

    /** 护士 13800000001 登录，在“全部”里点第 row 单（0 张建国 SR1001，1 李秀兰 SR1002），等服务单显示出来 */
    private ActivityController<MyServiceActivity> openOrder(int row, final String who) {
        main = login("13800000001", "abc123");
        orders = (ListView) serviceTab(main).findViewById(R.id.listview);
        await(orders, 3, who);
        // ListView positions count header views, so the data row index is shifted by the number of
        // headers.
        shadowOf(orders).performItemClick(row + orders.getHeaderViewsCount());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MyServiceActivity.class.getName(), next.getComponent().getClassName());
        // setup() drives the order screen through creation to a resumed, visible state before the
        // wait begins.
        final ActivityController<MyServiceActivity> c = Robolectric.buildActivity(MyServiceActivity.class, next).setup();
        // The screen is ready once its name header starts with who and at least one plan row is
        // loaded.
        waitUntil(who, new Callable<Boolean>() {
            public Boolean call() {
                return text(c.get(), R.id.name_tv).startsWith(who) && rows(plans(c.get())).size() > 0;
            }
        });
        settle(100);
        return c;
    }

    /** 列表各数据行看得见的文字 */
    private static List<String> rows(ListView lv) {
        List<String> rows = new ArrayList<String>();
        // Adapter positions include header and footer views, so only the positions between them
        // are read as data rows.
        for (int i = lv.getHeaderViewsCount(); i < lv.getCount() - lv.getFooterViewsCount(); i++) {
            // Asking the adapter for a fresh view with no recycled view reads every row, including
            // rows not on screen.
            rows.add(visibleTexts(lv.getAdapter().getView(i, null, lv)));
        }
        return rows;
    }

    /** 等到列表有 n 行、其文字含 text */
    private List<String> await(final ListView lv, final int n, final String text) {
        waitUntil(n + " rows with " + text, new Callable<Boolean>() {
            public Boolean call() {
                List<String> rows = rows(lv);
                // The count must match exactly and the text may appear in any row, since the rows
                // are joined into one string for the search.
                return rows.size() == n && rows.toString().contains(text);
            }
        });
        settle(100);
        return rows(lv);
    }

    private void awaitText(final Activity a, final int id, final String expected) {
        waitUntil(expected, new Callable<Boolean>() {
            public Boolean call() {
                return expected.equals(text(a, id));
            }
        });
    }

    /** 点一次上门计划那一行的状态按钮（出门 / 执行 / 待确认 / 查看执行） */
    private void tapPlan(Activity order, int row) {
        ListView lv = plans(order);
        // getChildAt indexes on-screen children, so the first visible position is subtracted. A
        // row that is not laid out cannot be tapped.
        lv.getChildAt(row + lv.getHeaderViewsCount() - lv.getFirstVisiblePosition()).findViewById(R.id.status_tv).performClick();
        settle();
    }

    /** 出门：点“出门”，在确认框里点“确定” */
    private void depart(Activity order, int row) {
        tapPlan(order, row);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.sure).performClick();
        settle();
    }

    /** 下拉刷新：在列表顶部往下拖 */
    private void pullDown(ListView lv) {
        long t = SystemClock.uptimeMillis();
        for (int y = 100; y <= 500; y += 100) {
            // The touch stays at x 50 while y goes 100 to 500: DOWN at 100, MOVE at 200, 300 and
            // 400, UP at 500. Each event's time is offset by its y.
            int action = y == 100 ? MotionEvent.ACTION_DOWN : y == 500 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            lv.dispatchTouchEvent(MotionEvent.obtain(t, t + y, action, 50, y, 0));
        }
        settle();
    }

    /** 滑到底后停下：加载下一页 */
    private void loadMore(ListView lv) {
        // The list itself must implement OnScrollListener; the cast fails for a plain ListView.
        AbsListView.OnScrollListener xlv = (AbsListView.OnScrollListener) lv;
        xlv.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        // Reporting the visible items as running to the full count tells the list it is scrolled
        // to the bottom.
        xlv.onScroll(lv, 0, lv.getCount(), lv.getCount());
        // Going idle at the bottom is what starts loading the next page.
        xlv.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE); // 手指抬起
        settle();
    }

    /** 点时间一栏，在日期框里选一天，点确定 */
    private void pickDate(Activity a, int id, int year, int month, int day) {
        click(a, id);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so June, passed as 6, becomes 5.
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    private String submit(final Activity visit) {
        return toastAfter(new Runnable() {
            public void run() {
                click(visit, R.id.sub_tv);
            }
        });
    }

    /** 点图片网格的“添加”格，在弹框里点 button，返回应用为此启动的 Intent */
    private Intent addPhoto(Activity a, int button) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        GridView grid = (GridView) a.findViewById(R.id.upimg_noscrollgridview);
        // The last cell of the image grid is the add cell; clicking its image opens the source
        // dialog.
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.upimg_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        settle();
        // Returns the intent the app started for a result, so the caller can answer it.
        return shadowOf(a).getNextStartedActivityForResult().intent;
    }

    /** 从相册选一张图（相册交回一个 content: Uri） */
    private void addDevicePicture(Activity a, byte[] picture) {
        Intent pick = addPhoto(a, R.id.upimg_popupwindows_photo);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The uptime suffix gives each picked picture its own URI.
        Uri uri = Uri.parse("content://media/external/images/media/" + SystemClock.uptimeMillis());
        // Reading from this URI through the content resolver yields the given bytes.
        shadowOf(a.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(picture));
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        settle();
    }

    /** 拍一张照（相机把照片存到应用给的路径） */
    private void takePhoto(Activity a, byte[] photo) throws Exception {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.android.camera";
        camera.activityInfo.name = "com.android.camera.Camera";
        // A resolvable camera activity is registered for ACTION_IMAGE_CAPTURE, so the capture
        // intent can be started.
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new LegacyMediaStore());
        Intent capture = addPhoto(a, R.id.upimg_popupwindows_camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // Acting as the camera, the test writes the photo to the path UpImgHelper gave for the
        // capture, then returns RESULT_OK with no data.
        Files.write(new File(UpImgHelper.getInstance().getTakePicImagePath(false)).toPath(), photo);
        shadowOf(a).receiveResult(capture, Activity.RESULT_OK, null);
        settle();
    }

    /**
     * 媒体库：targetSdk 27 的应用在真机上可以带 _data 登记照片的路径，
     * Robolectric 的假媒体库按 targetSdk 30 以后的规矩拒绝（"Mutation of _data is not allowed"）
     */
    public static class LegacyMediaStore extends ContentProvider {
        public boolean onCreate() {
            return true;
        }

        public Uri insert(Uri uri, ContentValues values) {
            // Every insert gets id 1 appended to the given URI, whatever the values.
            return ContentUris.withAppendedId(uri, 1);
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        public String getType(Uri uri) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** 身份证上的生日到今天的周岁 */
    private static int age(int year, int month, int day) {
        // Whole years only: born 1948-04-20, the age is 76 on 2025-04-19 and 77 on 2025-04-20.
        return Period.between(LocalDate.of(year, month, day), LocalDate.now()).getYears();
    }

    /** 换一份起始数据（null：回到 stubs/standin-data.json） */
    private static void useData(File data) {
        // A null file clears the property, returning to the default data; reset() is called in
        // both cases so the server reloads.
        if (data == null) {
            System.clearProperty(StandInServer.DATA_PROPERTY);
        } else {
            System.setProperty(StandInServer.DATA_PROPERTY, data.getAbsolutePath());
        }
        StandInServer.reset();
    }

    /** 起始数据再加 n 张护士 1001 的待服务新单（排在最前） */
    private static File withExtraOrders(int n) throws Exception {
        StringBuilder extra = new StringBuilder();
        for (int i = 1; i <= n; i++) {
            // Ids run SR201 to SR20n, each a pending order (serviceStatus 0) for doctor 1001. The
            // trailing comma fits the entries in front of the existing ones.
            extra.append("{\"id\": \"SR20" + i + "\", \"doctorId\": \"1001\", \"serviceStatus\": \"0\", \"servicePersonName\": \"居民" + i + "\"},");
        }
        // Inserting right after the opening bracket puts the added orders ahead of the default
        // ones.
        return withInserted("\"serviceOrders\": [", extra.toString());
    }

    /** 李秀兰一单（SR1002）再加 n 次待出门的上门“巡视1…n”（排在最前） */
    private static File withExtraPlans(int n) throws Exception {
        StringBuilder extra = new StringBuilder();
        for (int i = 1; i <= n; i++) {
            // Plan i falls on June 10+i, so ten plans run from 2025-06-11 to 2025-06-20, each
            // 10:00 to 11:00.
            String day = String.format("2025-06-%02d", 10 + i);
            extra.append("{\"servicePlanId\": \"SP20" + i + "\", \"servicePlanName\": \"巡视" + i + "\", \"servicePlanStatus\": \"0\","
                    + " \"servicePlanBeginDate\": \"" + day + " 10:00:00\", \"servicePlanEndDate\": \"" + day + " 11:00:00\", \"outOfDate\": \"\","
                    + " \"executionBeginDate\": \"\", \"executionEndDate\": \"\", \"serviceDetail\": \"\", \"imgUrls\": []},");
        }
        // The anchor is the text just before the second default order's plan list, newline and
        // indentation included; it must match the file exactly.
        return withInserted("\"41010519480420102X\",\n      \"servicePlanList\": [", extra.toString());
    }

    /** 起始数据的一份拷贝，在 at 之后插入 extra */
    private static File withInserted(String at, String extra) throws Exception {
        // The default data file is read as UTF-8 and copied; it is never changed itself.
        String text = new String(Files.readAllBytes(new File("stubs/standin-data.json").toPath()), "UTF-8");
        File f = File.createTempFile("standin-data", ".json");
        f.deleteOnExit();
        // String.replace inserts after every match of the anchor. With no match the copy equals
        // the original, and the test's waits time out.
        Files.write(f.toPath(), text.replace(at, at + extra).getBytes("UTF-8"));
        return f;
    }

    @Test
    public void visitWithoutExecutionTimesOpens() throws Exception {
        // Adds a plan with status 3 and no execution dates at the head of the first default
        // order's plans.
        useData(withInserted("\"410102195208153012\",\n      \"servicePlanList\": [", "{\"servicePlanId\": \"SP2001\", \"servicePlanName\": \"电话随访\","
                + " \"servicePlanStatus\": \"3\", \"servicePlanBeginDate\": \"2025-05-25 09:00:00\", \"servicePlanEndDate\": \"2025-05-25 10:00:00\", \"serviceDetail\": \"已电话随访。\"},"));
        try {
            MyServiceActivity order = openOrder(0, "张建国").get();
            await(plans(order), 5, "查看执行   | 电话随访");
            tapPlan(order, 0);
            ServiceDetailActivity detail = follow(order, ServiceDetailActivity.class);
            awaitText(detail, R.id.servicedetail_tv, "已电话随访。");
            assertEquals("2025-05-25 09:00-10:00", text(detail, R.id.serviceplantime_tv));
            // With no execution dates recorded, plantime_tv stays empty while the planned time
            // still shows.
            assertEquals("", text(detail, R.id.plantime_tv));
        } finally {
            useData(null);
        }
    }

    @Test
    public void failedPhotoUploadRecordsNothing() throws Exception {
        MyServiceActivity order = openOrder(0, "张建国").get();
        tapPlan(order, 2);
        ImplementServiceActivity visit = follow(order, ImplementServiceActivity.class);
        pickDate(visit, R.id.starttime_tv, 2025, 6, 15);
        pickDate(visit, R.id.endtime_tv, 2025, 6, 15);
        type(visit, R.id.servicedetail_tv, "已更换导尿管。");
        addDevicePicture(visit, served("/upload/sample/visit1.png"));
        // Deleting the picked image's file at drr index 0 makes the upload fail when the visit is
        // submitted.
        new File(UpImgHelper.getInstance().drr.get(0)).delete(); // 提交前图片没了：上传失败
        assertEquals("图片上传失败！", submit(visit));
        settle();
        assertFalse(visit.isFinishing());
        // The failed upload recorded nothing, so a fresh order screen still offers 执行 for the
        // plan.
        await(plans(launch(MyServiceActivity.class, order.getIntent())), 4, "  执行   | 导尿管护理");
    }
}
