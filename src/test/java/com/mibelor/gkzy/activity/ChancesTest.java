/*
 * Tests the "within reach" screens for schools and majors. student() makes a fresh 四川 student with
 * a chosen score and logs them in. counts() and rows() run an action and then wait until a server
 * reply has refilled the summary fields or the list. openKind() follows a summary tab into its
 * list with the Intent the tab started. The tests change the batch menu, send a new score back
 * through the score editor's activity result, and narrow the lists with the filter menus. The
 * summary asserts are strings of three counts followed by three chances; in them a kind with a
 * zero count shows — as its chance.
 */
package com.mibelor.gkzy.activity;

import static com.mibelor.gkzy.activity.MajorBrowseTest.openRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.mibelor.gkzy.R;
import com.mibelor.gkzy.model.CanInSchoolInfo;
import com.mibelor.gkzy.model.CanInSchoolScoreInfo;
import com.mibelor.gkzy.model.MajorInfo;
import com.mibelor.gkzy.model.SchoolListInfo;
import com.yyydjk.library.DropDownMenu;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;

/** Schools and majors within reach of the student's score: counts by kind and batch, the lists, the score they rest on. */
public class ChancesTest extends AccountsTest {

    /** Logs in a fresh 四川 理科 student with that score (rank 20000) and returns the server's student record. */
    static Map<String, Object> student(long score) throws Exception {
        // The score is written into the server's student record before the login, so the record
        // holds the new score from the first load on.
        Map<String, Object> u = newStudent("123456");
        Map<String, Object> st = server.students.get(u.get("userId"));
        st.put("score", score);
        login((String) u.get("mobile"), "123456");
        return st;
    }

    /** Runs action (none: the first load) and returns the three kinds' counts and chances once a reply has filled them in. */
    static String counts(Activity a, Runnable action) throws Exception {
        if (action != null) {
            // The first field is cleared so that the wait below passes only after a new reply
            // refills it; without this the old counts would pass the wait at once.
            type(a, R.id.can_in_school_tab1, "");
            action.run();
        }
        // With no action, this waits for the first load in the same way.
        waitFor(() -> text(a, R.id.can_in_school_tab1).length() > 0);
        return String.join("|", text(a, R.id.can_in_school_tab1), text(a, R.id.can_in_school_tab2), text(a, R.id.can_in_school_tab3),
                text(a, R.id.can_in_school_tab1_des), text(a, R.id.can_in_school_tab2_des), text(a, R.id.can_in_school_tab3_des));
    }

