package com.mibelor.gkzy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.PopupWindow;

import com.mibelor.gkzy.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Map;

public class RegisterActivityTest extends AccountsTest {

    /** The device's SMS store: one inbox message. */
    public static class Inbox extends ContentProvider {
        /**
         * Static so the test can set it after Robolectric has created the provider. It is shared
         * by every query and keeps its value for later tests in the same JVM.
         */
        static String body;

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded; there is nothing to set up.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Uri, projection, selection and order are all ignored: every query yields exactly one
            // row holding body, and a null body gives a row whose value is null.
            MatrixCursor c = new MatrixCursor(new String[]{"body"});
            c.addRow(new Object[]{body});
            return c;
        }

        /**
         * This method and the three after it exist only because ContentProvider declares them
         * abstract: they give no MIME type, insert nothing, and report zero rows deleted or
         * updated.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aStudentRegistersWithTheCodeFilledFromTheSmsAndLogsIn() throws Exception {
        RegisterStudentActivity r = Robolectric.buildActivity(RegisterStudentActivity.class).setup().get();
        assertEquals("注册", text(r, R.id.init_title_name));
        String mobile = newMobile();
        // The returned code is the one the server accepts later in this test.
        String code = sendCode(r, R.id.register_phone, mobile, R.id.register_send_code);
        assertEquals("验证码已发送", toast());

        // The provider is registered only after the code is sent, and body is set before the
        // change is announced, because the screen reads the inbox when it is notified.
        Robolectric.setupContentProvider(Inbox.class, "sms");
        Inbox.body = "【高考志愿】您的验证码是" + code + "，5分钟内有效。";
        // The main looper is idled so the observer's callback runs and fills the field before it
        // is read.
        r.getContentResolver().notifyChange(Uri.parse("content://sms/inbox/1"), null);
        shadowOf(Looper.getMainLooper()).idle();
        // The field holds only the code taken out of the message text, not the whole body.
        assertEquals(code, text(r, R.id.register_code));

        type(r, R.id.register_name, "赵六");
        type(r, R.id.register_pwd, "abc123");
        click(r, R.id.register_province);
        pick("湖北");
        click(r, R.id.register_subject);
        pick("文科");
        type(r, R.id.register_score, "601");
        type(r, R.id.register_rank, "3500");
        // The recommender code links the new student to the seeded account, whose mobile is then
        // expected as superiorMobile.
        type(r, R.id.register_recommended, "GK100001");
        click(r, R.id.submit);
        waitFor(r::isFinishing);
        assertEquals("注册成功", toast());

        login(mobile, "abc123");
        // Reads back the stored record: area code 42 for the chosen province, 1 for the chosen
        // subject, the typed score and rank, and the recommender's mobile.
        Map<String, Object> s = server.studentInfo(String.valueOf(server.findByMobile(mobile).get("userId")));
        assertEquals("42 1 601 3500 13800000001", ((Map<?, ?>) s.get("user")).get("areaCode") + " " + s.get("fenke") + " "
                + s.get("score") + " " + s.get("ramnking") + " " + ((Map<?, ?>) s.get("user")).get("superiorMobile"));
    }

    @Test
    public void aBadNumberMissingFieldsAShortPasswordAndAWrongCodeAreRefused() throws Exception {
        RegisterStudentActivity r = Robolectric.buildActivity(RegisterStudentActivity.class).setup().get();
        // A five-digit number fails the phone check; the send button keeps its label, so no
        // countdown has started.
        type(r, R.id.register_phone, "12345");
        click(r, R.id.register_send_code);
        waitFor(() -> "请输入正确的手机号".equals(toast()));
        assertEquals("获取验证码", text(r, R.id.register_send_code));

        String mobile = newMobile();
        String code = sendCode(r, R.id.register_phone, mobile, R.id.register_send_code);
        type(r, R.id.register_name, "赵六");
        type(r, R.id.register_pwd, "abc");
        // Picks a code other than the issued one: 111111 if the issued code happens to be 000000,
        // otherwise 000000.
        type(r, R.id.register_code, code.equals("000000") ? "111111" : "000000");
        // Province and subject are still unset, so the completeness check fires first. The short
        // password and wrong code are reported one at a time after that: fields, then password
        // length, then the code.
        click(r, R.id.submit);
        assertEquals("请完善信息", toast());
        click(r, R.id.register_province);
        pick("四川");
        click(r, R.id.register_subject);
        pick("理科");
        click(r, R.id.submit);
        // "abc" has three characters, below the 6 to 20 range.
        assertEquals("请输入6-20位数字、字母的密码", toast());
        type(r, R.id.register_pwd, "abc123");
        click(r, R.id.submit);
        // The code check only answers after a server reply, so it is waited for; the screen stays
        // open and no user with this mobile is stored.
        waitFor(() -> "验证码错误".equals(toast()));
        assertFalse(r.isFinishing());
        assertEquals(null, server.findByMobile(mobile));
    }

    @Test
    public void theSmsScreensStopWatchingTheInboxWhenClosed() {
        for (Class<? extends Activity> c : Arrays.asList(RegisterStudentActivity.class, RegisterTeacherActivity.class,
                ForgetPwdActivity.class, ChangePwdActivity.class)) {
            Robolectric.buildActivity(c).setup().destroy();
        }
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getContentObservers(Uri.parse("content://sms/")).size());
    }

    @Test
    public void aTeacherRegistersFromTheLogInAndLogsInWithThePasswordSentBySms() throws Exception {
        LoginActivity l = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The title button opens a popup for choosing the kind of account. While it shows, the
        // login window is dimmed to alpha 0.5, and choosing teacher restores 1.
        click(l, R.id.init_title_right); // 注册
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(0.5f, l.getWindow().getAttributes().alpha, 0);
        pop.getContentView().findViewById(R.id.teacher).performClick();
        assertEquals(1f, l.getWindow().getAttributes().alpha, 0);
        RegisterTeacherActivity t = Robolectric.buildActivity(RegisterTeacherActivity.class, shadowOf(l).getNextStartedActivity()).setup().get();
        String mobile = newMobile();
        // A teacher has no password field. A wrong code is tried first, to show it is refused
        // while the screen stays open.
        String code = sendCode(t, R.id.register_phone, mobile, R.id.register_send_code);
        type(t, R.id.register_name, "周老师");
        type(t, R.id.register_idcard, "51010219800101123X");
        type(t, R.id.register_duty_name, "高三数学");
        type(t, R.id.register_school, "成都石室中学");
        type(t, R.id.register_code, code.equals("000000") ? "111111" : "000000");
        click(t, R.id.submit);
        waitFor(() -> "验证码错误".equals(toast()));
        assertFalse(t.isFinishing());

        type(t, R.id.register_code, code);
        click(t, R.id.submit);
        waitFor(t::isFinishing);
        assertEquals("注册成功，初始密码已发送到您的手机", toast());
        // The initial password is the one the server stored as loginPwd. The test reads it from
        // the server instead of from an SMS.
        Map<String, Object> u = server.findByMobile(mobile);
        login(mobile, (String) u.get("loginPwd"));
        // The teacher's school is kept in a separate teachers table, keyed by userId.
        assertEquals("成都石室中学", server.find("teachers", "userId", u.get("userId")).get("schoolName"));
    }
}
