/*
 * Checks the two major query screens, score lines and enrollment plans, for a student logged in
 * before each test. pickMajor fills the major field through SearchMajorActivity, started for a
 * result. query submits and flattens the result list to text, and choose picks from the province,
 * year or subject dialogs. The tests then compare the flattened rows for the default filters and
 * after each change.
 */
package com.mibelor.gkzy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mibelor.gkzy.R;
import com.mibelor.gkzy.ServerTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The major query screens: score lines and enrollment plans, each with a major picked in the search screen. */
public class MajorQueryTest extends ServerTestBase {

    @Before
    public void logIn() throws Exception {
        login("13800000001", "123456"); // 四川, 理科
    }

    /** Taps the major field, finds "经济" in the search screen it opens and hands the hit back. */
    static void pickMajor(Activity a) throws Exception {
        a.findViewById(R.id.major_line_major).performClick();
        // The field starts the search for a result, passing the calling screen's simple class name
        // as the extra.
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(a.getClass().getSimpleName(), asked.intent.getStringExtra("SearchMajorActivity"));
        SearchMajorActivity search = Robolectric.buildActivity(SearchMajorActivity.class, asked.intent).setup().get();
        ((TextView) search.findViewById(R.id.searchEt)).setText("经济");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        ListView hits = search.findViewById(R.id.lv);
        waitFor(() -> hits.getAdapter().getCount() == 1);
        hits.performItemClick(null, 0, 0);
        assertTrue(search.isFinishing());
        // Robolectric does not deliver the search's result by itself, so it is handed to the
        // calling screen here, after which the field shows 经济学.
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        assertEquals("经济学", ((TextView) a.findViewById(R.id.major_line_major)).getText().toString());
    }

    /** Taps submit and waits for the result panel; returns the cells of each row, "|"-joined, rows ";"-joined. */
    static String query(Activity a) throws Exception {
        View result = a.findViewById(R.id.result);
        // Hiding the panel first means the wait below ends only once this submit's reply has shown
        // it, not an earlier reply.
        result.setVisibility(View.GONE);
        a.findViewById(R.id.submit).performClick();
        waitFor(() -> result.getVisibility() == View.VISIBLE);
        ListView lv = a.findViewById(R.id.lv);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View v = lv.getAdapter().getView(i, null, lv);
            for (int id : new int[]{R.id.item_col1, R.id.item_col2, R.id.item_col3, R.id.item_col4}) {
                // Column 4 closes a row with ; and the other columns are followed by |, so an
                // empty list gives an empty string.
                b.append(((TextView) v.findViewById(id)).getText()).append(id == R.id.item_col4 ? ";" : "|");
            }
        }
        return b.toString();
    }

    /** Picks option i in the list dialog that field opens. */
    static void choose(Activity a, int field, int i) {
        a.findViewById(field).performClick();
        // Clicks item i in the most recent alert dialog, the one the field has just opened.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
    }

    @Test
    public void scoreLinesOfTheMajorPickedInSearch() throws Exception {
        MajorScoreLineActivity a = Robolectric.buildActivity(MajorScoreLineActivity.class).setup().get();
        a.findViewById(R.id.submit).performClick();
        // Submitting with no major picked is refused with a toast.
        assertEquals("请选择专业", ShadowToast.getTextOfLatestToast());
        pickMajor(a);
        String lines = "北京大学|2018|702|707;上海财经大学|2018|657|662;西南财经大学|2018|622|627;"
                + "北京大学|2017|690|695;上海财经大学|2017|647|652;西南财经大学|2017|611|616;";
        assertEquals(lines, query(a));
        // Loading more finds no second page, so the six rows stay, and a new query replaces them
        // rather than appending.
        SchoolQueryTest.loadMore(a); // no second page
        assertEquals(6, ((ListView) a.findViewById(R.id.lv)).getAdapter().getCount());
        assertEquals(lines, query(a));
    }

    @Test
    public void scoreLinesFollowThePickedProvinceAndSubject() throws Exception {
        MajorScoreLineActivity a = Robolectric.buildActivity(MajorScoreLineActivity.class).setup().get();
        pickMajor(a);
        choose(a, R.id.major_line_province, 0); // 北京
        assertEquals("北京大学|2018|680|686;", query(a));
        a.findViewById(R.id.rb1).performClick(); // 文科
        // No 文科 lines exist for this major, so the list is empty and tv_datainfo shows the no-data
        // message.
        assertEquals("", query(a));
        assertEquals("暂无相关专业信息", ((TextView) a.findViewById(R.id.tv_datainfo)).getText().toString());
    }

    @Test
    public void enrollPlanOfTheMajorByProvinceSubjectAndYear() throws Exception {
        MajorEnrollPlanActivity a = Robolectric.buildActivity(MajorEnrollPlanActivity.class).setup().get();
        a.findViewById(R.id.submit).performClick();
        assertEquals("请选择查询专业", ShadowToast.getTextOfLatestToast());
        pickMajor(a);
        // With the student's own province and subject, three schools plan intake for 2018, listed
        // as 200, 15 and 15.
        assertEquals("西南财经大学|本科一批|2018|200;北京大学|本科一批|2018|15;上海财经大学|本科一批|2018|15;", query(a));
        choose(a, R.id.major_line_province, 0); // 北京
        assertEquals("北京大学|本科一批|2018|20;", query(a));
        choose(a, R.id.major_line_time, 2); // 2017
        assertEquals("", query(a));
        // Resetting the year to 不限 before switching to 文科 makes the empty result come from the
        // subject alone.
        choose(a, R.id.major_line_time, 0); // 不限
        choose(a, R.id.major_line_type, 0); // 文科
        assertEquals("", query(a));
    }
}
