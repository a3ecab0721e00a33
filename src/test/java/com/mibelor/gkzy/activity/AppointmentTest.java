/*
 * Drives the expert appointment flow in Robolectric against the stub server: personal info,
 * scores, wishes and the way of meeting. Each step's submit click is followed by a wait for the
 * screen it starts, and that screen is built from the same Intent, so extras pass from step to
 * step. Each step is checked for what it prefills from the server and what it writes back to the
 * server's tables. The test that books sets the static ProfessorAppointmentActivity.teacherId
 * before the flow starts. The second test checks that a required field left empty or an early end
 * date stops a step.
 */
package com.mibelor.gkzy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mibelor.gkzy.R;
import com.mibelor.gkzy.utils.ProgressDialogUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

public class AppointmentTest extends AccountsTest {


    /**
     * Same effect as AccountsTest.type; it writes the field directly without any key events.
     */
    private static void set(Activity a, int id, String value) {
        ((TextView) a.findViewById(id)).setText(value);
    }

    /** Taps field id, then item i of the option picker it opens. */
    private static void pick(Activity a, int id, int i) {
        // The field opens a plain AlertDialog picker, so the latest shown dialog is the one to
        // tap.
        a.findViewById(id).performClick();
        // i is the position in the picker's item list; in the first test item 1 of
        // appointment_eyes is saved as 轻微近视.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
    }

    /** Taps field id, then the given items of the MaterialDialog it opens, then its positive button. */
    static void choose(Activity a, int id, int... items) {
        a.findViewById(id).performClick();
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        // Relies on the MaterialDialog's list being child 1 of its content layout; any other
        // layout would fail this cast.
        ListView lv = (ListView) ((ViewGroup) d.findViewById(com.common.design.R.id.ll_content_layout)).getChildAt(1);
        for (int i : items) {
            // Each call is a separate tap on the list, so repeating an index toggles it again. In
            // the first test, 0,1,0 on tab2 leaves only 天津 ticked.
            lv.performItemClick(null, i, i);
        }
        // Confirming applies the selection; with no items passed, the dialog's default choice is
        // kept.
        d.findViewById(com.common.design.R.id.btn_positive).performClick();
    }

