/*
 * Tests the favourites screen. For a fresh student the test seeds one school favourite, one major
 * favourite and one saved table on the stub server, then opens CollectActivity and works through
 * its three tabs in turn. On each tab openRow waits for the single row, taps it and returns the
 * Intent it starts. swipeDelete then removes that row with a synthetic left swipe and its menu
 * button, and the test checks that the server rows are gone. The host controller is kept in a
 * field so that @After can pause, stop and destroy it after each test.
 */
package com.mibelor.gkzy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mibelor.gkzy.R;
import com.mibelor.gkzy.fragment.Fragment_Collection_1;
import com.mibelor.gkzy.fragment.Fragment_Collection_2;
import com.mibelor.gkzy.fragment.Fragment_Collection_3;
import com.mibelor.gkzy.model.InterestSchoolInfo;
import com.mibelor.gkzy.model.SchoolListInfo;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import server.StubServer;

/** The favourites (CollectActivity with Fragment_Collection_1..3): schools, majors and saved tables. */
public class CollectActivityTest extends AccountsTest {
    /**
     * Set by the test before anything else; closeHost reads it to close the screen.
     */
    private ActivityController<CollectActivity> host;

    @After
    public void closeHost() {
        // Closing the host after each test keeps the screen from running into the next test.
        host.pause().stop().destroy();
    }

    /** Taps the page's tab, waits for its one row, taps it and returns what it opens. */
    private Intent openRow(int tab, Fragment page) throws Exception {
        ((ViewGroup) host.get().findViewById(R.id.tab)).getChildAt(tab).performClick();
        // The row count is read from the list's children, so the wait ends once exactly the one
        // seeded row is laid out.
        waitFor(() -> page.getView() != null && ((ListView) page.getView().findViewById(R.id.lv)).getChildCount() == 1);
        ListView lv = page.getView().findViewById(R.id.lv);
        // The child view is passed so that the list's click handling gets a real row.
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        return shadowOf(host.get()).getNextStartedActivity();
    }

    /** Swipes the page's first row to the left, taps its menu's 取消收藏 and waits for the empty page. */
    private void swipeDelete(Fragment page) throws Exception {
        ListView lv = page.getView().findViewById(R.id.lv);
        // Starts at 80% of the width, halfway down the first row, and moves 150 px to the left,
        // which reveals the row's menu.
        float x = lv.getWidth() * 0.8f, y = lv.getChildAt(0).getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // All three events share one timestamp; only the action and the x offset change between
        // them.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 150}, {MotionEvent.ACTION_UP, 150}}) {
            lv.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], x - e[1], y, 0));
        }
        // Child 1 of the row is its menu; it must be visible before its first button can be
        // tapped.
        waitFor(() -> ((ViewGroup) lv.getChildAt(0)).getChildAt(1).getVisibility() == View.VISIBLE);
        ((ViewGroup) ((ViewGroup) lv.getChildAt(0)).getChildAt(1)).getChildAt(0).performClick();
        waitFor(() -> "取消成功".equals(toast()));
        // Once the only row is deleted, the page shows its empty-state text.
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.tv_datainfo).getVisibility());
        // Cleared so that the next swipeDelete's wait cannot pass on this toast.
        ShadowToast.reset();
    }

    @Test
    public void eachPageListsTheStudentsOwnRowsOpensThemAndDeletesThemBySwipe() throws Exception {
        Map<String, Object> u = newStudent("123456");
        String id = (String) u.get("userId");
        // focusType 1 marks a school favourite, keyed by schoolCode; type 2 marks a major, keyed
        // by profCode. The focusId values are made unique per user.
        server.table("focus").add(StubServer.map("focusId", "s" + id, "userId", id, "focusType", "1", "schoolCode", "10001", "profCode", ""));
        server.table("focus").add(StubServer.map("focusId", "m" + id, "userId", id, "focusType", "2", "schoolCode", "", "profCode", "020101"));
        // A saved table with number 7, which the third tab opens.
        server.table("volTables").add(StubServer.map("userId", id, "volNumber", 7L, "volName", "我的方案", "score", "500", "ranking", "20000"));
        login((String) u.get("mobile"), "123456");
        host = Robolectric.buildActivity(CollectActivity.class).setup();
        assertEquals("收藏", text(host.get(), R.id.init_title_name));

        Intent school = openRow(0, Fragment_Collection_1.newInstance());
        assertEquals(SchoolDetailActivity.class.getName(), school.getComponent().getClassName());
        // The school row for code 10001 opens with the name 北京大学.
        assertEquals("北京大学", ((SchoolListInfo) school.getSerializableExtra("SchoolDetailActivity")).schoolName);
        swipeDelete(Fragment_Collection_1.newInstance());

        Intent major = openRow(1, Fragment_Collection_2.newInstance());
        assertEquals(MajorDetailActivity.class.getName() + " 020101", major.getComponent().getClassName() + " " + major.getStringExtra("MajorDetailActivity"));
        swipeDelete(Fragment_Collection_2.newInstance());
        // After the first two deletes, no favourite row is left for this user.
        assertTrue(StubServer.where(server.table("focus"), "userId", id).isEmpty());

        InterestSchoolInfo table = (InterestSchoolInfo) openRow(2, Fragment_Collection_3.newInstance()).getSerializableExtra("VolunteerApplyActivity");
        // The table opens with the tab's class name as its type.
        assertEquals("7 我的方案 Fragment_Collection_3", table.voNumber + " " + table.volName + " " + table.type);
        swipeDelete(Fragment_Collection_3.newInstance());
        assertTrue(StubServer.where(server.table("volTables"), "userId", id).isEmpty());
    }
}
