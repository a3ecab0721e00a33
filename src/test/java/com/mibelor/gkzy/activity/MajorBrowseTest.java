/*
 * Walks the major catalogue screens through their shared layout: a DropDownMenu of filters above a
 * ListView with id lv, whose rows carry a name and a right-hand text. pick, row, count and openRow
 * work on that layout for any of these screens. openRow also checks that a row tap starts
 * MajorDetailActivity, with the major code as the extra keyed by that class's name. The tests load
 * the seeded catalogue from the test server and check counts, row text, the detail page and
 * collecting, ranking order and empty results.
 */
package com.mibelor.gkzy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mibelor.gkzy.R;
import com.mibelor.gkzy.ServerTestBase;
import com.mibelor.gkzy.utils.ProgressDialogUtil;
import com.yyydjk.library.DropDownMenu;

import cn.pedant.SweetAlert.SweetAlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;

/** The major catalogue screens: list, search, detail, ranking, employment. */
public class MajorBrowseTest extends ServerTestBase {

    /** Opens tab i of the screen's drop-down menu and taps row position of its panel (a ListView). */
    static void pick(Activity a, int tab, int position) {
        DropDownMenu menu = a.findViewById(R.id.dropDownMenu);
        // Tapping the tab's label opens its panel before the row is tapped.
        menu.textViews.get(tab).performClick();
        // The menu's second child holds the panels; the panel for tab t sits at index 1 + t.
        ListView panel = (ListView) ((ViewGroup) menu.getChildAt(1)).getChildAt(1 + tab);
        panel.performItemClick(null, position, position);
    }

    /** The name line (item_major_name) of row i of the screen's result list. */
    static String row(Activity a, int i) {
        ListView lv = a.findViewById(R.id.lv);
        // Asks the adapter for a fresh view of row i, so the text is read without the row needing
        // to be on screen.
        View v = lv.getAdapter().getView(i, null, lv);
        return ((TextView) v.findViewById(R.id.item_major_name)).getText() + " | " + ((TextView) v.findViewById(R.id.item_major_right)).getText();
    }

    /**
     * Number of rows the result list's adapter currently holds; it is 0 when the reply was empty.
     */
    static int count(Activity a) {
        return ((ListView) a.findViewById(R.id.lv)).getAdapter().getCount();
    }

    /** Taps row i of the result list and returns the major code handed to the detail screen. */
    static String openRow(Activity a, int i) {
        ((ListView) a.findViewById(R.id.lv)).performItemClick(null, i, i);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MajorDetailActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("MajorDetailActivity");
    }

    @Test
    public void majorListFiltersByLevelAndSubtypeAndOpensDetailAndSearch() throws Exception {
        MajorListActivity a = Robolectric.buildActivity(MajorListActivity.class).setup().get();
        ListView types = a.findViewById(R.id.major_lv1), subtypes = a.findViewById(R.id.major_lv2);
        // Twelve majors load unfiltered. The level tree arrives separately, and its adapter is
        // kept so the next wait can see it replaced.
        waitFor(() -> count(a) == 12 && types.getAdapter() != null);
        ListAdapter unfiltered = types.getAdapter();
        pick(a, 0, 1); // 本科
        // Picking 本科 cuts the list to 10 and reloads the category list for that level.
        waitFor(() -> count(a) == 10 && types.getAdapter() != unfiltered);
        DropDownMenu menu = a.findViewById(R.id.dropDownMenu);
        menu.textViews.get(1).performClick();
        types.performItemClick(null, 6, 6); // 工学: 计算机类, 电子信息类
        assertEquals(2, subtypes.getAdapter().getCount());
        subtypes.performItemClick(null, 0, 0);
        // Picking the first subtype, 计算机类, leaves one major and writes the subtype's name on the
        // second tab.
        waitFor(() -> count(a) == 1);
        assertEquals("计算机类", menu.textViews.get(1).getText().toString());
        assertEquals("计算机科学与技术 | 四年", row(a, 0));
        assertEquals("080901", openRow(a, 0));

        pick(a, 0, 0); // 不限 clears the subtype too
        waitFor(() -> count(a) == 12);
        assertEquals("专业", menu.textViews.get(1).getText().toString());

        a.findViewById(R.id.init_title_right_iv).performClick();
        assertEquals(SearchMajorActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // Without a network the level tree never comes; picking a level still works.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        MajorListActivity offline = Robolectric.buildActivity(MajorListActivity.class).setup().get();
        pick(offline, 0, 1); // 本科
        // Offline, the level label still changes, because picking a level does not wait for the
        // tree.
        assertEquals("本科", ((DropDownMenu) offline.findViewById(R.id.dropDownMenu)).textViews.get(0).getText().toString());
    }

    @Test
    public void searchShowsTheMajorsNamedAsTypedAndOpensTheDetail() throws Exception {
        SearchMajorActivity a = Robolectric.buildActivity(SearchMajorActivity.class).setup().get();
        TextView field = a.findViewById(R.id.searchEt);
        field.setText("计算机");
        // Idling 700 ms of looper time lets any delayed search scheduled by typing run before
        // waiting for the reply; 计算机 matches two majors.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        waitFor(() -> count(a) == 2);
        assertEquals("计算机应用技术 | 三年", row(a, 1));
        assertEquals("080901", openRow(a, 0));
        SchoolBrowseTest.findsNothing(a, "无此专业");
    }

    @Test
    public void detailShowsTheMajorAndCollectsItOnceLoggedIn() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MajorDetailActivity.class).putExtra("MajorDetailActivity", "050201");
        MajorDetailActivity a = Robolectric.buildActivity(MajorDetailActivity.class, i).setup().get();
        TextView name = a.findViewById(R.id.major_detail_name);
        waitFor(() -> name.getText().length() > 0);
        assertEquals("英语", name.getText().toString());
        assertEquals("专业代码：050201", ((TextView) a.findViewById(R.id.major_detail_code)).getText().toString());
        assertTrue(((TextView) a.findViewById(R.id.ex_tv_major)).getText().toString().startsWith("培养具有扎实英语语言基础"));
        assertEquals("综合英语、英语听说、英语写作、翻译理论与实践", ((TextView) a.findViewById(R.id.ex_tv_course)).getText().toString());
        assertEquals(18, ((ProgressBar) a.findViewById(R.id.progressBar)).getProgress());
        assertEquals("82", ((TextView) a.findViewById(R.id.major_detail_woman)).getText().toString());

