/*
 * Exercises the login screen: phone and password sign-in, its refusals, and sign-in through QQ and
 * WeChat identities the server does not yet know. A successful login finishes the activity, fills
 * the UserInfo singleton, stores the user JSON in DBHelper under userInfo and re-registers push
 * under the user id. A third-party login with no matching account instead starts
 * RegisterStudentActivity with a ThirdLoginInfo extra. Completing that profile links the
 * identity's openid to the new mobile.
 */
package com.mibelor.gkzy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mibelor.gkzy.MyApplication;
import com.mibelor.gkzy.R;
import com.mibelor.gkzy.db.DBHelper;
import com.mibelor.gkzy.model.ThirdLoginInfo;
import com.mibelor.gkzy.model.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

public class LoginActivityTest extends AccountsTest {

    private LoginActivity start() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** What the push service was told so far, in order. */
    private static String jpush() {
        // Each message gets a leading space, so the order of calls can be checked with endsWith on
        // the joined string.
        StringBuilder calls = new StringBuilder();
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("JPush")) calls.append(' ').append(l.msg);
        return calls.toString();
    }

    @Test
    public void phoneAndPasswordLogInAndTheUserSurvivesARestart() throws Exception {
        LoginActivity a = start();
        type(a, R.id.login_phone, "13800000001");
        type(a, R.id.login_pwd, "123456");
        click(a, R.id.submit);
        waitFor(a::isFinishing);
        assertEquals("1", UserInfo.getInsance().userId);
        // push, stopped when the app starts, comes back under the user's id
        waitFor(() -> jpush().endsWith("resumePush setAlias 1"));
        assertTrue(DBHelper.getInstance(MyApplication.getInstance()).get("userInfo").contains("\"mobile\":\"13800000001\""));
        // Clearing the singleton and rerunning the application's onCreate shows that the user
        // comes back from the stored JSON, not from memory.
        UserInfo.getInsance().setUserInfo(null);
        MyApplication.getInstance().onCreate();
        assertEquals("GK100001", UserInfo.getInsance().userCode);
    }

    @Test
    public void emptyFieldsAndAWrongPasswordAreRefused() throws Exception {
        LoginActivity a = start();
        click(a, R.id.submit);
        assertEquals("请输入手机号码", toast());
        type(a, R.id.login_phone, "13800000001");
        click(a, R.id.submit);
        assertEquals("请输入密码", toast());
        type(a, R.id.login_pwd, "654321");
        click(a, R.id.submit);
        waitFor(() -> "账号或密码错误".equals(toast()));
        assertFalse(a.isFinishing());
        assertNull(UserInfo.getInsance().userId);
    }

    @Test
    public void anUnknownQqIdentityCompletesItsProfileAndThenLogsInDirectly() throws Exception {
        final LoginActivity a = start();
        click(a, R.id.login_qq);
        // The QQ login answers asynchronously, so the test waits for the registration screen to be
        // requested before taking the intent.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent intent = shadowOf(a).getNextStartedActivity();
        ThirdLoginInfo info = (ThirdLoginInfo) intent.getSerializableExtra("RegisterStudentActivity");
        assertEquals("qq", info.tirdType);

        RegisterStudentActivity r = Robolectric.buildActivity(RegisterStudentActivity.class, intent).setup().get();
        assertEquals("完善资料", text(r, R.id.init_title_name));
        assertEquals("QQ用户", text(r, R.id.register_name));
        click(r, R.id.submit);
        assertEquals("请完善信息", toast());
        String mobile = newMobile();
        type(r, R.id.register_code, sendCode(r, R.id.register_phone, mobile, R.id.register_send_code));
        type(r, R.id.register_pwd, "qq");
        click(r, R.id.register_province);
        pick("四川");
        click(r, R.id.register_subject);
        pick("理科");
        click(r, R.id.submit);
        // Two letters fail the 6 to 20 character rule; qq1234, with six characters, passes.
        assertEquals("请输入6-20位数字、字母的密码", toast());
        type(r, R.id.register_pwd, "qq1234");
        click(r, R.id.submit);
        waitFor(r::isFinishing);
        // Completing the profile finishes both the registration screen and the login screen behind
        // it.
        assertTrue(a.isFinishing());
        assertEquals(mobile, UserInfo.getInsance().mobile);
        assertEquals(info.openid, server.findByMobile(mobile).get("openid"));

        // With the openid now tied to the account, a second QQ login finishes at once without the
        // registration step.
        UserInfo.getInsance().setUserInfo(null);
        LoginActivity again = start();
        click(again, R.id.login_qq);
        waitFor(again::isFinishing);
        assertEquals(mobile, UserInfo.getInsance().mobile);
    }

    @Test
    public void weChatSignsInByItsUnionid() throws Exception {
        final LoginActivity a = start();
        click(a, R.id.login_wechat);
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        ThirdLoginInfo info = (ThirdLoginInfo) shadowOf(a).getNextStartedActivity().getSerializableExtra("RegisterStudentActivity");
        assertEquals("weixin", info.tirdType);
        // The openid sent for WeChat is the user id that the platform's stored account reports.
        assertEquals(ShareSDK.getPlatform(Wechat.NAME).getDb().getUserId(), info.openid);
    }
}
