/*
 * Robolectric test of the expert appointment list: paging, refresh, and the contact button that
 * starts the appointment screen.
 */
package com.mibelor.gkzy.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mibelor.gkzy.R;
import com.mibelor.gkzy.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

public class ProfessorAppointmentActivityTest extends ServerTestBase {

    @Test
    public void pagesRefreshesAndContactStartsTheAppointmentForThatExpert() throws Exception {
        ProfessorAppointmentActivity a = Robolectric.buildActivity(ProfessorAppointmentActivity.class).setup().get();
        ListView lv = (ListView) a.findViewById(R.id.lv);
        BGARefreshLayout refresh = (BGARefreshLayout) a.findViewById(R.id.rl_modulename_refresh);
        // The first page has 10 experts; loading more adds 2, and a refresh goes back to the first
        // 10.
        waitFor(() -> lv.getAdapter().getCount() == 10);
        // The refresh callbacks are called directly rather than by dragging the layout.
        a.onBGARefreshLayoutBeginLoadingMore(refresh);
        waitFor(() -> lv.getAdapter().getCount() == 12);
        a.onBGARefreshLayoutBeginRefreshing(refresh);
        waitFor(() -> lv.getAdapter().getCount() == 10);

        View row = lv.getAdapter().getView(2, null, lv);
        assertEquals("陈伟", ((TextView) row.findViewById(R.id.item_professor_name)).getText().toString());
        View contact = row.findViewById(R.id.item_professor_contact);
        assertEquals(View.VISIBLE, contact.getVisibility());
        contact.performClick();
        // The contact tap stores the expert's id in a static field before starting the next
        // screen.
        assertEquals("103", ProfessorAppointmentActivity.teacherId);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(AppointmentInfoCompleteActivity.class.getName(), next.getComponent().getClassName());
    }
}
