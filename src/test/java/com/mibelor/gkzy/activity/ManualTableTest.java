/*
 * Robolectric tests of the manual volunteer table flow, run against the stub server, checking both
 * the screens and the rows the server stores. Each test logs in a fresh student or builds a screen
 * directly from a prepared intent. It then clicks through the table, school picker and major
 * picker, and checks list rows and the server's "volTables" and "volRows" tables. Picker screens
 * are followed with started(), which only peeks at the pending start, and then handBack(), which
 * consumes that start and delivers the child's result. The pair must run in that order on the same
 * parent.
 */
package com.mibelor.gkzy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.mibelor.gkzy.R;
import com.mibelor.gkzy.model.CanInSchoolScoreInfo;
import com.mibelor.gkzy.model.MajorSelectedInfo;
import com.mibelor.gkzy.model.VoluntaryChooseSchoolInfo;
import com.mibelor.gkzy.wedge.ClearEditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.StubServer;

/** The manual volunteer table: its school rows, the school and major pickers, saving the table. */
public class ManualTableTest extends AccountsTest {

    /** Row i of a's list "lv", as its adapter binds it now. */
    static View item(Activity a, int i) {
        // Passing a null convertView makes the adapter inflate and bind a fresh row from its
        // current data, so later changes show up on the next call; clicks on the row reach the
        // listeners the adapter sets while binding.
        ListView lv = a.findViewById(R.id.lv);
        return lv.getAdapter().getView(i, null, lv);
    }


    /**
     * Row count as the adapter reports it, which can differ from the children the ListView has
     * laid out; waitFor loops poll this while a load is running.
     */
    static int count(Activity a) {
        return ((ListView) a.findViewById(R.id.lv)).getAdapter().getCount();
    }

