/*
 * Robolectric tests for the volunteer flow: reporting the score, choosing intentions, the computed
 * recommended table, saved tables and the list of saved tables. Each VolunteerApplyActivity is
 * started with an InterestSchoolInfo under the extra "VolunteerApplyActivity", and its type field
 * picks what the screen loads. student creates and logs in a fresh account with a chosen score and
 * area, so each test starts from known server data. Loading is asynchronous, so tests wait on the
 * row count before asserting. row flattens one table row into a string such as "四川农业大学
 * 录取概率：68%:会计学,,,,,,".
 */
package com.mibelor.gkzy.activity;

import static com.mibelor.gkzy.activity.ManualTableTest.count;
import static com.mibelor.gkzy.activity.ManualTableTest.item;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.mibelor.gkzy.R;
import com.mibelor.gkzy.model.InterestSchoolInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import server.StubServer;

/** The recommended table (score, intentions, the table) and the saved tables. */
public class VolunteerTablesTest extends AccountsTest {

    /** A saved table opened as the collection (Fragment_Collection_3) opens it. */
    static VolunteerApplyActivity savedTable(String volNumber, String volName) {
        InterestSchoolInfo info = new InterestSchoolInfo();
        info.voNumber = volNumber;
        info.volName = volName;
        // With this type, the activity loads table voNumber from the server, as
        // aSavedTableIsReadBackWithItsRows shows.
        info.type = "Fragment_Collection_3";
        return Robolectric.buildActivity(VolunteerApplyActivity.class, new Intent().putExtra("VolunteerApplyActivity", info)).setup().get();
    }

    /** The recommended table as VolunteerInterestActivity opens it, for info. */
    static VolunteerApplyActivity recommended() {
        InterestSchoolInfo info = new InterestSchoolInfo();
        // Only the type is set. The table then follows the logged-in student, as the
        // recommended-table test shows by switching students.
        info.type = "VolunteerInterestActivity";
        return Robolectric.buildActivity(VolunteerApplyActivity.class, new Intent().putExtra("VolunteerApplyActivity", info)).setup().get();
    }

    /** School name, chance and the six major slots of row i of a table. */
    static String row(VolunteerApplyActivity a, int i) {
        View v = item(a, i);
        GridView gv = v.findViewById(R.id.item_volunteer_gv);
        StringBuilder sb = new StringBuilder(ManualTableTest.text(v, R.id.item_volunteer_name) + " " + ManualTableTest.text(v, R.id.item_volunteer_table) + ":");
        // Each slot gets its own comma, so six slots with only the first filled read "会计学,,,,,,".
        // Each cell is built fresh from a null convertView.
        for (int j = 0; j < gv.getAdapter().getCount(); j++) sb.append(((TextView) gv.getAdapter().getView(j, null, gv)).getText()).append(",");
        return sb.toString();
    }

    /**
     * Area fields go into the user record and the score into the students record, where the
     * assertion in the reporting test reads them back. Calling this again logs in a new student in
     * place of the previous one.
     */
    static String student(long score, String areaCode, String areaName) throws Exception {
        Map<String, Object> u = newStudent("123456");
        u.put("areaCode", areaCode);
        u.put("areaCodeName", areaName);
        server.students.get(u.get("userId")).put("score", score);
        login((String) u.get("mobile"), "123456");
        return (String) u.get("userId");
    }

    @Test
    public void reportingSavesProvinceSubjectAndScoreThenOpensTheIntentions() throws Exception {
        String uid = student(500, "51", "四川");
        VoluntaryReportingActivity a = Robolectric.buildActivity(VoluntaryReportingActivity.class).setup().get();
        assertEquals("四川", text(a, R.id.voluntary_address_tv));
        assertEquals("500", text(a, R.id.voluntary_score));
        click(a, R.id.voluntary_address_rl);
        // Picks 重庆 in the province dialog opened by the address row. Its code 50 reaches both the
        // extras and the server.
        pick("重庆");
        click(a, R.id.rb1);
        type(a, R.id.voluntary_score, "580");
        InterestSchoolInfo info = (InterestSchoolInfo) AppointmentTest.submit(a, R.id.voluntary_submit_tv, VolunteerInterestActivity.class)
                .getIntent().getSerializableExtra("VolunteerInterestActivity");
        // 重庆 becomes city code 50 and rb1 becomes subject 1 in the extras passed to
        // VolunteerInterestActivity.
        assertEquals("50|1|580", info.cityCode + "|" + info.subject + "|" + info.score);
        // The same three values must also be saved on the server, with the subject stored under
        // fenke.
        assertEquals("50 1 580", server.findUser(uid).get("areaCode") + " " + server.students.get(uid).get("fenke") + " " + server.students.get(uid).get("score"));
    }

