/*
 * Robolectric tests of the school catalogue screens against the stub server: the paged list with
 * its drop-down filters and favourite button, the name search that answers after a pause in
 * typing, the detail screen for a non-VIP and a VIP user with its picture viewer, the ranking list
 * and the employment list. The open helper taps a result row and returns the SchoolListInfo handed
 * to the detail screen. The started helper reads the class of the next activity launched. Rows are
 * read with SchoolQueryTest's count and row, and filters are set with MajorBrowseTest.pick, whose
 * second argument selects the drop-down and third the option.
 */
package com.mibelor.gkzy.activity;

import static com.mibelor.gkzy.activity.SchoolQueryTest.count;
import static com.mibelor.gkzy.activity.MajorBrowseTest.pick;
import static com.mibelor.gkzy.activity.SchoolQueryTest.row;
import static com.mibelor.gkzy.activity.SchoolQueryTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.mibelor.gkzy.R;
import com.mibelor.gkzy.ServerTestBase;
import com.mibelor.gkzy.imagezoom.util.ImageZoom;
import com.mibelor.gkzy.model.SchoolListInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;

/** The school catalogue screens: list, search, detail with its pictures, ranking, employment. */
public class SchoolBrowseTest extends ServerTestBase {
    /**
     * Option positions in the province drop-down of these screens, which follow Configer.cityStr
     * as the comment says.
     */
    static final int SICHUAN = 23, BEIJING = 1; // places in Configer.cityStr

