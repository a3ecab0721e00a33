/*
 * Covers the launch path and the main screen. launch starts the splash from the package's launcher
 * intent and returns the activity it opens after its delay. startMain grants every permission the
 * manifest requests and builds MainActivity into the static controller main, which tab drives.
 * closeMain tears that controller down after each test so no screen leaks into the next. The tests
 * check the first-run guide flag, the bottom tabs and status bar colour, the version check after
 * permissions, the refresh of the stored user on resume, offline behaviour and the double back
 * press that exits.
 */
package com.mibelor.gkzy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mibelor.gkzy.MyApplication;
import com.mibelor.gkzy.R;
import com.mibelor.gkzy.db.DBHelper;
import com.mibelor.gkzy.fragment.HomeFragment;
import com.mibelor.gkzy.fragment.NewsCentreFragment;
import com.mibelor.gkzy.fragment.ProfileFragment;
import com.mibelor.gkzy.model.UserInfo;
import com.mibelor.gkzy.utils.DialogUtils;
import com.mibelor.gkzy.utils.ProgressDialogUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowLog;

import java.security.Permission;
import java.time.Duration;
import java.util.Map;

/** The start (splash, guide) and the main screen: its tabs, version check, user refresh and back. */
public class MainActivityTest extends AccountsTest {
    /**
     * Shared by startMain, tab and closeMain; it is null when no main screen is open, which
     * closeMain checks before tearing down.
     */
    static ActivityController<MainActivity> main;

