package com.mibelor.gkzy.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mibelor.gkzy.R;
import com.mibelor.gkzy.ServerTestBase;
import com.yyydjk.library.DropDownMenu;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The school query screens: major score lines, score lines, enrollment plans, admission chance, batch lines. */
public class SchoolQueryTest extends ServerTestBase {

    /** Opens tab i of the screen's drop-down menu and taps row position of its panel. */
    static void pick(Activity a, int tab, int position) {
        DropDownMenu menu = a.findViewById(R.id.dropDownMenu);
        menu.textViews.get(tab).performClick();
        ((ListView) ((ViewGroup) menu.getChildAt(1)).getChildAt(1 + tab)).performItemClick(null, position, position);
    }

    static int count(Activity a) {
        ListView lv = a.findViewById(R.id.lv);
        return lv.getAdapter() == null ? -1 : lv.getAdapter().getCount();
    }

    /** The texts of row i of the screen's result list, joined by " | ". */
    static String row(Activity a, int i) {
        ListView lv = a.findViewById(R.id.lv);
        return texts(lv.getAdapter().getView(i, null, lv)).substring(3);
    }

    private static String texts(View v) {
        if (v instanceof TextView) return v.getVisibility() == View.VISIBLE ? " | " + ((TextView) v).getText() : "";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    @Test
    public void majorScoreLinesOfASchoolForTheUsersProvince() throws Exception {
        login("13800000001", "123456");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MajorSchoolDetailActivity.class).putExtra("MajorSchoolDetailActivity", "10610");
        MajorSchoolDetailActivity a = Robolectric.buildActivity(MajorSchoolDetailActivity.class, i).setup().get();
        waitFor(() -> count(a) == 6);
        assertEquals("临床医学 | 2018 | 642 | 647", row(a, 0));
        assertEquals("法学 | 2017 | 601 | 606", row(a, 5));
    }

    @Test
    public void batchLinesBySubjectAndProvince() throws Exception {
        BatchLineActivity a = Robolectric.buildActivity(BatchLineActivity.class).setup().get();
        waitFor(() -> count(a) == 6);
        assertEquals("2018 | 本科一批 | 546", row(a, 0));
        assertEquals("2017 | 专科一批 | 180", row(a, 5));
        pick(a, 1, 1); // 文科
        waitFor(() -> count(a) == 6 && row(a, 0).equals("2018 | 本科一批 | 553"));
        pick(a, 0, 0); // 北京
        waitFor(() -> count(a) == 6 && row(a, 1).equals("2018 | 本科二批 | 488"));
        DropDownMenu menu = a.findViewById(R.id.dropDownMenu);
        assertEquals("北京", menu.textViews.get(0).getText().toString());
        assertEquals("文科", menu.textViews.get(1).getText().toString());
    }
}
