/*
 * Robolectric tests for the settings screen and the VIP screen, driven through AccountsTest's
 * helpers and its shared stub server. The update test changes one server record in place to make
 * an update appear, and restores it afterwards. The logout test checks local state first, then
 * polls the server until it reports the logout. LastReply is the listener that carries a raw reply
 * body out of HttpUtilManager into the polling lambda.
 */
package com.mibelor.gkzy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.mibelor.gkzy.MyApplication;
import com.mibelor.gkzy.R;
import com.mibelor.gkzy.configs.UrlConfiger;
import com.mibelor.gkzy.db.DBHelper;
import com.mibelor.gkzy.http.HttpUtilManager;
import com.mibelor.gkzy.model.UserInfo;
import com.mibelor.gkzy.utils.DialogUtils;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

public class SettingActivityTest extends AccountsTest {

    @Test
    public void settingsShowTheVersionClearTheCacheAndOpenThePasswordScreen() {
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("当前版本为1.0", text(a, R.id.setting_version));
        // The cache size varies from run to run, so only its unit suffix is checked.
        assertTrue(text(a, R.id.setting_cooksize).endsWith("B"));
        click(a, R.id.setting_clear);
        // Joining the size label and the toast lets one assertion check both the new size and the
        // message.
        assertEquals("0B 清除成功", text(a, R.id.setting_cooksize) + " " + toast());
        click(a, R.id.setting_change_pwd);
        assertEquals(ChangePwdActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewerVersionIsOfferedAndDownloadedFromTheServer() throws Exception {
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(a, R.id.setting_update);
        // The version check answers through a request, so the test waits for the toast instead of
        // reading it right away.
        waitFor(() -> "已是最新版本".equals(toast()));

        // Changes to this map show up in the next update check, as the dialog that follows proves.
        Map<String, Object> version = server.record("version");
        Object current = version.get("appVersion");
        version.put("appVersion", 2L);
        try {
            click(a, R.id.setting_update);
            waitFor(() -> DialogUtils.getPop() != null && DialogUtils.getPop().isShowing());
            // getRootView climbs from the submit button to the dialog's root, so the tips text is
            // found in the same window.
            View dialog = DialogUtils.getPop().findViewById(R.id.dialog_submit).getRootView();
            assertEquals(version.get("appContent"), ((android.widget.TextView) dialog.findViewById(R.id.dialog_tips)).getText().toString());
            dialog.findViewById(R.id.dialog_submit).performClick();
            // The download finishes asynchronously. peek leaves the queued intent in place, so
            // getNextStartedActivity below still returns it.
            waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
            Intent install = shadowOf(a).getNextStartedActivity();
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertTrue(install.getData().getPath().endsWith("/GaoKaoZhi/apk/" + a.getString(R.string.app_name) + ".apk"));
        } finally {
            version.put("appVersion", current);
        }
    }

    @Test
    public void logOutClearsTheUserHereAndOnTheServer() throws Exception {
        login("13800000001", "123456");
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(a, R.id.submit);
        assertTrue(a.isFinishing());
        assertNull(UserInfo.getInsance().userId);
        // Logout stores an empty string under "userInfo", so the check compares with "" rather
        // than null.
        assertEquals("", DBHelper.getInstance(MyApplication.getInstance()).get("userInfo"));

        // A one-element array gives the lambda and LastReply a shared slot they can write, since
        // captured locals must be effectively final.
        final String[] reply = new String[1];
        // Each poll sends a fresh STUDENT_INFO request for user 1 and sleeps 200 ms so the
        // listener can store the body. Polling stops once the body contains "reg":-1.
        waitFor(() -> {
            Request<String> request = NoHttp.createStringRequest(UrlConfiger.STUDENT_INFO, RequestMethod.POST);
            request.add("userId", "1");
            HttpUtilManager.getInstance().doPostData(a, false, 10006, request, new LastReply(reply));
            Thread.sleep(200);
            return reply[0] != null && reply[0].contains("\"reg\":-1");
        });
    }

    @Test
    public void vipOpensTheLogInWhenLoggedOutElseTheVipOrder() throws Exception {
        VipActivity a = Robolectric.buildActivity(VipActivity.class).setup().get();
        click(a, R.id.vip_view);
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        login("13800000001", "123456");
        click(a, R.id.vip_view);
        Intent order = shadowOf(a).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("VIP0", order.getStringExtra("OrderDetailActivity"));
    }

    /** Keeps the last reply body. */
    static class LastReply implements com.yolanda.nohttp.rest.OnResponseListener<String> {
        /**
         * The array belongs to the caller. Only onSucceed writes to it, so a failed request leaves
         * the previous body in place.
         */
        final String[] reply;

        LastReply(String[] reply) {
            this.reply = reply;
        }

        public void onStart(int what) {
        }

        /**
         * Each success overwrites slot 0, so the slot always holds the latest body.
         */
        public void onSucceed(int what, Response<String> response) {
            reply[0] = response.get();
        }

        public void onFailed(int what, Response<String> response) {
        }

        public void onFinish(int what) {
        }
    }
}
