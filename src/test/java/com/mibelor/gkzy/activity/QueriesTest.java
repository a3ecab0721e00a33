/*
 * Robolectric tests of the two paid query screens, admission and score, run against the stub
 * server with the seeded student logged in. Without a paid order, a filled-in query must stop at
 * the pay dialog, whose per-time option opens the order screen with a goods code. A paid order is
 * simulated by adding a row with payState 1 to the server's orders table before the screen is
 * built, and removing it in a finally block so later tests see the student unpaid again. Each paid
 * test first submits input that matches no record to check the not-found toast, then the matching
 * input to check the result screen.
 */
package com.mibelor.gkzy.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.mibelor.gkzy.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import server.StubServer;

/** The paid queries: admission by exam number and ID card, gaokao score by exam number. */
public class QueriesTest extends AccountsTest {

    /**
     * Runs before every test, so each screen is built with a session; the rows added by paidOrder
     * carry userId "1", so the paid tests rely on this account being that user.
     */
    @Before
    public void logIn() throws Exception {
        login("13800000001", "123456"); // exam number 1851010100123
    }

    /** Marks goods paid for the seeded student, as only a test can: an order of it with payState 1. */
    static Map<String, Object> paidOrder(String goods) {
        // The same Map instance is returned so the caller can take exactly this row out in its
        // finally block; leaving it in would make the unpaid tests see the goods as paid.
        Map<String, Object> o = StubServer.map("userId", "1", "goodCode", goods, "payState", 1);
        server.table("orders").add(o);
        return o;
    }

    /** Waits for the pay dialog, checks its per-time price, taps it and returns the goods the order screen opens for. */
    static String payPerTime(Activity a, String price) throws Exception {
        // The dialog only appears after the screen's request is answered, so the test polls.
        // Requiring the combo_by_time view also keeps any earlier dialog without that option from
        // satisfying the wait.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.combo_by_time) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(price, text(d.findViewById(R.id.combo_by_time)));
        d.findViewById(R.id.combo_by_time).performClick();
        // The order screen is started from the query activity a, so the intent is read from a's
        // shadow. The goods code travels as a string extra under the key "OrderDetailActivity".
        Intent order = shadowOf(a).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
        return order.getStringExtra("OrderDetailActivity");
    }

    /**
     * Casts unchecked, so it is only for views known to be TextViews, such as the price option in
     * the pay dialog.
     */
    static String text(android.view.View v) {
        return ((android.widget.TextView) v).getText().toString();
    }

    /** Taps submit and waits for a new toast. */
    static String submitForToast(Activity a) throws Exception {
        // The toast record is cleared first, so a toast shown before this tap cannot satisfy the
        // wait below, even one with the same not-found text.
        ShadowToast.reset();
        click(a, R.id.submit);
        waitFor(() -> toast() != null);
        return toast();
    }

    @Test
    public void admissionQueryIsChargedAndAsksToPay() throws Exception {
        CollegeInQueryActivity a = Robolectric.buildActivity(CollegeInQueryActivity.class).setup().get();
        // Asserted straight after the tap with no wait: the empty exam-number check is made on the
        // screen before any request.
        click(a, R.id.submit);
        assertEquals("请输入准考证号", toast());
        type(a, R.id.grade_number, "1851010100123");
        type(a, R.id.grade_idcard, "510104200001011234");
        click(a, R.id.submit);
        // Both fields are filled but nothing is paid, so the submit ends at the pay dialog: 2.0
        // per time, goods VIP9.
        assertEquals("VIP9", payPerTime(a, "付费2.0元/次"));
    }

    @Test
    public void paidAdmissionQueryOpensTheNoticeOfTheMatchingIdCard() throws Exception {
        // Added before the screen is built so that its paid check finds the order; the try/finally
        // removes it even when an assertion fails.
        Map<String, Object> paid = paidOrder("VIP9");
        try {
            CollegeInQueryActivity a = Robolectric.buildActivity(CollegeInQueryActivity.class).setup().get();
            type(a, R.id.grade_number, "1851010100123");
            // Only the ID card differs from the seeded record, yet the result is not-found, so the
            // lookup needs both numbers to match.
            type(a, R.id.grade_idcard, "510104200001019999");
            assertEquals("未查询到录取信息，请核对准考证号和身份证号", submitForToast(a));
            type(a, R.id.grade_idcard, "510104200001011234");
            click(a, R.id.submit);
            // On a match the query screen finishes as it starts the result screen, so the test
            // waits for finishing and then builds the result activity from the started intent.
            waitFor(a::isFinishing);
            Intent next = shadowOf(a).getNextStartedActivity();
            CollegeInQueryResultActivity r = Robolectric.buildActivity(CollegeInQueryResultActivity.class, next).setup().get();
            assertEquals("准考证号：1851010100123", text(r, R.id.college_result_number));
            assertEquals("学校：四川农业大学", text(r, R.id.college_result_school));
            assertEquals("专业：农学", text(r, R.id.college_result_major));
            assertEquals("寄送时间：2018-07-25", text(r, R.id.college_result_time));
        } finally {
            server.table("orders").remove(paid);
        }
    }

    @Test
    public void scoreQueryIsGatedByThePaidSearchCheck() throws Exception {
        GradeCheckActivity a = Robolectric.buildActivity(GradeCheckActivity.class).setup().get();
        click(a, R.id.submit);
        assertEquals("请输入准考证号", toast());
        type(a, R.id.grade_number, "1851010100123");
        click(a, R.id.submit);
        // The score query's price is 5.0 per time, and it orders goods VIP3.
        assertEquals("VIP3", payPerTime(a, "付费5.0元/次"));
    }

    @Test
    public void paidScoreQueryShowsTheScoreInTheDetailsScreen() throws Exception {
        Map<String, Object> paid = paidOrder("VIP3");
        try {
            GradeCheckActivity a = Robolectric.buildActivity(GradeCheckActivity.class).setup().get();
            // An exam number with no seeded score gives the not-found toast.
            type(a, R.id.grade_number, "1851010100999");
            assertEquals("未查询到该准考证号的成绩", submitForToast(a));
            type(a, R.id.grade_number, "1851010100123");
            click(a, R.id.submit);
            // Unlike the admission screen, this one is not waited on to finish; the test waits for
            // the started intent itself.
            waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
            Intent next = shadowOf(a).getNextStartedActivity();
            GradeCheckDetailsActivity d = Robolectric.buildActivity(GradeCheckDetailsActivity.class, next).setup().get();
            // The nine shown fields are joined with "|" so that one assertion covers them all and
            // a failure prints every value at once.
            assertEquals("李明|1851010100123|560分|省排名：12000|118|125|82|235|2018-06-26", String.join("|", text(d, R.id.grade_name),
                    text(d, R.id.grade_number), text(d, R.id.grade_score), text(d, R.id.grade_ranking), text(d, R.id.grade_chinese),
                    text(d, R.id.grade_math), text(d, R.id.grade_english), text(d, R.id.grade_composite), text(d, R.id.grade_time)));
        } finally {
            server.table("orders").remove(paid);
        }
    }
}