    @Test
    public void intentionsOfferTheReachedMajorTypesAndAreSavedThenTheTableOpens() throws Exception {
        String uid = student(570, "51", "四川");
        InterestSchoolInfo info = new InterestSchoolInfo();
        info.cityCode = "51";
        info.score = "570";
        info.subject = "2";
        VolunteerInterestActivity a = Robolectric.buildActivity(VolunteerInterestActivity.class,
                new Intent().putExtra("VolunteerInterestActivity", info)).setup().get();
        // majorType is private, so it is read by reflection. Its size shows when the server's list
        // has arrived.
        Field types = VolunteerInterestActivity.class.getDeclaredField("majorType");
        types.setAccessible(true);
        waitFor(() -> ((List<?>) types.get(a)).size() == 4); // 工学 农学 医学 管理学: the majors 570 points reach
        AppointmentTest.choose(a, R.id.interest_environment_ll); // confirmed without a tap: the first option
        // The hint holds "1", the code of 院校优先, which is saved as yixiangYouxian at the check
        // below.
        assertEquals("院校优先 1", text(a, R.id.interest_environment_tv) + " " + ((TextView) a.findViewById(R.id.interest_environment_tv)).getHint());
        AppointmentTest.choose(a, R.id.interest_environment_ll, 0);
        // Indexes into the province options. The label and the saved codes 51,50 show which
        // provinces they are.
        AppointmentTest.choose(a, R.id.interest_address_ll, 22, 21);
        // Indexes 0 and 3 of the four loaded types give 工学 and 管理学, saved as 8,11.
        AppointmentTest.choose(a, R.id.interest_ability_ll, 0, 3);
        // The school-type row is left alone, so it shows 不限 and saves an empty value.
        assertEquals("院校优先|重庆,四川|不限|工学,管理学", text(a, R.id.interest_environment_tv) + "|" + text(a, R.id.interest_address_tv)
                + "|" + text(a, R.id.interest_advanced_tv) + "|" + text(a, R.id.interest_ability_tv));
        VolunteerApplyActivity table = AppointmentTest.submit(a, R.id.anv_tv, VolunteerApplyActivity.class);
        Map<String, Object> it = server.find("intentions", "userId", uid);
        assertEquals("1|51,50||8,11", it.get("yixiangYouxian") + "|" + it.get("yixiangArea") + "|" + it.get("yixiangSchoolType") + "|" + it.get("yixiangZyml"));
        waitFor(() -> count(table) == 1); // 重庆医科大学 has no 工学 or 管理学 major
        assertEquals("四川农业大学 录取概率：68%:会计学,,,,,,", row(table, 0));
    }

    @Test
    public void theRecommendedTableIsComputedFromScoreBatchAndIntentions() throws Exception {
        student(570, "51", "四川");
        VolunteerApplyActivity a = recommended();
        waitFor(() -> count(a) == 2);
        assertEquals("本科第一批", text(a, R.id.volunteer_pici));
        assertEquals("570分", text(a, R.id.volunteer_score));
        assertEquals("重庆医科大学 录取概率：34%:临床医学,,,,,,", row(a, 0));
        assertEquals("四川农业大学 录取概率：68%:会计学,农学,,,,,", row(a, 1));
        // Only a "from" extra, with no InterestSchoolInfo, yet the result is the same recommended
        // table.
        VolunteerApplyActivity bare = Robolectric.buildActivity(VolunteerApplyActivity.class, new Intent().putExtra("from", "home")).setup().get();
        waitFor(() -> count(bare) == 2); // extras without the intentions: the same recommended table
        assertEquals("570分|重庆医科大学 录取概率：34%:临床医学,,,,,,", text(bare, R.id.volunteer_score) + "|" + row(bare, 0));
        student(500, "51", "四川"); // below 本科一批's 546: the table is of 本科二批
        VolunteerApplyActivity b2 = recommended();
        waitFor(() -> count(b2) == 1);
        assertEquals("本科第二批|西华大学 录取概率：29%:计算机科学与技术,会计学,,,,,", text(b2, R.id.volunteer_pici) + "|" + row(b2, 0));
    }

    @Test
    public void aSavedTableIsReadBackWithItsRows() throws Exception {
        login("13800000001", "123456");
        VolunteerApplyActivity a = savedTable("1", "冲稳保方案");
        waitFor(() -> count(a) == 2);
        // Score 560 and ranking 12000 come from the saved table, not from the account's profile.
        assertEquals("志愿详情|冲稳保方案|560分|12000|本科第一批", text(a, R.id.init_title_name) + "|" + text(a, R.id.volunteer_name) + "|"
                + text(a, R.id.volunteer_score) + "|" + text(a, R.id.volunteer_ranking) + "|" + text(a, R.id.volunteer_pici));
        assertEquals("四川农业大学 录取概率：53%:会计学,农学,,,,,", row(a, 1));
        // No table 9 exists, so the screen is discarded and only the error toast is awaited.
        savedTable("9", "没有这张表");
        waitFor(() -> "志愿表不存在".equals(toast()));
    }

    @Test
    public void voluntaryListShowsTheSavedTablesOrThatThereAreNone() throws Exception {
        String id = student(500, "51", "四川");
        // A fresh student has no tables, so the empty notice tv_datainfo becomes visible.
        VoluntaryListActivity none = Robolectric.buildActivity(VoluntaryListActivity.class, new Intent()).setup().get();
        waitFor(() -> none.findViewById(R.id.tv_datainfo).getVisibility() == View.VISIBLE);
        // Rows go straight into the server table. A second activity is built because the first has
        // already finished loading.
        server.table("volTables").add(StubServer.map("userId", id, "volNumber", 1, "volName", "稳妥方案", "score", "500", "ranking", "20000"));
        server.table("volTables").add(StubServer.map("userId", id, "volNumber", 2, "volName", "冲刺方案", "score", "500", "ranking", "20000"));
        VoluntaryListActivity a = Robolectric.buildActivity(VoluntaryListActivity.class, new Intent()).setup().get();
        waitFor(() -> count(a) == 2);
        assertEquals(View.VISIBLE + " " + View.GONE, a.findViewById(R.id.lv).getVisibility() + " " + a.findViewById(R.id.tv_datainfo).getVisibility());
        // The table numbered 2 comes first, so the list is not in insertion order.
        assertEquals("冲刺方案|稳妥方案", text(item(a, 0), R.id.item_collection_vol_name) + "|" + text(item(a, 1), R.id.item_collection_vol_name));
    }
}