    /** Submits a and builds the screen it starts. */
    static <T extends Activity> T submit(Activity a, int id, Class<T> next) throws Exception {
        a.findViewById(id).performClick();
        // The next screen may only start after a server reply, so this polls with peek, which
        // leaves the Intent in place for the get on the next line.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent intent = shadowOf(a).getNextStartedActivity();
        // Fails at once if the step opened a different screen than the caller expected.
        assertEquals(next.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume, so the new screen begins its own loads with the
        // extras it was given.
        return Robolectric.buildActivity(next, intent).setup().get();
    }

    private static AppointmentInfoCompleteActivity firstStep() throws Exception {
        // The seeded student whose name the server holds as 李明; waiting for that name shows the
        // prefill reply has arrived.
        login("13800000001", "123456");
        // as PerfessorAppoinmentAdapter starts it, with an empty bundle
        Intent intent = new Intent().putExtras(new Bundle());
        // Built directly rather than through a click, so only the empty bundle is passed in.
        AppointmentInfoCompleteActivity a = Robolectric.buildActivity(AppointmentInfoCompleteActivity.class, intent).setup().get();
        // Waiting for the name means the prefill reply has landed before the test changes any
        // field, so a late reply cannot overwrite the edits.
        waitFor(() -> text(a, R.id.appointment_name).equals("李明"));
        return a;
    }

    @Test
    public void fourStepsArePrefilledSavedAndBookThePickedExpert() throws Exception {
        ProfessorAppointmentActivity.teacherId = "103"; // as the expert list's contact sets it
        AppointmentInfoCompleteActivity info = firstStep();
        pick(info, R.id.appointment_eyes, 1);
        set(info, R.id.appointment_speciality, "篮球");
        AppointmentScoreInfoActivity score = submit(info, R.id.appointment_submit, AppointmentScoreInfoActivity.class);
        // The score step learns the student's subject from the name passed under TAG.
        assertEquals("理科", score.getIntent().getStringExtra(AppointmentScoreInfoActivity.TAG));
        // Submitting the info step saves the picked eyesight and the typed speciality into the
        // student record.
        assertEquals("轻微近视", server.students.get("1").get("xssl"));
        assertEquals("篮球", server.students.get("1").get("xstc"));

        // 548 is the prefilled total; it is overwritten with 560 so the check on the saved score
        // shows the edited value was sent.
        waitFor(() -> text(score, R.id.appointment_all_score).equals("548"));
        assertEquals(View.VISIBLE, score.findViewById(R.id.science).getVisibility());
        set(score, R.id.appointment_all_score, "560");
        set(score, R.id.appointment_physics, "80");
        AppointmentWantActivity want = submit(score, R.id.appointment_submit, AppointmentWantActivity.class);
        // The saved score row is found by its id s1; zonghe is asserted separately, so it comes
        // from the score step and not from the typed total.
        Map<String, Object> s1 = server.find("studentScores", "scoreId", "s1");
        assertEquals(560L, ((Number) s1.get("scoreAll")).longValue());
        assertEquals(207L, ((Number) s1.get("zonghe")).longValue());

        waitFor(() -> text(want, R.id.appointment_tab5).equals("四川大学"));
        assertEquals("四川,重庆", text(want, R.id.appointment_tab2));
        choose(want, R.id.appointment_tab1); // confirmed without tapping: the first item
        choose(want, R.id.appointment_tab9, 1);
        assertEquals("院校优先 女多", text(want, R.id.appointment_tab1) + " " + text(want, R.id.appointment_tab9));
        choose(want, R.id.appointment_tab2, 0, 1, 0); // 北京 and 天津 ticked, 北京 unticked
        assertEquals("天津", text(want, R.id.appointment_tab2));
        choose(want, R.id.appointment_tab3, 2, 3);
        AppointmentWayActivity way = submit(want, R.id.submit, AppointmentWayActivity.class);
        // Item 0 of tab1 is saved as yixiangYouxian 1 and item 1 of tab9 as yixiangSex 2. The
        // ticked 天津 is saved as 12, and tab3's items 2 and 3 are saved as the names 河北,山西.
        Map<String, Object> it = server.find("intentions", "userId", "1");
        assertEquals("12", it.get("yixiangArea"));
        assertEquals("河北,山西", it.get("yixiangAreaNot"));
        assertEquals(1, it.get("yixiangYouxian"));
        assertEquals(2, it.get("yixiangSex"));
        // A new wish screen is built to show that it reads the saved intention back from the
        // server.
        AppointmentWantActivity again = Robolectric.buildActivity(AppointmentWantActivity.class).setup().get();
        waitFor(() -> text(again, R.id.appointment_tab2).equals("天津"));
        assertEquals("女多 河北,山西", text(again, R.id.appointment_tab9) + " " + text(again, R.id.appointment_tab3));

        // The way screen's prefill must arrive before the pickers are used, for the same reason as
        // in firstStep.
        waitFor(() -> text(way, R.id.appointment_tab8).equals("12345678"));
        pick(way, R.id.appointment_tab4, 1);
        way.findViewById(R.id.appointment_tab2).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so month 6 is July and the field then reads 2018-07-05.
        date.updateDate(2018, 6, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(way, R.id.appointment_tab2).equals("2018-07-05"));
        List<Map<String, Object>> booked = server.table("appointments");
        // Counts the rows before submitting, so the wait below ends only when a new booking row
        // exists; that row then sits at index before.
        int before = booked.size();
        way.findViewById(R.id.submit).performClick();
        waitFor(() -> booked.size() > before);
        assertEquals("103", booked.get(before).get("teacherId"));
        // Item 1 of tab4 is saved as 见面咨询, and the picked date goes to zixunrqEnd, so tab2 is the
        // end date.
        Map<String, Object> c = server.find("consults", "userId", "1");
        assertEquals("见面咨询", c.get("zixunType"));
        assertEquals("2018-07-05", c.get("zixunrqEnd"));
        // After booking, a progress dialog shows a title that names the expert with id 103.
        waitFor(() -> ProgressDialogUtil.getInstance().getDialog().isShowing());
        assertTrue(ProgressDialogUtil.getInstance().getDialog().getTitleText().contains("陈伟"));
    }

    @Test
    public void missingOrWrongFieldsAreRefused() throws Exception {
        // Logs in afresh and opens the first step, as in the full flow.
        AppointmentInfoCompleteActivity info = firstStep();
        set(info, R.id.appointment_name, "");
        // With the name cleared, submit must stop on the required-field toast and start nothing.
        info.findViewById(R.id.appointment_submit).performClick();
        assertEquals("带星号的为必填项", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(info).getNextStartedActivity());

        // Built with 文科 so the arts block is shown instead of the science block seen in the first
        // test.
        Intent intent = new Intent().putExtra(AppointmentScoreInfoActivity.TAG, "文科").putExtra(AppointmentScoreInfoActivity.TAG_CODE, "1");
        AppointmentScoreInfoActivity score = Robolectric.buildActivity(AppointmentScoreInfoActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, score.findViewById(R.id.art).getVisibility());
        // Waits for the prefilled total before clearing it, so a late reply cannot refill the
        // field.
        waitFor(() -> text(score, R.id.appointment_all_score).length() > 0);
        set(score, R.id.appointment_all_score, "");
        score.findViewById(R.id.appointment_submit).performClick();
        assertEquals("请填写总成绩", ShadowToast.getTextOfLatestToast());

        // Built without extras; waiting on tab8 ensures the prefill has landed before the end date
        // is overwritten.
        AppointmentWayActivity way = Robolectric.buildActivity(AppointmentWayActivity.class).setup().get();
        waitFor(() -> text(way, R.id.appointment_tab8).length() > 0);
        set(way, R.id.appointment_tab2, "2018-06-01");
        // The row count before and after shows that the refused submit added no appointment.
        int booked = server.table("appointments").size();
        way.findViewById(R.id.submit).performClick();
        // The date check can happen after a reply, so the toast is waited for rather than read at
        // once.
        waitFor(() -> "结束日期不能早于开始日期".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(booked, server.table("appointments").size());
    }
}
