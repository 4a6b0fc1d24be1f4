/*
 * Exercises the Messages tab of MainActivity through real touch events: it opens the category
 * list, opens the first category's paged message list, and drags the PullToRefreshListView to load
 * the next page or to refresh. Lists are found by walking the fragment tree, and rows by adapter
 * position, where row 0 is the pull header. The unread badge on the tab is polled until it shows
 * an expected count or hides. Messages deleted by a direct POST, and replies shaped through the
 * standin.once.getMessage system property, test how the list copes.
 */
package com.dallerio.basic;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dallerio.JobTest;
import com.dallerio.areajzdochome.R;
import com.dallerio.basic.activity.MainActivity;
import com.dallerio.basic.activity.MessageListActivity;
import com.dallerio.basic.fragment.NewRemFragment;
import com.dallerio.basic.fragment.NewRemFragmentSmall;
import com.dallerio.common.Constant;
import com.dallerio.view.pulltolistview.PullToRefreshBase;
import com.dallerio.view.pulltolistview.PullToRefreshListView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 消息：主界面“消息”栏目的类别与未读数、消息列表（分页、标为已读）、动态 / 消息 / 通知子栏目。
 */
public class MessageTest extends JobTest {

    /** 登录护士 13800000001，进入“消息”栏目的“消息”子栏目，等类别列表载入 */
    private MainActivity openCategories() {
        MainActivity main = login("13800000001", "abc123");
        // rem_rl opens the Messages tab, and xiaoxi_rl opens its messages sub-tab, pager page 1.
        click(main, R.id.rem_rl);
        click(main, R.id.xiaoxi_rl);
        final ListView lv = categories(main).getRefreshableView();
        waitUntil("categories", new Callable<Boolean>() {
            public Boolean call() {
                // The count includes two non-message rows (a refresh after every message is
                // deleted leaves 2), so more than 2 means data arrived; more than one child means
                // rows were laid out.
                return lv.getCount() > 2 && lv.getChildCount() > 1;
            }
        });
        return main;
    }

    /** 点第一个类别，主界面里显示消息列表，等第一页载入 */
    private PullToRefreshListView openList(MainActivity main) {
        // Row 1 is the first category, since row 0 is the pull header.
        tapRow(categories(main), 1);
        final PullToRefreshListView p = list(main);
        waitUntil("first page", new Callable<Boolean>() {
            public Boolean call() {
                // Twelve is the first page's ten messages plus the same two extra rows; the second
                // page raises it to 14.
                return p.getRefreshableView().getCount() == 12 && p.getRefreshableView().getChildCount() > 1;
            }
        });
        settle();
        return p;
    }

    /** 主界面里（连同各 fragment 里嵌套的）第一个 c 类的 fragment */
    private static <T extends Fragment> T fragment(MainActivity main, Class<T> c) {
        // Each fragment's children are appended while the index walks the growing list, so nested
        // fragments are searched after the level above them.
        List<Fragment> all = new ArrayList<Fragment>(main.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            if (c.isInstance(all.get(i))) {
                return c.cast(all.get(i));
            }
            all.addAll(all.get(i).getChildFragmentManager().getFragments());
        }
        throw new AssertionError("no " + c.getSimpleName());
    }

    private static PullToRefreshListView categories(MainActivity main) {
        return (PullToRefreshListView) fragment(main, NewRemFragmentSmall.class).getView().findViewById(R.id.listview);
    }

    private static PullToRefreshListView list(MainActivity main) {
        // MessageListActivity is looked up here as a Fragment, as the bound of fragment()
        // requires.
        return (PullToRefreshListView) fragment(main, MessageListActivity.class).getView().findViewById(R.id.listview);
    }

    /** 列表第 position 行（0 是下拉提示头） */
    private static View row(PullToRefreshListView p, int position) {
        ListView lv = p.getRefreshableView();
        // A ListView's children are only the rows on screen, so the position is offset by the
        // first visible one; a row off screen gives null.
        return lv.getChildAt(position - lv.getFirstVisiblePosition());
    }

    private static TextView mark(PullToRefreshListView p, int position) {
        return (TextView) row(p, position).findViewById(R.id.new_mark);
    }