    /** Builds the screen a has just started for a result, after checking its class. */
    static <T extends Activity> T started(Activity a, Class<T> cls) {
        // Peeking leaves the start queued, so handBack can still take the same intent afterwards.
        Intent i = shadowOf(a).peekNextStartedActivityForResult().intent;
        assertEquals(cls.getName(), i.getComponent().getClassName());
        // setup() runs create, start and resume, so the child loads its data as it would on
        // screen.
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    /** Hands child's result back to a, which started it. */
    static void handBack(Activity a, Activity child) {
        // Taking the start removes it from the queue, so the result is delivered for the request
        // code that start carried.
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        // The child must already have called setResult/finish; otherwise its result code and
        // intent are the shadow's defaults.
        shadowOf(a).receiveResult(asked.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** A fresh student of 四川 理科 with 500 points, logged in. */
    static String student() throws Exception {
        Map<String, Object> u = newStudent("123456");
        // The password matches the one the student was created with.
        login((String) u.get("mobile"), "123456");
        return (String) u.get("userId");
    }

    /** The table screen for a batch, started as VolunteerManualActivity's tabs start it. */
    static VoluntaryChooseSchoolActivity table(String pici) {
        // These fields match the student from student(), so the screen sees the same province,
        // subject and score as the server.
        CanInSchoolScoreInfo info = new CanInSchoolScoreInfo();
        info.province = "四川";
        info.subject = "理科";
        info.score = 500;
        info.ranking = 20000;
        info.voNumber = "1";
        info.pici = pici;
        // The extra key is the activity's class name as a plain string.
        Intent intent = new Intent().putExtra("VoluntaryChooseSchoolActivity", info);
        return Robolectric.buildActivity(VoluntaryChooseSchoolActivity.class, intent).setup().get();
    }

    /**
     * The server table is re-filtered on every call, so waitFor conditions see rows saved after
     * the call began.
     */
    static List<Map<String, Object>> rows(String userId) {
        return StubServer.where(server.table("volRows"), "userId", userId);
    }

    @Test
    public void manualEntryShowsTheScoreAndTableNumberFixesTheScoreAndOpensABatch() throws Exception {
        String uid = student();
        // With table number 1 already taken, the screen is expected to offer the next name, 志愿表2.
        server.table("volTables").add(StubServer.map("userId", uid, "volNumber", 1L, "volName", "旧表"));
        VolunteerManualActivity a = Robolectric.buildActivity(VolunteerManualActivity.class).setup().get();
        waitFor(() -> text(a, R.id.manual_name).equals("志愿表2"));
        // One joined string checks all five parts at once: subject line, score, ranking, the third
        // tab's label and that the fourth tab is hidden.
        assertEquals("四川  理科|500分|20000名|专科批次|" + View.GONE, text(a, R.id.manual_subject) + "|" + text(a, R.id.manual_score) + "|"
                + text(a, R.id.manual_ranking) + "|" + text(a, R.id.manual_tab3) + "|" + a.findViewById(R.id.manual_tab4).getVisibility());
        click(a, R.id.manual_top_ll);
        CanInSchoolFixScoreActivity fix = started(a, CanInSchoolFixScoreActivity.class);
        type(fix, R.id.voluntary_score, "530");
        click(fix, R.id.voluntary_submit);
        waitFor(fix::isFinishing);
        handBack(a, fix);
        // The new score must show on screen and also be stored on the server student.
        assertEquals("530分|530", text(a, R.id.manual_score) + "|" + server.students.get(uid).get("score"));
        click(a, R.id.manual_tab3);
        Intent next = shadowOf(a).getNextStartedActivity();
        CanInSchoolScoreInfo info = (CanInSchoolScoreInfo) next.getSerializableExtra("VoluntaryChooseSchoolActivity");
        // The tab's intent carries the fixed score (530, not 500) and table number 2, the number
        // the screen offered above.
        assertEquals("专科第一批|530|2", info.pici + "|" + info.score + "|" + info.voNumber);
    }

    @Test
    public void aRowTakesASchoolAndItsMajorsAndTheNamedTableIsSavedAndReadBack() throws Exception {
        String uid = student();
        VoluntaryChooseSchoolActivity a = table("本科第一批");
        // Six school rows for this undergraduate batch; the 专科 test below expects nine.
        assertEquals(6, count(a));
        assertEquals("志愿表1", text(a, R.id.manual_name));
        item(a, 0).findViewById(R.id.item_voluntary_school_add_ll).performClick();
        VoluntaryChooseSchoolListActivity schools = started(a, VoluntaryChooseSchoolListActivity.class);
        waitFor(() -> count(schools) == 8);
        // Position 4 of the eight schools is expected to be 四川大学; the view argument may be null
        // because only the item listener is invoked.
        schools.<ListView>findViewById(R.id.lv).performItemClick(null, 4, 4);
        handBack(a, schools);
        assertEquals("四川大学", text(item(a, 0), R.id.item_voluntary_school_name));
        assertEquals("录取概率：1%", text(item(a, 0), R.id.item_voluntary_school_gailv));

        item(a, 0).findViewById(R.id.item_voluntary_school_major_ll).performClick();
        VoluntaryMajorSelectedActivity majors = started(a, VoluntaryMajorSelectedActivity.class);
        assertEquals("四川", text(majors, R.id.item_school_province));
        // Row 1 is the second major slot, which maps to profCode2 in the saved row below.
        item(majors, 1).findViewById(R.id.item_voluntary_school_major_ll).performClick();
        MajorSelectedListActivity list = started(majors, MajorSelectedListActivity.class);
        waitFor(() -> count(list) == 2);
        assertEquals("临床医学", text(item(list, 0), R.id.item_voluntary_name));
        list.<ListView>findViewById(R.id.lv).performItemClick(null, 0, 0);
        handBack(majors, list);
        assertEquals("临床医学", text(item(majors, 1), R.id.item_voluntary_school_major_name));
        // the pick reached the table's row through EventBus
        View row = item(a, 0);
        // Once a major is chosen, the row's "add major" area is hidden and the majors grid shows
        // the picks instead.
        assertEquals(View.GONE, row.findViewById(R.id.item_voluntary_school_major_ll).getVisibility());
        android.widget.GridView grid = row.findViewById(R.id.item_voluntary_school_gv);
        // Grid index 1 matches the slot picked above.
        assertEquals("临床医学", ((TextView) grid.getAdapter().getView(1, null, grid)).getText().toString());

        majors.findViewById(R.id.tv_title_left).performClick();
        // Leaving the major screen by its title's left button saves the school row; the wait ends
        // only when the pick is stored in the second major code.
        waitFor(() -> rows(uid).size() == 1 && "100201K".equals(rows(uid).get(0).get("profCode2")));
        // The first table row is saved with order "a".
        assertEquals("a", rows(uid).get(0).get("volOrder"));

        a.findViewById(R.id.right_bt).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        TextView name = d.findViewById(R.id.dialog_content_et);
        // The naming dialog is filled in with the table's current name.
        assertEquals("志愿表1", name.getText().toString());
        name.setText("我的一本志愿");
        d.findViewById(com.common.design.R.id.btn_positive).performClick();
        waitFor(() -> "志愿表已保存".equals(toast()));
        // The draft row now belongs to saved table number 1.
        assertEquals(1L, rows(uid).get(0).get("volNumber"));

        // the saved table reopens from the collection with its rows
        VolunteerApplyActivity saved = VolunteerTablesTest.savedTable("1", "我的一本志愿");
        // VolunteerTablesTest.savedTable opens the stored table by number and name; its single row
        // is the school chosen above.
        waitFor(() -> count(saved) == 1);
        assertEquals("500分", text(saved, R.id.volunteer_score));
        assertEquals("四川大学", text(item(saved, 0), R.id.item_volunteer_name));
    }

    @Test
    public void schoolListLeavesOutChosenSchoolsSearchesByNameAndHandsBackThePick() throws Exception {
        student();
        // "row" is the table row asking for a school at position 1; "chosen" stands for a school
        // another row already holds.
        VoluntaryChooseSchoolInfo row = new VoluntaryChooseSchoolInfo(), chosen = new VoluntaryChooseSchoolInfo();
        row.piciCode = "b1";
        row.voNumber = "1";
        row.position = 1;
        chosen.schoolId = "10651";
        ArrayList<VoluntaryChooseSchoolInfo> all = new ArrayList<>();
        all.add(chosen);
        all.add(row);
        // The full row list goes in under the "MajorSelectedListActivity_list" key so the picker
        // can leave out schools already in it.
        Intent intent = new Intent().putExtra("VoluntaryChooseSchoolListActivity", row).putExtra("MajorSelectedListActivity_list", all);
        VoluntaryChooseSchoolListActivity a = Robolectric.buildActivity(VoluntaryChooseSchoolListActivity.class, intent).setup().get();
        // Seven schools are expected, one fewer than the eight listed in the test above, because
        // 10651 is already chosen.
        waitFor(() -> count(a) == 7);
        assertEquals("北京大学", text(item(a, 0), R.id.item_voluntary_name));
        ClearEditText search = a.findViewById(R.id.searchEt);
        search.setText("财经");
        // The search runs on the IME search action, not on each text change.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> count(a) == 1);
        assertEquals("最低分：651", text(item(a, 0), R.id.item_voluntary_score));
        a.<ListView>findViewById(R.id.lv).performItemClick(null, 0, 0);
        // The pick comes back in the result intent under the table screen's key, with the asking
        // row's position (1) kept.
        VoluntaryChooseSchoolInfo picked = (VoluntaryChooseSchoolInfo) shadowOf(a).getResultIntent().getSerializableExtra("VoluntaryChooseSchoolActivity");
        assertEquals("上海财经大学|10272|上海|1", picked.name + "|" + picked.schoolId + "|" + picked.province + "|" + picked.position);
    }

    @Test
    public void majorListLeavesOutChosenMajorsAndTheSchoolIsSavedWithItsMajors() throws Exception {
        String uid = student();
        VoluntaryChooseSchoolInfo school = new VoluntaryChooseSchoolInfo();
        school.schoolId = "10614";
        school.name = "电子科技大学";
        school.piciCode = "b1";
        school.voNameCode = "C";
        school.position = 2;
        // Six empty major slots for batch b1; slot 0 is then filled with one major.
        for (int i = 0; i < 6; i++) {
            MajorSelectedInfo slot = new MajorSelectedInfo();
            slot.pici = "b1";
            school.majorSelectedInfos.add(slot);
        }
        school.majorSelectedInfos.get(0).id = "080901";
        school.majorSelectedInfos.get(0).name = "计算机科学与技术";
        Intent intent = new Intent().putExtra("VoluntaryMajorSelectedActivity", school);
        VoluntaryMajorSelectedActivity a = Robolectric.buildActivity(VoluntaryMajorSelectedActivity.class, intent).setup().get();
        item(a, 1).findViewById(R.id.item_voluntary_school_major_ll).performClick();
        MajorSelectedListActivity list = started(a, MajorSelectedListActivity.class);
        // Only one major is offered, so the major already in slot 0 is left out.
        waitFor(() -> count(list) == 1);
        assertEquals("通信工程", text(item(list, 0), R.id.item_voluntary_name));
        ((android.widget.CheckBox) a.findViewById(R.id.cb)).setChecked(false);
        // The back key saves the school as well; here it is called directly with a null event.
        a.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        waitFor(() -> rows(uid).size() == 1);
        Map<String, Object> saved = rows(uid).get(0);
        // Expected: order "c" for this school, its code, isTp 2, the one major in profCode1 and an
        // empty profCode2.
        assertEquals("c|10614|2|080901|", saved.get("volOrder") + "|" + saved.get("schoolCode") + "|" + saved.get("isTp") + "|"
                + saved.get("profCode1") + "|" + saved.get("profCode2"));
    }

    @Test
    public void sichuanHasNineRowsForItsZhuankeBatchAndDeletingDropsTheDraft() throws Exception {
        String uid = student();
        // A draft row (table number 0) for batch z1 already exists before the screen opens.
        server.table("volRows").add(StubServer.map("userId", uid, "volNumber", 0L, "batch", "z1", "volOrder", "a", "schoolCode", "12636"));
        VoluntaryChooseSchoolActivity a = table("专科第一批");
        assertEquals(9, count(a));
        item(a, 0).findViewById(R.id.item_voluntary_school_add_ll).performClick();
        VoluntaryChooseSchoolListActivity schools = started(a, VoluntaryChooseSchoolListActivity.class);
        // Only one school is listed for this batch.
        waitFor(() -> count(schools) == 1);
        schools.<ListView>findViewById(R.id.lv).performItemClick(null, 0, 0);
        handBack(a, schools);
        // After a change, the back key asks in a dialog whether to keep the draft; the negative
        // button deletes it.
        a.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        ShadowDialog.getLatestDialog().findViewById(com.common.design.R.id.btn_negative).performClick();
        waitFor(() -> "志愿表已删除".equals(toast()));
        // The preloaded draft row is removed along with the new pick.
        assertTrue(rows(uid).isEmpty());
        // A different batch still gets its own six rows after the delete.
        assertEquals(6, count(table("本科第二批")));
    }
}
