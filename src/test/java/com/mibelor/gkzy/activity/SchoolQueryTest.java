/*
 * Robolectric tests of the query screens where the user chooses a school, province, subject or
 * year and gets a result list: school score lines, enrollment plans, admission chance, major score
 * lines of one school, and batch lines. The helpers are also used by SchoolBrowseTest. count and
 * row read the result list, choose picks from an AlertDialog picker, chooseSchool drives the
 * search screen a field starts for a result and feeds the result back, and loadMore triggers
 * load-more and waits for the reply. Every test except the batch-line one logs in first.
 */
package com.mibelor.gkzy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mibelor.gkzy.R;
import com.yyydjk.library.DropDownMenu;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The school query screens: major score lines, score lines, enrollment plans, admission chance, batch lines. */
public class SchoolQueryTest extends AccountsTest {

    /**
     * Gives -1 rather than 0 when no adapter is set, so a wait for 0 rows cannot pass before the
     * first reply.
     */
    static int count(Activity a) {
        ListView lv = a.findViewById(R.id.lv);
        return lv.getAdapter() == null ? -1 : lv.getAdapter().getCount();
    }

    /** The texts of row i of the screen's result list, joined by " | ". */
    static String row(Activity a, int i) {
        ListView lv = a.findViewById(R.id.lv);
        // texts puts " | " before each visible text, so substring(3) drops the leading separator:
        // " | 2018 | 本科一批 | 631 | 642" becomes "2018 | 本科一批 | 631 | 642".
        return texts(lv.getAdapter().getView(i, null, lv)).substring(3);
    }

    /**
     * Walks the view tree depth-first, in child order. Each TextView that is INVISIBLE or GONE is
     * skipped, but only TextViews check visibility, so the children of a hidden group are still
     * read.
     */
    private static String texts(View v) {
        if (v instanceof TextView) return v.getVisibility() == View.VISIBLE ? " | " + ((TextView) v).getText() : "";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }


    /** Taps field id, then item i of the option picker it opens. */
    static void choose(Activity a, int id, int i) {
        a.findViewById(id).performClick();
        // The tap must open an AlertDialog list; clickOnItem selects the option at position i.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
    }