    /** Taps row i of the result list and returns the school handed to the detail screen. */
    static SchoolListInfo open(Activity a, int i) {
        ((ListView) a.findViewById(R.id.lv)).performItemClick(null, i, i);
        // getNextStartedActivity consumes the intent, so the next call reads the next launch. The
        // school arrives as a serializable extra under the key "SchoolDetailActivity".
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SchoolDetailActivity.class.getName(), next.getComponent().getClassName());
        return (SchoolListInfo) next.getSerializableExtra("SchoolDetailActivity");
    }

    static String started(Activity a) {
        // Also consumes the intent it reads, so each call checks a different launch.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void listPagesFiltersOpensSearchAndCollects() throws Exception {
        SchoolListActivity a = Robolectric.buildActivity(SchoolListActivity.class).setup().get();
        // The first page holds 10 rows; loading more appends the remaining 3, for 13.
        waitFor(() -> count(a) == 10);
        assertEquals("北京大学 | 北京 | 985  综合院校 | NO.1 | 收藏", row(a, 0));
        ((BGARefreshLayout) a.findViewById(R.id.rl_modulename_refresh)).beginLoadingMore();
        waitFor(() -> count(a) == 13);
        assertEquals("四川建筑职业技术学院 | 四川 | 工科院校 | NO.— | 收藏", row(a, 12));
        // Each filter narrows the reloaded list: the province leaves 9, adding 211 leaves 3, and
        // adding the school type leaves 1, whose code 10613 is checked.
        pick(a, 0, SICHUAN);
        waitFor(() -> count(a) == 9);
        pick(a, 2, 1); // 211
        waitFor(() -> count(a) == 3);
        assertEquals("西南交通大学 | 四川 | 211  工科院校 | NO.45 | 收藏", row(a, 0));
        pick(a, 3, 2); // 工科院校
        waitFor(() -> count(a) == 1);
        assertEquals("10613", open(a, 0).schoolCode);
        a.findViewById(R.id.common_search).performClick();
        assertEquals(SearchSchoolActivity.class.getName(), started(a));

        ListView lv = a.findViewById(R.id.lv);
        // The row view is built straight from the adapter and is not attached to the list; the
        // same view's button is tapped again after login.
        View collect = lv.getAdapter().getView(0, null, lv).findViewById(R.id.item_school_collection);
        // While logged out, the tap opens the login screen and does not reach the server.
        collect.performClick(); // logged out
        assertEquals(LoginActivity.class.getName(), started(a));
        login("13800000001", "123456");
        collect.performClick();
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // The seed list "focus" must hold exactly one favourite for user 1 and school 10613, so
        // the tap after login adds one row, not two.
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> focus = (List<Map<String, Object>>) server.seed.get("focus");
        assertEquals(1, focus.stream().filter(f -> "1".equals(f.get("userId")) && "10613".equals(f.get("schoolCode"))).count());
    }

    @Test
    public void searchListsTheSchoolsNamedAsTypedAndOpensTheDetail() throws Exception {
        SearchSchoolActivity a = Robolectric.buildActivity(SearchSchoolActivity.class).setup().get();
        TextView field = a.findViewById(R.id.searchEt);
        ListView lv = a.findViewById(R.id.lv);
        field.setText("四川");
        // Typing alone does not search. The main looper is idled 700 ms so the delayed search
        // runs, then the test waits for the reply: 4 schools match the term.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        waitFor(() -> count(a) == 4);
        assertEquals("四川大学", row(a, 0));
        assertEquals("四川建筑职业技术学院", row(a, 3));
        assertEquals("10626", open(a, 1).schoolCode);

        field.setText(""); // cleared: no old row is left to tap while the next term's reply is pending
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        // Either no adapter or an empty one is accepted once the field is cleared.
        assertTrue(lv.getAdapter() == null || lv.getAdapter().isEmpty());
        field.setText("北京");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        waitFor(() -> count(a) == 2);
        assertEquals("北京大学", row(a, 0));
        findsNothing(a, "无此校");
    }

    /** Types a term that no row has: the old rows go and the no-data text shows. */
    static void findsNothing(Activity a, String term) throws Exception {
        ListView lv = a.findViewById(R.id.lv);
        // The adapter that was in place before typing is kept, so the wait below ends only when
        // the reply sets a new one. Waiting on count alone could pass on state left over from
        // before.
        ListAdapter found = lv.getAdapter();
        ((TextView) a.findViewById(R.id.searchEt)).setText(term);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        waitFor(() -> lv.getAdapter() != found);
        assertEquals(0, count(a));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_datainfo).getVisibility());
    }

    /**
     * Builds the intent the list would send. Only code and name are set on the SchoolListInfo; the
     * detail screen loads the rest from the server.
     */
    static Intent detail(String code, String name) {
        SchoolListInfo s = new SchoolListInfo();
        s.schoolCode = code;
        s.schoolName = name;
        return new Intent(RuntimeEnvironment.getApplication(), SchoolDetailActivity.class).putExtra("SchoolDetailActivity", s);
    }

    @Test
    public void detailShowsTheSchoolAndItsPicturesAndAsksANonVipToJoin() throws Exception {
        SchoolDetailActivity a = Robolectric.buildActivity(SchoolDetailActivity.class, detail("10610", "四川大学")).setup().get();
        // The picture count and the address are waited on together, so neither later assertion can
        // run before its reply.
        waitFor(() -> text(a, R.id.detail_img_count).equals("2") && text(a, R.id.item_school_subject).length() > 0);
        assertEquals("四川大学", text(a, R.id.init_title_name));
        assertEquals("四川省成都市一环路南一段24号", text(a, R.id.item_school_subject));
        assertEquals("四川大学是教育部直属全国重点大学。", text(a, R.id.expand_text_view).trim());
        // No one is logged in here, so the VIP prompt shows, the score-line result stays gone, and
        // "more" leads to the VIP screen.
        assertEquals(View.VISIBLE, a.findViewById(R.id.detail_school_vip).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.result).getVisibility());
        a.findViewById(R.id.item_school_more).performClick();
        assertEquals(VipActivity.class.getName(), started(a));
        a.findViewById(R.id.bottom_school_collection).performClick(); // logged out
        assertEquals(LoginActivity.class.getName(), started(a));

        // Tapping the picture starts the zoom viewer; it is built from that intent and pages over
        // the school's 2 pictures.
        a.findViewById(R.id.detail_img).performClick();
        Intent zoom = shadowOf(a).getNextStartedActivity();
        ImageZoom z = Robolectric.buildActivity(ImageZoom.class, zoom).setup().get();
        ViewPager pager = z.findViewById(R.id.image_pager);
        assertEquals(2, pager.getAdapter().getCount());
        ImageView image = z.findViewById(R.id.image);
        // The image loads asynchronously, so the test waits for a drawable and for the loading
        // view to be hidden.
        waitFor(() -> image.getDrawable() != null && z.findViewById(R.id.loading).getVisibility() == View.GONE);
        assertEquals("望江校区校门", text(z, R.id.describe));
        // A down and an up at the same point, 50 ms apart, make one tap. Idling 400 ms lets any
        // delayed tap handling run, after which the viewer is finishing.
        long t = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(z.isFinishing());
    }

    @Test
    public void detailListsAVipTheSchoolsMajorScoreLines() throws Exception {
        // Reset to 0L in finally, so later tests that build the detail screen see a non-VIP again.
        server.students.get("1").put("vip", 1L); // as the server would after a paid order
        try {
            login("13800000001", "123456");
            SchoolDetailActivity a = Robolectric.buildActivity(SchoolDetailActivity.class, detail("10610", "四川大学")).setup().get();
            waitFor(() -> count(a) == 5);
            assertEquals("临床医学 | 2018 | 642 | 647", row(a, 0));
            assertEquals(View.GONE, a.findViewById(R.id.detail_school_vip).getVisibility());
            // For a VIP, "more" opens the major score lines and passes only the school code, as a
            // string extra.
            a.findViewById(R.id.item_school_more).performClick();
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(MajorSchoolDetailActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("10610", next.getStringExtra("MajorSchoolDetailActivity"));
        } finally {
            server.students.get("1").put("vip", 0L);
        }
    }

    @Test
    public void rankingListsRankedSchoolsByProvinceAndLevel() throws Exception {
        SchoolRankingActivity a = Robolectric.buildActivity(SchoolRankingActivity.class).setup().get();
        // The first page holds 10 ranked schools, and loading more brings the total to 12.
        waitFor(() -> count(a) == 10);
        assertEquals("北京大学 | 北京 | 本科  综合院校  985 | NO.1", row(a, 0));
        ((BGARefreshLayout) a.findViewById(R.id.rl_modulename_refresh)).beginLoadingMore();
        waitFor(() -> count(a) == 12);
        // No ranked school has this level, so only the no-data text is waited for. Switching back
        // to the other level restores a 10-row first page, and the province filter then leaves 8.
        pick(a, 1, 2); // 专科: none is ranked
        waitFor(() -> a.findViewById(R.id.tv_datainfo).getVisibility() == View.VISIBLE);
        pick(a, 1, 1); // 本科
        waitFor(() -> count(a) == 10);
        pick(a, 0, SICHUAN);
        waitFor(() -> count(a) == 8);
        assertEquals("电子科技大学 | 四川 | 本科  工科院校  985 | NO.2", row(a, 1));
        assertEquals("10614", open(a, 1).schoolCode);
    }

    @Test
    public void employmentListsSchoolsByWageAndOpensTheDetail() throws Exception {
        WatchSchoolEmploymentActivity a = Robolectric.buildActivity(WatchSchoolEmploymentActivity.class).setup().get();
        // All 13 schools fit on one page, highest average wage first: 9800, then 9600.
        waitFor(() -> count(a) == 13);
        assertEquals("北京大学 | 北京 | 毕业生平均月薪：9800元 | NO.1", row(a, 0));
        assertEquals("上海财经大学 | 上海 | 毕业生平均月薪：9600元 | NO.60", row(a, 1));
        // The Beijing filter leaves 2 rows; the second one is opened, and its code and name are
        // checked.
        pick(a, 0, BEIJING);
        waitFor(() -> count(a) == 2);
        SchoolListInfo s = open(a, 1);
        assertEquals("10027 北京师范大学", s.schoolCode + " " + s.schoolName);
    }
}