        View collect = a.findViewById(R.id.init_title_right_iv);
        collect.performClick(); // logged out
        // Collecting while logged out sends the user to LoginActivity instead of calling the
        // server.
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        login("13800000001", "123456");
        collect.performClick();
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> focus = (List<Map<String, Object>>) server.seed.get("focus");
        assertEquals(1, focus.stream().filter(f -> "1".equals(f.get("userId")) && "050201".equals(f.get("profCode"))
                && "2".equals(f.get("focusType"))).count());

        // A code the server has no major for: the page stays empty, yet scrolls and collects by the code.
        Intent unknown = new Intent(RuntimeEnvironment.getApplication(), MajorDetailActivity.class).putExtra("MajorDetailActivity", "999999");
        MajorDetailActivity b = Robolectric.buildActivity(MajorDetailActivity.class, unknown).setup().get();
        SweetAlertDialog loading = ProgressDialogUtil.getInstance().getDialog();
        // The loading dialog is shared, so the test holds this instance and waits for it to close
        // once the empty reply is handled.
        waitFor(() -> !loading.isShowing());
        ScrollView page = b.findViewById(R.id.sc);
        page.scrollTo(0, page.getChildAt(0).getHeight());
        assertEquals("", ((TextView) b.findViewById(R.id.init_title_name)).getText().toString());
        b.findViewById(R.id.init_title_right_iv).performClick();
        assertTrue(ProgressDialogUtil.getInstance().getDialog().isShowing());
    }

    @Test
    public void rankingListsMajorsByWageWithinTheLevel() throws Exception {
        MajorRankingActivity a = Robolectric.buildActivity(MajorRankingActivity.class).setup().get();
        waitFor(() -> count(a) == 12);
        // Rows are numbered by rank, so the top earner among all 12, at 10500 a month, comes
        // first.
        assertEquals("1. 计算机科学与技术 | 月薪10500", row(a, 0));
        pick(a, 0, 2); // 专科
        waitFor(() -> count(a) == 2);
        // Within 专科 only two majors remain, ordered by monthly wage, 5800 before 5200.
        assertEquals("1. 计算机应用技术 | 月薪5800", row(a, 0));
        assertEquals("2. 建筑工程技术 | 月薪5200", row(a, 1));
        assertEquals("540301", openRow(a, 1));
    }

    @Test
    public void employmentListsMajorsOfACategoryByEmploymentRate() throws Exception {
        WatchMajorEmploymentActivity a = Robolectric.buildActivity(WatchMajorEmploymentActivity.class).setup().get();
        waitFor(() -> count(a) == 12);
        // Position 8 is 工学, which holds four majors, with 计算机科学与技术 at 96% first.
        pick(a, 0, 8); // 工学
        waitFor(() -> count(a) == 4);
        assertEquals("计算机科学与技术 | 就业率96%", row(a, 0));
        assertEquals("080703", openRow(a, 1));
        pick(a, 0, 1); // 哲学: no majors
        TextView empty = a.findViewById(R.id.tv_datainfo);
        // For a category with no majors the list empties and the no-data view is shown instead.
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, count(a));
    }
}