    /** Taps field id of a, which asks the school search for a school; there types name, taps the first hit and hands it back. */
    static void chooseSchool(Activity a, int id, String name) throws Exception {
        a.findViewById(id).performClick();
        // The request intent is consumed here and used twice: to build the search screen, and as
        // the request passed to receiveResult.
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        SearchSchoolActivity s = Robolectric.buildActivity(SearchSchoolActivity.class, asked.intent).setup().get();
        ((TextView) s.findViewById(R.id.searchEt)).setText(name);
        // As in SchoolBrowseTest, the search only runs after a 700 ms pause, so the looper is
        // idled before the test waits for hits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        waitFor(() -> count(s) > 0);
        ((ListView) s.findViewById(R.id.lv)).performItemClick(null, 0, 0);
        assertTrue(s.isFinishing());
        // The two activities are built separately, so the search screen's result code and intent
        // are handed back to a by hand.
        shadowOf(a).receiveResult(asked.intent, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
    }

    /** Asks a for its next page, as pulling up the list does, and waits for the reply. */
    static void loadMore(Activity a) throws Exception {
        // Hiding the result view first makes its reappearance the sign that the reply was handled,
        // even when no rows are added and count does not change.
        View result = a.findViewById(R.id.result);
        result.setVisibility(View.GONE);
        ((BGARefreshLayout) a.findViewById(R.id.rl_modulename_refresh)).beginLoadingMore();
        waitFor(() -> result.getVisibility() == View.VISIBLE);
    }

    @Test
    public void scoreLinesOfAChosenSchoolByProvinceAndSubject() throws Exception {
        login("13800000001", "123456");
        SchoolScoreLineActivity a = Robolectric.buildActivity(SchoolScoreLineActivity.class).setup().get();
        a.findViewById(R.id.school_line_search).performClick();
        // Searching before any school is chosen is refused at once with a toast, with no wait
        // needed.
        assertEquals("请选择学校所在地", ShadowToast.getTextOfLatestToast());
        chooseSchool(a, R.id.school_line_school, "四川大学");
        assertEquals("四川大学", text(a, R.id.school_line_school));
        a.findViewById(R.id.school_line_search).performClick();
        waitFor(() -> count(a) == 2);
        assertEquals("2018 | 本科一批 | 631 | 642", row(a, 0));
        loadMore(a); // no second page
        assertEquals(2, count(a));
        // With province option 0 and 文科 no line exists: the no-data text shows and count is 0, an
        // empty adapter rather than none.
        choose(a, R.id.school_line_province, 0); // 北京
        a.findViewById(R.id.rb1).performClick(); // 文科: none in 北京
        a.findViewById(R.id.school_line_search).performClick();
        waitFor(() -> a.findViewById(R.id.tv_datainfo).getVisibility() == View.VISIBLE);
        assertEquals(0, count(a));
        a.findViewById(R.id.rb2).performClick();
        a.findViewById(R.id.school_line_search).performClick();
        waitFor(() -> count(a) == 2);
        assertEquals("2017 | 本科一批 | 635 | 646", row(a, 1));
    }

    @Test
    public void enrollmentPlanOfAChosenSchoolBySubjectAndYear() throws Exception {
        login("13800000001", "123456");
        SchoolEnrollPlanActivity a = Robolectric.buildActivity(SchoolEnrollPlanActivity.class).setup().get();
        // Before any choice, the fields show the user's province and subject and an unrestricted
        // year.
        assertEquals("四川 理科 不限", text(a, R.id.school_line_province) + " " + text(a, R.id.school_line_type) + " " + text(a, R.id.school_line_time));
        a.findViewById(R.id.submit).performClick();
        assertEquals("请选择目标学校", ShadowToast.getTextOfLatestToast());
        chooseSchool(a, R.id.school_line_school, "四川大学");
        a.findViewById(R.id.submit).performClick();
        waitFor(() -> count(a) == 2);
        assertEquals("临床医学 | 本科一批 | 2018 | 185", row(a, 0));
        loadMore(a); // no second page
        assertEquals(2, count(a));
        // 文科 at picker position 0 gives 1 row. The year at position 2 has no plan, so the no-data
        // text shows.
        choose(a, R.id.school_line_type, 0); // 文科
        a.findViewById(R.id.submit).performClick();
        waitFor(() -> count(a) == 1);
        assertEquals("法学 | 本科一批 | 2018 | 75", row(a, 0));
        choose(a, R.id.school_line_time, 2); // 2017: no plan yet
        a.findViewById(R.id.submit).performClick();
        waitFor(() -> a.findViewById(R.id.tv_datainfo).getVisibility() == View.VISIBLE);
        assertEquals(0, count(a));
    }

    @Test
    public void admissionChanceFromTheSchoolsScoreLines() throws Exception {
        login("13800000001", "123456");
        MatriculateChanceActivity a = Robolectric.buildActivity(MatriculateChanceActivity.class).setup().get();
        // The score field starts filled with the logged-in student's score.
        assertEquals("560", text(a, R.id.matriculate_score));
        a.findViewById(R.id.sunmit).performClick();
        assertEquals("请完善信息", ShadowToast.getTextOfLatestToast());
        chooseSchool(a, R.id.matriculate_school, "四川大学");
        ((TextView) a.findViewById(R.id.matriculate_score)).setText("630");
        a.findViewById(R.id.sunmit).performClick();
        waitFor(() -> a.findViewById(R.id.result).getVisibility() == View.VISIBLE);
        assertEquals("四川大学 录取概率：64%", text(a, R.id.matriculate_school_result) + " " + text(a, R.id.matriculate_chance));
        assertEquals("你的分数高于该校近年平均最低录取分5分，有一定把握，可作为稳妥志愿", text(a, R.id.matriculate_jianyi));
        assertEquals("2018 | 本科一批 | 631 | 642", row(a, 0));
        a.findViewById(R.id.rb1).performClick(); // 文科: lowest 598 and 613
        a.findViewById(R.id.sunmit).performClick();
        waitFor(() -> text(a, R.id.matriculate_chance).equals("录取概率：96%"));
        choose(a, R.id.matriculate_province, 0); // 北京: no 文科 line
        a.findViewById(R.id.sunmit).performClick();
        // When no line exists the chance shows a dash and the list is empty: count is 0, not -1.
        waitFor(() -> text(a, R.id.matriculate_chance).equals("录取概率：—"));
        assertEquals(0, count(a));
    }

    @Test
    public void majorScoreLinesOfASchoolForTheUsersProvince() throws Exception {
        login("13800000001", "123456");
        // The school code is passed as a string extra under the key "MajorSchoolDetailActivity".
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MajorSchoolDetailActivity.class).putExtra("MajorSchoolDetailActivity", "10610");
        MajorSchoolDetailActivity a = Robolectric.buildActivity(MajorSchoolDetailActivity.class, i).setup().get();
        waitFor(() -> count(a) == 6);
        assertEquals("临床医学 | 2018 | 642 | 647", row(a, 0));
        assertEquals("法学 | 2017 | 601 | 606", row(a, 5));
        ListView lv = a.findViewById(R.id.lv);
        ListAdapter first = lv.getAdapter();
        ((BGARefreshLayout) a.findViewById(R.id.rl_modulename_refresh)).beginLoadingMore();
        waitFor(() -> lv.getAdapter() != first); // no second page
        assertEquals(6, count(a));
    }

    @Test
    public void batchLinesBySubjectAndProvince() throws Exception {
        BatchLineActivity a = Robolectric.buildActivity(BatchLineActivity.class).setup().get();
        // Needs no login: the default selection already shows 6 rows, from 2018's first batch down
        // to 2017's first 专科 batch.
        waitFor(() -> count(a) == 6);
        assertEquals("2018 | 本科一批 | 546", row(a, 0));
        assertEquals("2017 | 专科一批 | 180", row(a, 5));
        MajorBrowseTest.pick(a, 1, 1); // 文科
        // Both subjects have 6 rows, so the wait also checks the first row's text; a count alone
        // would pass before the reply.
        waitFor(() -> count(a) == 6 && row(a, 0).equals("2018 | 本科一批 | 553"));
        MajorBrowseTest.pick(a, 0, 0); // 北京
        waitFor(() -> count(a) == 6 && row(a, 1).equals("2018 | 本科二批 | 488"));
        // After the picks, the drop-down's tabs show the chosen labels; textViews is read as a
        // field of the DropDownMenu library.
        DropDownMenu menu = a.findViewById(R.id.dropDownMenu);
        assertEquals("北京", menu.textViews.get(0).getText().toString());
        assertEquals("文科", menu.textViews.get(1).getText().toString());
    }
}
