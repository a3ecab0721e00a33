/*
 * Tests the home and profile tabs of MainActivity, which is started with
 * MainActivityTest.startMain. Cells and banner pages are tapped, and each check reads the next
 * started activity, which also removes it. Gated cells open a pop-up whose confirm button leads to
 * the log-in for a guest or to the order screen for a student without VIP. The student VIP flag is
 * set in the server record and reaches the app on resume. closeMain after each test shuts the main
 * screen through MainActivityTest's own teardown.
 */
package com.mibelor.gkzy.activity;

import static com.mibelor.gkzy.activity.MainActivityTest.startMain;
import static com.mibelor.gkzy.activity.MainActivityTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.mibelor.gkzy.R;
import com.mibelor.gkzy.model.BannerInfo;
import com.mibelor.gkzy.model.StudentInfo;
import com.mibelor.gkzy.model.UserInfo;
import com.mibelor.gkzy.utils.DialogUtils;

import org.junit.After;
import org.junit.Test;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Map;

/** The home tab (HomeFragment: banner, header tabs, the two grids and their gates) and the profile tab (ProfileFragment). */
public class HomeTest extends AccountsTest {

    @After
    public void closeMain() {
        new MainActivityTest().closeMain();
    }

    /** The class of the screen the activity opened last. */
    static String opened(Activity a) {
        // getNextStartedActivity removes the Intent, so each call sees the next screen opened; if
        // nothing was opened it returns null and this throws.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /** Taps the open pop-up's confirm button and returns the screen it opens. */
    static String confirmPopUp(Activity a) {
        // The pop-up is read from DialogUtils, not from the activity, and confirming it starts the
        // screen it offers.
        DialogUtils.getPop().findViewById(R.id.dialog_submit).performClick();
        return opened(a);
    }

    static void cell(Activity a, int grid, int i) {
        GridView gv = a.findViewById(grid);
        // No view is passed, so only the grid's item-click listener sees position i.
        gv.performItemClick(null, i, i);
    }

    static String name(Class<?> c) {
        return c.getName();
    }

    @Test
    public void theBannerOpensItsPageOrItsScreenAndTheHeaderTabsTheCatalogues() throws Exception {
        MainActivity a = startMain();
        ViewPager pager = (ViewPager) ((ViewGroup) a.findViewById(R.id.banner)).getChildAt(0);
        // Waits until the banner reply has filled all 4 pages.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4);
        ((View) pager.getAdapter().instantiateItem(pager, 0)).performClick();
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(name(BannerDetailsActivity.class), page.getComponent().getClassName());
        BannerInfo.UrlListBean bean = (BannerInfo.UrlListBean) page.getSerializableExtra("BannerDetailsActivity");
        assertEquals("2018高考志愿填报指南 " + server.url() + "/page/banner1", bean.name + " " + bean.advUrl);
        ((View) pager.getAdapter().instantiateItem(pager, 3)).performClick(); // 高校录取查询, for a logged-in user
        // A guest is sent to the log-in by the pop-up.
        assertEquals(name(LoginActivity.class), confirmPopUp(a));

        int[] tabs = {R.id.tab1, R.id.tab2, R.id.tab3, R.id.tab4};
        Class<?>[] screens = {SchoolListActivity.class, MajorListActivity.class, SchoolRankingActivity.class, MajorRankingActivity.class};
        for (int i = 0; i < 4; i++) {
            // Each header tab opens its catalogue screen with no gate.
            click(a, tabs[i]);
            assertEquals(name(screens[i]), opened(a));
        }
    }

    @Test
    public void aGuestIsAskedToLogInAndAStudentWithoutVipToBuyIt() throws Exception {
        MainActivity a = startMain();
        cell(a, R.id.gv_tools, 4); // 手动填志愿
        assertEquals(name(LoginActivity.class), confirmPopUp(a));
        cell(a, R.id.gv, 0); // 我能上的学校, paid
        assertEquals(name(LoginActivity.class), confirmPopUp(a));

        // After the log-in, the same cell opens its screen directly.
        login("13800000001", "123456");
        cell(a, R.id.gv_tools, 4);
        assertEquals(name(VolunteerManualActivity.class), opened(a));
        cell(a, R.id.gv_tools, 6); // 院校录取线, for VIPs
        // For a student without VIP, this pop-up leads to the VIP order, asked for as VIP0.
        DialogUtils.getPop().findViewById(R.id.dialog_submit).performClick();
        Intent order = shadowOf(a).getNextStartedActivity();
        assertEquals(name(OrderDetailActivity.class) + " VIP0", order.getComponent().getClassName() + " " + order.getStringExtra("OrderDetailActivity"));
        cell(a, R.id.gv, 0);
        // The paid cell offers a pay-per-use price; the order it leads to is VIP4.
        assertEquals("VIP4", QueriesTest.payPerTime(a, "付费19.9元/次"));
    }

    @Test
    public void aVipGoesStraightThroughAndTheProfileShowsThePhoneForAnEmptyName() throws Exception {
        // The name is cleared in the record so the profile falls back to showing the mobile.
        Map<String, Object> u = newStudent("123456");
        u.put("userName", "");
        login((String) u.get("mobile"), "123456");
        server.students.get(u.get("userId")).put("vip", 1L); // only a test makes a VIP; after the login, so only the refresh brings it
        MainActivity a = startMain();
        waitFor(() -> UserInfo.getInsance().vip == 1); // refreshed on resume
        cell(a, R.id.gv_tools, 6);
        assertEquals(name(SchoolScoreLineActivity.class), opened(a));
        cell(a, R.id.gv, 3); // 智能填报志愿
        assertEquals(name(VoluntaryReportingActivity.class), opened(a));
        cell(a, R.id.gv_tools, 8); // 院校招生计划, paid
        // This paid cell opens its screen only after an asynchronous step, so the test waits
        // before reading it.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(name(SchoolEnrollPlanActivity.class), opened(a));

        tab(2);
        // The profile fills in after a reply; waiting on the phone field avoids reading empty
        // text.
        waitFor(() -> !text(a, R.id.fg3_phone).isEmpty());
        assertEquals(u.get("mobile") + " 您已是VIP用户", text(a, R.id.fg3_phone) + " " + text(a, R.id.vip_tv));
        // For a VIP the VIP row is disabled.
        assertFalse(a.findViewById(R.id.fg3_vip).isEnabled());
    }

    @Test
    public void theProfileOfAGuestLeadsToTheLogIn() throws Exception {
        MainActivity a = startMain();
        tab(2);
        // A guest sees the name row and not the logged-in block.
        assertEquals(View.VISIBLE + " " + View.GONE, a.findViewById(R.id.fg3_name).getVisibility() + " " + a.findViewById(R.id.login_after).getVisibility());
        click(a, R.id.fg3_name);
        assertEquals(name(LoginActivity.class), opened(a));
        click(a, R.id.fg3_collection);
        assertEquals(name(LoginActivity.class), opened(a));
        click(a, R.id.fg3_aboutus);
        assertEquals(name(AboutUsActivity.class), opened(a));
    }

    @Test
    public void theProfileOfAStudentShowsTheirDataAndCountdownAndOpensTheirScreens() throws Exception {
        login("13800000001", "123456");
        MainActivity a = startMain();
        tab(2);
        waitFor(() -> !text(a, R.id.fg3_phone).isEmpty());
        LocalDate today = LocalDate.now();
        // The exam day is June 7; from July on it is the next year's. For example, on 2024-08-01
        // year is 2025 and days is 310.
        int year = today.getMonthValue() > 6 ? today.getYear() + 1 : today.getYear();
        long days = ChronoUnit.DAYS.between(today, LocalDate.of(year, 6, 7));
        // The countdown is expected only when days is 0 or more, or -20 or less; for example on
        // June 10 days is -3 and the expected text is empty.
        assertEquals("李明|四川   理科|开通/激活VIP|" + (days >= 0 || days <= -20 ? "距离" + year + "年高考还有" + days + "天" : ""),
                text(a, R.id.fg3_phone) + "|" + text(a, R.id.fg3_province) + "|" + text(a, R.id.vip_tv) + "|" + text(a, R.id.fg3_time).trim());

        int[] rows = {R.id.fg3_collection, R.id.fg3_vip, R.id.fg3_setting, R.id.fg3_card, R.id.fg3_invitation, R.id.fg3_feedback, R.id.fg3_aboutus};
        Class<?>[] screens = {CollectActivity.class, VipActivity.class, SettingActivity.class, CouponActivity.class, InvitationActivity.class,
                FeedbackActivity.class, AboutUsActivity.class};
        // rows and screens pair by index, and opened removes each Intent, so every click is
        // checked against its own screen.
        for (int i = 0; i < rows.length; i++) {
            click(a, rows[i]);
            assertEquals(name(screens[i]), opened(a));
        }
        click(a, R.id.fg3_phone);
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(name(ChangeInfoStudentActivity.class), edit.getComponent().getClassName());
        // The profile passes the student's own record, so its mobile matches the logged-in
        // account.
        assertEquals("13800000001", ((StudentInfo) edit.getSerializableExtra("ChangeInfoStudentActivity")).user.mobile);
    }
}