    /** Runs action (none: the first load), waits for the list's reply and returns its rows as "name@place", ";"-joined. */
    static String rows(Activity a, Runnable action) throws Exception {
        View empty = a.findViewById(R.id.tv_datainfo), full = a.findViewById(R.id.rl_modulename_refresh);
        ListView lv = a.findViewById(R.id.lv);
        if (action == null) {
            // On the first load, rows appear once the list has data.
            waitFor(() -> lv.getAdapter().getCount() > 0);
        } else {
            // Both the empty-state view and the list area are hidden before the action, so the
            // wait ends only when the reply shows one of them. An empty result therefore returns
            // "" instead of timing out.
            empty.setVisibility(View.GONE);
            full.setVisibility(View.GONE);
            action.run();
            waitFor(() -> empty.getVisibility() == View.VISIBLE || full.getVisibility() == View.VISIBLE);
        }
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // getView with no recycled view builds every row, not just the rows laid out on
            // screen.
            View v = lv.getAdapter().getView(i, null, lv);
            b.append(text(v, R.id.item_can_in_name)).append('@').append(text(v, R.id.item_can_in_province)).append(';');
        }
        return b.toString();
    }


    /** Taps tab (1..3) of the summary screen and starts the list it opens with the same Intent. */
    static <T extends Activity> T openKind(Activity a, int tab, Class<T> list) {
        // tab is 1 to 3; any other value throws ArrayIndexOutOfBoundsException from this array.
        click(a, new int[]{R.id.can_in_school_tab1_ll, R.id.can_in_school_tab1_l2, R.id.can_in_school_tab1_l3}[tab - 1]);
        Intent next = shadowOf(a).getNextStartedActivity();
        // The started Intent carries the tab number as the kind's type string.
        assertEquals(String.valueOf(tab), ((CanInSchoolInfo) next.getSerializableExtra("CanInSchoolListActivity")).type);
        return Robolectric.buildActivity(list, next).setup().get();
    }

    @Test
    public void schoolCountsFollowTheScoreAndTheBatchPicked() throws Exception {
        student(500);
        CanInSchoolActivity a = Robolectric.buildActivity(CanInSchoolActivity.class).setup().get();
        // 500 is under 四川 理科's 本科一批 line (546), so the student's own batch is 本科二批
        assertEquals("1所|0所|0所|29%|—|—", counts(a, null));
        assertEquals("四川  理科|500分", text(a, R.id.can_in_school_subject) + "|" + text(a, R.id.can_in_school_score));
        assertEquals("本科第二批", ((DropDownMenu) a.findViewById(R.id.dropDownMenu)).textViews.get(0).getText().toString());
        // Item 2 of menu 0 is the 专科 batch; the counts then move to the third kind, 专科.
        assertEquals("0所|0所|1所|—|—|99%", counts(a, () -> MajorBrowseTest.pick(a, 0, 2))); // 专科批次
        assertEquals("四川建筑职业技术学院@四川;", rows(openKind(a, 3, CanInSchoolListActivity.class), null));
        // A second fresh student is moved to 重庆 before logging in, and the summary is rebuilt for
        // that account.
        Map<String, Object> u = newStudent("123456"); // outside 四川 the two 专科 batches are apart
        u.put("areaCode", "50");
        u.put("areaCodeName", "重庆");
        login((String) u.get("mobile"), "123456");
        CanInSchoolActivity cq = Robolectric.buildActivity(CanInSchoolActivity.class).setup().get();
        counts(cq, null);
        // Item 3 of menu 0 exists here and shows as 专科第二批.
        counts(cq, () -> MajorBrowseTest.pick(cq, 0, 3));
        assertEquals("重庆  理科|专科第二批", text(cq, R.id.can_in_school_subject) + "|" + ((DropDownMenu) cq.findViewById(R.id.dropDownMenu)).textViews.get(0).getText());
    }

    @Test
    public void fixedScoreIsSavedAndRecountsTheSchools() throws Exception {
        Map<String, Object> st = student(500);
        CanInSchoolActivity a = Robolectric.buildActivity(CanInSchoolActivity.class).setup().get();
        counts(a, null);
        click(a, R.id.can_in_school_set_score);
        // The score editor is started for a result, and the request code must be the one the
        // summary screen checks when the result returns.
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(CanInSchoolActivity.requstCode, asked.requestCode);
        CanInSchoolFixScoreActivity fix = Robolectric.buildActivity(CanInSchoolFixScoreActivity.class, asked.intent).setup().get();
        // rb4 is checked from the start because the student record says 理科.
        assertTrue(((RadioButton) fix.findViewById(R.id.rb4)).isChecked()); // 理科, as the student
        type(fix, R.id.voluntary_score, "620");
        type(fix, R.id.voluntary_ranking, "8000");
        click(fix, R.id.rb3); // 文科
        click(fix, R.id.voluntary_submit);
        waitFor(fix::isFinishing);
        // The editor saves to the server before finishing; picking rb3 stores fenke 1.
        assertEquals("620|8000|1", st.get("score") + "|" + st.get("ramnking") + "|" + st.get("fenke"));
        Intent back = shadowOf(fix).getResultIntent();
        assertEquals(620, ((CanInSchoolScoreInfo) back.getSerializableExtra(CanInSchoolActivity.TAG)).score);
        // Handing the editor's result to the summary reloads it; at 620 in 文科 the counts become 2,
        // 2 and 0.
        assertEquals("2所|2所|0所|35%|65%|—", counts(a, () -> shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, back)));
        assertEquals("四川  文科|620分", text(a, R.id.can_in_school_subject) + "|" + text(a, R.id.can_in_school_score));
    }

    @Test
    public void aTeacherHasNoChances() throws Exception {
        // A seeded non-student account; the summary refuses it with a toast instead of loading
        // counts.
        login("13800000002", "123456");
        Robolectric.buildActivity(CanInSchoolActivity.class).setup();
        waitFor(() -> toast() != null);
        assertEquals("当前账号不是学生账号", toast());
    }

    @Test
    public void schoolsOfAKindWithTheSchoolFiltersOpenTheirDetail() throws Exception {
        // At 620 three schools fall under 可冲击; reach keeps that list to check that resetting a
        // filter restores it.
        student(620);
        CanInSchoolActivity a = Robolectric.buildActivity(CanInSchoolActivity.class).setup().get();
        counts(a, null);
        CanInSchoolListActivity list = openKind(a, 1, CanInSchoolListActivity.class);
        String reach = "电子科技大学@四川;北京师范大学@北京;四川大学@四川;";
        assertEquals(reach, rows(list, null));
        // pick(list, m, i) chooses item i of filter menu m; menu 0 switches between 可冲击 and 较稳妥,
        // and menus 1 to 3 narrow the current list.
        assertEquals("西南财经大学@四川;", rows(list, () -> MajorBrowseTest.pick(list, 0, 1))); // 较稳妥
        assertEquals(reach, rows(list, () -> MajorBrowseTest.pick(list, 0, 0))); // 可冲击
        assertEquals("北京师范大学@北京;", rows(list, () -> MajorBrowseTest.pick(list, 1, 1))); // 北京
        // No school in the list is 211 here, so the empty-state path of rows returns "".
        assertEquals("", rows(list, () -> MajorBrowseTest.pick(list, 2, 1))); // 211
        assertEquals("北京师范大学@北京;", rows(list, () -> MajorBrowseTest.pick(list, 2, 2))); // 985
        assertEquals(reach, rows(list, () -> MajorBrowseTest.pick(list, 1, 0))); // 全国
        assertEquals("四川大学@四川;", rows(list, () -> MajorBrowseTest.pick(list, 3, 1))); // 综合院校
        ListView lv = list.findViewById(R.id.lv);
        // After the 综合院校 filter the only row is 四川大学, whose detail opens with school code 10610.
        lv.performItemClick(null, 0, 0);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(SchoolDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("10610", ((SchoolListInfo) detail.getSerializableExtra("SchoolDetailActivity")).schoolCode);
        assertEquals("四川大学", text(Robolectric.buildActivity(SchoolDetailActivity.class, detail).setup().get(), R.id.init_title_name));
    }

    @Test
    public void majorsOfAKindWithTheSchoolAndMajorTypeFiltersOpenTheirDetail() throws Exception {
        student(560);
        CanInMajorActivity a = Robolectric.buildActivity(CanInMajorActivity.class).setup().get();
        // At 560 one major is within reach in each of the first two kinds and none in the third.
        assertEquals("1个|1个|0个|46%|52%|—", counts(a, null));
        // Score changes here go through the same editor and result path as on the school summary.
        click(a, R.id.can_in_school_set_score); // the score editor hands the result back under this screen's key
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        CanInSchoolFixScoreActivity fix = Robolectric.buildActivity(CanInSchoolFixScoreActivity.class, asked.intent).setup().get();
        type(fix, R.id.voluntary_score, "620");
        click(fix, R.id.voluntary_submit);
        waitFor(fix::isFinishing);
        Intent back = shadowOf(fix).getResultIntent();
        // The 620 score reaches majors in all three kinds.
        assertEquals("4个|1个|2个|27%|92%|99%", counts(a, () -> shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, back)));
        CanInMajorListActivity list = openKind(a, 1, CanInMajorListActivity.class);
        assertEquals("临床医学@四川大学;计算机科学与技术@四川大学;数学与应用数学@北京师范大学;经济学@西南财经大学;", rows(list, null));
        assertEquals("临床医学@四川大学;计算机科学与技术@四川大学;", rows(list, () -> MajorBrowseTest.pick(list, 2, 1))); // 综合院校
        ListView types = list.findViewById(R.id.major_lv1), subtypes = list.findViewById(R.id.major_lv2);
        // The major-type lists fill from their own reply, so the wait must end before the loop
        // reads the adapter.
        waitFor(() -> types.getAdapter() != null);
        // The position of 医学 is searched for rather than fixed, so the order the server returns
        // does not matter.
        int medicine = 0;
        while (!"医学".equals(((MajorInfo) types.getAdapter().getItem(medicine)).name)) medicine++;
        ((DropDownMenu) list.findViewById(R.id.dropDownMenu)).textViews.get(3).performClick();
        // Tapping a type fills the subtype list; tapping subtype 0 (临床医学类) then reloads the rows.
        types.performItemClick(null, medicine, 0);
        assertEquals("临床医学@四川大学;", rows(list, () -> subtypes.performItemClick(null, 0, 0))); // 临床医学类
        // The remaining row opens the major detail with code 100201K.
        assertEquals("100201K", openRow(list, 0));
    }
}
