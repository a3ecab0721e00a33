/*
 * Robolectric tests of resetting a forgotten password by SMS code and of changing it while logged
 * in. Each test checks the new password by running the real log-in screen through logsIn(), with
 * the old password refused and the new one accepted.
 */
package com.mibelor.gkzy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mibelor.gkzy.R;
import com.mibelor.gkzy.model.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

public class PasswordTest extends AccountsTest {

    /** Logs in on the log-in screen; true when it closed. */
    private boolean logsIn(String mobile, String pwd) throws Exception {
        // Clears old toasts so a stale "账号或密码错误" does not end the wait at once.
        ShadowToast.reset();
        final LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.login_phone, mobile);
        type(a, R.id.login_pwd, pwd);
        click(a, R.id.submit);
        // The wait ends on either outcome, closing on success or the error toast on failure.
        waitFor(() -> a.isFinishing() || "账号或密码错误".equals(toast()));
        return a.isFinishing();
    }

    @Test
    public void aForgottenPasswordIsResetWithAnSmsCode() throws Exception {
        String mobile = (String) newStudent("old123").get("mobile");
        ForgetPwdActivity f = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        // sendCode types the phone number, taps send and returns the code the server issued.
        String code = sendCode(f, R.id.forget_phone, mobile, R.id.forget_send_code);
        type(f, R.id.forget_pwd, "new123");
        click(f, R.id.submit);
        // Submitting without the code is refused with "请完善信息".
        assertEquals("请完善信息", toast());
        type(f, R.id.forget_code, code);
        click(f, R.id.submit);
        waitFor(f::isFinishing);
        assertEquals("密码修改成功", toast());
        assertTrue(!logsIn(mobile, "old123") && logsIn(mobile, "new123"));
    }

    @Test
    public void aLoggedInUserChangesThePassword() throws Exception {
        Map<String, Object> u = newStudent("old123");
        login((String) u.get("mobile"), "old123");
        ChangePwdActivity c = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        assertEquals(u.get("mobile"), text(c, R.id.pwd_phone));
        click(c, R.id.pwd_send_code);
        waitFor(() -> text(c, R.id.pwd_send_code).contains("秒后重新发送"));
        assertFalse(c.findViewById(R.id.pwd_phone).isEnabled());
        // Sixty seconds of looper time runs the resend countdown to its end and unlocks the phone
        // field.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新发送", text(c, R.id.pwd_send_code));
        assertTrue(c.findViewById(R.id.pwd_phone).isEnabled());
        type(c, R.id.pwd_code, server.lastCode((String) u.get("mobile")));
        type(c, R.id.pwd_new_pwd, "new456");
        click(c, R.id.title_operate_text);
        waitFor(c::isFinishing);
        // Clears the logged-in user so the log-in checks below start logged out.
        UserInfo.getInsance().setUserInfo(null);
        assertTrue(!logsIn((String) u.get("mobile"), "old123") && logsIn((String) u.get("mobile"), "new456"));
    }
}