    /** MainActivity as the splash and the guide open it, for a user who has granted the permissions it asks for. */
    static MainActivity startMain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granting the manifest's requested permissions up front means MainActivity finds them
        // held instead of waiting on a permission result.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        return main.get();
    }

    /** Taps the bottom tab (0 报志愿, 1 新闻中心, 2 我的). */
    static void tab(int i) {
        ((ViewGroup) ((ViewGroup) main.get().findViewById(R.id.tabView)).getChildAt(1)).getChildAt(i).performClick();
    }

    @After
    public void closeMain() {
        if (main != null) main.pause().stop().destroy();
        main = null;
    }

    /** Starts the launcher activity and returns what it opens once the splash time has passed. */
    private static Intent launch() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class, MyApplication.getInstance().getPackageManager()
                .getLaunchIntentForPackage("com.mibelor.gkzy")).setup().get();
        // Idling 1900 ms starts nothing and a further 200 ms does, so the splash delay falls
        // between 1900 and 2100 ms of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void theFirstRunShowsTheGuideWhoseStartIsRememberedAndLaterRunsGoHome() {
        Intent first = launch();
        assertEquals(SplashGuideActivity.class.getName(), first.getComponent().getClassName());
        SplashGuideActivity guide = Robolectric.buildActivity(SplashGuideActivity.class, first).setup().get();
        // The flag defaults to true when unset, so true here means no start has been recorded yet.
        assertTrue(guide.getSharedPreferences("first_pref", Context.MODE_PRIVATE).getBoolean("isFirstIn", true));
        click(guide, R.id.guide_start);
        assertFalse(guide.getSharedPreferences("first_pref", Context.MODE_PRIVATE).getBoolean("isFirstIn", true));
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
        // With isFirstIn now false, a second launch skips the guide and opens MainActivity.
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void theTabsShowTheirPagesAndColourTheStatusBar() throws Exception {
        MainActivity a = startMain();
        // newInstance gives back the page that the open main screen uses, and after a restart it
        // gives a new one, so visibility can be checked from the test.
        assertTrue(HomeFragment.newInstance().isVisible());
        tab(1);
        assertTrue(NewsCentreFragment.newInstance().isVisible());
        assertTrue(HomeFragment.newInstance().isHidden());
        tab(2);
        assertTrue(ProfileFragment.newInstance().isVisible());
        assertEquals(a.getColor(R.color.fg3_bar), a.getWindow().getStatusBarColor());
        tab(0);
        assertTrue(HomeFragment.newInstance().isVisible() && ProfileFragment.newInstance().isHidden());
        assertEquals(a.getColor(R.color.yellow), a.getWindow().getStatusBarColor());
        HomeFragment home = HomeFragment.newInstance();
        closeMain(); // a new main screen gets pages of its own, not the closed one's
        startMain();
        assertNotSame(home, HomeFragment.newInstance());
        assertTrue(HomeFragment.newInstance().isVisible());
    }

    @Test
    public void onceThePermissionsAreGrantedANewerVersionOffersTheDownload() throws Exception {
        // The server's version record is shared by all tests, so raising appVersion to 2 is undone
        // in finally whatever the outcome.
        Map<String, Object> version = server.record("version");
        version.put("appVersion", 2L);
        try {
            main = Robolectric.buildActivity(MainActivity.class).setup();
            MainActivity a = main.get();
            // MainActivity asks for permissions on create. The test grants them in the shadow
            // application and reports the grant back with the same request code.
            PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
            shadowOf(a.getApplication()).grantPermissions(asked.requestedPermissions);
            int[] granted = new int[asked.requestedPermissions.length]; // all PERMISSION_GRANTED (0)
            a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
            waitFor(() -> DialogUtils.getPop() != null && DialogUtils.getPop().isShowing());
            assertEquals(version.get("appContent"), ((TextView) DialogUtils.getPop().findViewById(R.id.dialog_tips)).getText().toString());
        } finally {
            version.put("appVersion", 1L);
        }
        // The popup is dismissed and the screen closed before the second start, so the popup state
        // afterwards comes only from the new check.
        DialogUtils.dismissPop();
        closeMain();
        startMain(); // with the permissions held the check runs at once, and the same version offers nothing
        // The first screen's check already logged one success with this prefix. Waiting for a
        // second one makes sure the new check has answered before asserting that no popup is
        // showing.
        waitFor(() -> ShadowLog.getLogsForTag("POSTServer").stream().filter(l -> l.msg.startsWith("20001>>>>onSucceed")).count() == 2);
        assertFalse(DialogUtils.getPop().isShowing());
    }

    @Test
    public void onResumeALoggedInStudentIsRefreshedAndAnUnknownOneLoggedOut() throws Exception {
        UserInfo.getInsance().userId = "999"; // a stored user the server has no session for
        DBHelper.getInstance(MyApplication.getInstance()).saveOrUpdate("userInfo", "{\"userId\":\"999\"}");
        startMain();
        // The server has no such user, so the refresh logs out: the singleton's id is cleared and
        // the stored JSON becomes an empty string.
        waitFor(() -> UserInfo.getInsance().userId == null);
        assertEquals("", DBHelper.getInstance(MyApplication.getInstance()).get("userInfo"));
        closeMain();

        login("13800000001", "123456");
        Map<String, Object> student = server.students.get("1");
        // Raising the seeded score to 575 and seeing it in both the singleton and the stored JSON
        // shows that the resume refresh reads from the server; finally restores 560 for other
        // tests.
        student.put("score", 575L);
        try {
            startMain();
            waitFor(() -> UserInfo.getInsance().score == 575);
            assertTrue(DBHelper.getInstance(MyApplication.getInstance()).get("userInfo").contains("\"score\":575"));
        } finally {
            student.put("score", 560L);
        }
    }

    @Test
    public void withoutNetworkTheRefreshOnlyToastsAndKeepsTheUser() throws Exception {
        UserInfo.getInsance().userId = "999"; // a reply would log this one out
        DBHelper.getInstance(MyApplication.getInstance()).saveOrUpdate("userInfo", "{\"userId\":\"999\"}");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app treat the phone as offline, so the refresh only
        // shows the no-network toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        startMain();
        assertEquals("手机无网络，请检查网络连接!", toast());
        // The sleep and the idle give any late reply time to be handled, so the unchanged id shows
        // that nothing logged the user out.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("999", UserInfo.getInsance().userId);
        ActivityController<CollectActivity> collect = Robolectric.buildActivity(CollectActivity.class).setup(); // its list loads behind the busy dialog
        assertFalse(ProgressDialogUtil.getInstance().getDialog().isShowing());
        collect.pause().stop().destroy();
    }

    @Test
    public void backOnceWarnsAndTwiceWithinTwoSecondsClosesEveryScreen() throws Exception {
        MainActivity a = startMain();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press is consumed and only warns; the activity keeps running.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再在按一次退出", toast());
        assertFalse(a.isFinishing());
        // System.exit would end the test run: a security manager turns it into an exception here.
        System.setSecurityManager(new SecurityManager() {
            // Permits every other check, so restoring a null security manager in finally is
            // allowed.
            public void checkPermission(Permission perm) {
            }

            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // A second press within two seconds finishes the activity and calls System.exit(0),
            // which checkExit turns into the exception caught below.
            a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        assertTrue(a.isFinishing());
    }
}