    private static void touch(View v, int action, float y) {
        long t = SystemClock.uptimeMillis();
        // Horizontal centre of the view at the given y; the event goes to the
        // PullToRefreshListView itself so its pull handling sees the gesture.
        MotionEvent e = MotionEvent.obtain(t, t, action, v.getWidth() / 2f, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** 手指点一行 */
    private void tapRow(PullToRefreshListView p, int position) {
        View r = row(p, position);
        // Midpoint of the row's top and bottom, measured in the inner ListView and used as y on
        // the outer view.
        float y = (r.getTop() + r.getBottom()) / 2f;
        touch(p, MotionEvent.ACTION_DOWN, y);
        touch(p, MotionEvent.ACTION_UP, y);
        settle();
    }

    /** 手指在列表上从 from 拖到 to */
    private void drag(PullToRefreshListView p, float from, float to) {
        touch(p, MotionEvent.ACTION_DOWN, from);
        for (int i = 1; i <= 6; i++) {
            // Six evenly spaced moves; dragging from 300 to 20, each step is about 46.7 px.
            touch(p, MotionEvent.ACTION_MOVE, from + (to - from) * i / 6);
        }
        touch(p, MotionEvent.ACTION_UP, to);
        settle();
    }

    /** 往上划到底，再上拉 */
    private void pullUp(PullToRefreshListView p) {
        ListView lv = p.getRefreshableView();
        // At most ten scrolling drags, stopping early once the last row is visible with its bottom
        // inside the list.
        for (int i = 0; i < 10 && !(lv.getLastVisiblePosition() == lv.getCount() - 1
                && lv.getChildAt(lv.getChildCount() - 1).getBottom() <= lv.getHeight()); i++) {
            drag(p, 300, 20);
        }
        // This final drag, made at the end of the list, is the pull that asks for the next page.
        drag(p, 300, 20);
    }

    /** 往下划到顶，再下拉 */
    private void pullDown(PullToRefreshListView p) {
        ListView lv = p.getRefreshableView();
        // Mirror of pullUp: scroll until row 0 shows with its top at or below the list top, then
        // pull once more to refresh.
        for (int i = 0; i < 10 && !(lv.getFirstVisiblePosition() == 0 && lv.getChildAt(0).getTop() >= 0); i++) {
            drag(p, 30, 330);
        }
        drag(p, 30, 330);
    }

    /** 主界面“消息”上的未读角标，不显示时为 null */
    private String badge(MainActivity main) {
        // Only VISIBLE counts as a badge; GONE and INVISIBLE both give null.
        return main.findViewById(R.id.unread_tv).getVisibility() == View.VISIBLE ? text(main, R.id.unread_tv) : null;
    }

    private void waitForBadge(final MainActivity main, final String shown) {
        waitUntil("badge " + shown, new Callable<Boolean>() {
            public Boolean call() {
                String b = badge(main);
                // A null expectation waits for the badge to hide.
                return shown == null ? b == null : shown.equals(b);
            }
        });
    }

    /** 另一台设备删了这些消息 */
    private static void deleteOnServer(String ids) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Constant.BASE_INTERFACE_ADDRESS + "/messageCenter.do").openConnection();
        c.setDoOutput(true);
        // Form-encoded POST to messageCenter.do with verbId delMessage and comma-separated ids,
        // made outside the app.
        c.getOutputStream().write(("verbId=delMessage&deviceType=android&messageIds=" + ids).getBytes("UTF-8"));
        InputStream in = c.getInputStream();
        // The \A delimiter makes Scanner return the whole reply as one token, which must report
        // flag 0.
        assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("\"flag\":\"0\""));
        in.close();
    }

    // ******************************************** 作业 ********************************************

    /** 消息类别：每类一行（类名、最后一条、日期、未读数），主界面角标是未读总数 */
    @Test
    public void categoriesShowLastMessageAndUnreadCounts() {
        MainActivity main = openCategories();
        // Four unread messages across all categories.
        waitForBadge(main, "4");
        PullToRefreshListView cats = categories(main);
        // Five categories plus the two extra rows.
        assertEquals(5 + 2, cats.getRefreshableView().getCount());
        // Visible texts in order, each followed by " | ": category name, date, last message,
        // unread count.
        assertEquals("系统通知 | 2025-06-20 | 平台将于6月30日22:00进行系统维护。 | 1 | ", visibleTexts(row(cats, 1)));
        // A category with no unread messages shows no count, so its row ends after the last
        // message.
        assertEquals("咨询消息 | 2025-05-29 | 您回复的问卷已被查看。 | ", visibleTexts(row(cats, 2)));
    }

    /** 消息列表：分页、已读未读有别、点未读的标为已读、到底“没有更多消息！”、离开时其余标为已读 */
    @Test
    public void messageListPagesMarksReadAndLeavingMarksTheRest() {
        final MainActivity main = openCategories();
        final PullToRefreshListView cats = categories(main);
        // The first category carries the new mark before its list is opened.
        assertEquals(View.VISIBLE, mark(cats, 1).getVisibility());
        final PullToRefreshListView msgs = openList(main);
        // The first message is unread, so its row ends with the new-mark text.
        assertEquals("请于6月22日为张建国进行健康指导随访。 | 2025-06-21 | 08:00 | 新 | ", visibleTexts(row(msgs, 1)));
        // Unread titles use bg_color_333333; read ones, checked further down, use bg_color_999999.
        assertEquals(main.getResources().getColor(R.color.bg_color_333333),
                ((TextView) row(msgs, 1).findViewById(R.id.remind_title)).getCurrentTextColor());

        tapRow(msgs, 1);
        // Tapping an unread message marks it read, dropping the badge from 4 to 3.
        waitForBadge(main, "3");

        pullUp(msgs);
        // The second page adds two messages, taking the count from 12 to 14.
        waitUntil("second page", new Callable<Boolean>() {
            public Boolean call() {
                return msgs.getRefreshableView().getCount() == 14;
            }
        });
        // A pull past the last page gets this toast instead of more rows.
        assertEquals("没有更多消息！", toastAfter(new Runnable() {
            public void run() {
                pullUp(msgs);
            }
        }));
        assertTrue(visibleTexts(msgs).contains("居民刘德明的服务已到期。 | 2025-04-30 | "));
        // Once the end is reached, only pulling from the start stays enabled.
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, msgs.getMode());

        main.onBackPressed();
        // Going back hides the list fragment rather than removing it.
        assertTrue(fragment(main, MessageListActivity.class).isHidden());
        // Leaving marks the remaining unread messages read, so the badge disappears.
        waitForBadge(main, null);
        // The category row drops its new mark only after the category list is refreshed.
        pullDown(cats);
        waitUntil("counts cleared", new Callable<Boolean>() {
            public Boolean call() {
                return mark(cats, 1).getVisibility() == View.GONE;
            }
        });

        // 再打开：服务器上都已读
        openList(main);
        ListView lv = msgs.getRefreshableView();
        int rows = 0;
        for (int i = 0; i < lv.getChildCount(); i++) {
            TextView title = (TextView) lv.getChildAt(i).findViewById(R.id.remind_title);
            // Rows without remind_title are the list's extra rows and are skipped.
            if (title != null) {
                rows++;
                assertEquals(View.GONE, lv.getChildAt(i).findViewById(R.id.new_mark).getVisibility());
                assertEquals(main.getResources().getColor(R.color.bg_color_999999), title.getCurrentTextColor());
            }
        }
        // Stops the loop from passing without having checked any message row.
        assertTrue(rows > 0);
    }

    /** 子栏目 动态 / 消息 / 通知 切换页面与下划线；右上角打开右侧菜单 */
    @Test
    public void subTabsSwitchThePager() {
        MainActivity main = login("13800000001", "abc123");
        click(main, R.id.rem_rl);
        ViewPager pager = (ViewPager) main.findViewById(R.id.fragmentLayoutViewPager);
        int[] tabs = {R.id.dongtai_rl, R.id.xiaoxi_rl, R.id.tongzhi_rl};
        int[] lines = {R.id.dongtai_view, R.id.xiaoxi_view, R.id.tongzhi_view};
        // -1 checks the starting state without a click; then each tab is clicked, last to first.
        for (int item : new int[]{-1, 2, 1, 0}) {
            if (item >= 0) {
                click(main, tabs[item]);
            }
            int shown = Math.max(item, 0);// 一进来是“动态”
            assertEquals(shown, pager.getCurrentItem());
            for (int i = 0; i < lines.length; i++) {
                // Only the current tab's underline is visible.
                assertEquals(i == shown ? View.VISIBLE : View.GONE, main.findViewById(lines[i]).getVisibility());
            }
        }
        // The function label in NewRemFragment's view opens right_menu_rl.
        fragment(main, NewRemFragment.class).getView().findViewById(R.id.function_textview).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.right_menu_rl).getVisibility());
    }

    // ******************************************** 出错的路 ********************************************

    /** 列表打开时消息在服务器上被删：点未读的被拒（未读数不变），下一页为空、刷新为空都是“没有更多消息！” */
    @Test
    public void messagesDeletedElsewhereWhileTheListIsOpen() throws Exception {
        MainActivity main = openCategories();
        final PullToRefreshListView msgs = openList(main);
        waitForBadge(main, "4");
        // These twelve ids are every message on the list's two pages.
        deleteOnServer("M1001,M1002,M1003,M1004,M1005,M1006,M1007,M1008,M1009,M1010,M1011,M1012");

        tapRow(msgs, 1);
        // A longer settle, so a badge change, if one came, would already show.
        settle(1000);
        // The read mark is refused for a deleted message, so the unread count stays 4.
        assertEquals("4", badge(main));

        assertEquals("没有更多消息！", toastAfter(new Runnable() {
            public void run() {
                pullUp(msgs);
            }
        }));
        // The failed next page leaves the twelve loaded rows as they were.
        assertEquals(12, msgs.getRefreshableView().getCount());
        assertEquals("没有更多消息！", toastAfter(new Runnable() {
            public void run() {
                pullDown(msgs);
            }
        }));
        // The refresh replaces the list with nothing, leaving only the two extra rows.
        assertEquals(2, msgs.getRefreshableView().getCount());
        // After an empty refresh, pulling from the end stays off.
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, msgs.getMode());
    }

    /** “消息”栏目的界面重建（如从返回栈回来）：仍是三页，类别列表在新的页里 */
    @Test
    public void rebuiltMessageTabKeepsItsThreePages() {
        MainActivity main = openCategories();
        NewRemFragment rem = fragment(main, NewRemFragment.class);
        // commitNow detaches and re-attaches synchronously, so the fragment's view is torn down
        // and rebuilt before the next line.
        main.getSupportFragmentManager().beginTransaction().detach(rem).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(rem).commitNow();
        click(main, R.id.xiaoxi_rl);
        // The rebuilt pager still has the three sub-tab pages.
        assertEquals(3, ((ViewPager) main.findViewById(R.id.fragmentLayoutViewPager)).getAdapter().getCount());
        assertTrue(categories(main).isShown());
        // The category list in the new page is shown and already filled.
        assertTrue(categories(main).getRefreshableView().getChildCount() > 1);
    }

    /** 类别页的删除确认：点“确定”删掉消息 */
    @Test
    public void confirmedDeletionFromCategories() {
        MainActivity main = openCategories();
        // Opens the delete confirmation popup for message M1001 directly, without a gesture.
        fragment(main, NewRemFragmentSmall.class).alertDeleteConferpupop("M1001");
        // PopupWindows are tracked by the application's shadow, not the activity's.
        final PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("删除消息成功！", toastAfter(new Runnable() {
            public void run() {
                p.getContentView().findViewById(R.id.sure).performClick();
            }
        }));
    }

    /** 服务器的回复出错或读不懂：下一页出错、刷新读不懂、刷新缺总页数，列表都照常 */
    @Test
    public void badRepliesLeaveTheListUsable() {
        MainActivity main = openCategories();
        final PullToRefreshListView msgs = openList(main);
        // Each case sets standin.once.getMessage just before the gesture whose getMessage reply it
        // shapes; an error flag on the next page ends in the no-more toast.
        System.setProperty("standin.once.getMessage", "{\"flag\":\"1\",\"err\":\"系统繁忙\",\"data\":null}");
        assertEquals("没有更多消息！", toastAfter(new Runnable() {
            public void run() {
                pullUp(msgs);
            }
        }));
        // A non-JSON reply to a refresh leaves the twelve rows in place.
        System.setProperty("standin.once.getMessage", "<html>502 Bad Gateway</html>");
        pullDown(msgs);
        settle(1000);
        assertEquals(12, msgs.getRefreshableView().getCount());
        // Flag 0 with empty data and no page count: the refresh empties the list down to its two
        // extra rows and shows the no-more toast.
        System.setProperty("standin.once.getMessage", "{\"flag\":\"0\",\"data\":[]}");
        assertEquals("没有更多消息！", toastAfter(new Runnable() {
            public void run() {
                pullDown(msgs);
            }
        }));
        assertEquals(2, msgs.getRefreshableView().getCount());
    }
}
