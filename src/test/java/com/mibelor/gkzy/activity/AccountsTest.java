package com.mibelor.gkzy.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.mibelor.gkzy.ServerTestBase;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

import server.StubServer;

/** What the account screens' tests share: typing, clicking, picking, SMS codes, fresh users. */
abstract class AccountsTest extends ServerTestBase {
    private static long next = System.currentTimeMillis() % 100000000;

    static String newMobile() {
        return "139" + String.format("%08d", next++ % 100000000);
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps the item of that label in the open picker. */
    static void pick(String label) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(d).clickOnItem(Arrays.asList(shadowOf(d).getItems()).indexOf(label));
    }

    /** Types the mobile, taps "send code", waits for the countdown and returns the code the server sent. */
    static String sendCode(final Activity a, int phoneId, String mobile, final int sendId) throws Exception {
        type(a, phoneId, mobile);
        click(a, sendId);
        waitFor(() -> text(a, sendId).contains("秒后重新发送"));
        return server.lastCode(mobile);
    }

    static Map<String, Object> newStudent(String pwd) {
        return server.addUser(StubServer.map("userName", "张三", "mobile", newMobile(), "loginPwd", pwd, "areaCode", "51",
                "areaCodeName", "四川"), StubServer.map("fenke", 2L, "score", 500L, "ramnking", 20000L));
    }
}
