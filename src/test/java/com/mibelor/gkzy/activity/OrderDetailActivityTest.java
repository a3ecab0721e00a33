/*
 * Robolectric tests of the order screen for a goods code: the price, coupon choice, and the order
 * the stub server creates on payment. order() logs in a fixed account and waits until the total is
 * shown. payAndWaitForOrder() taps pay, waits for the unfinished-payment toast and returns the one
 * new row in the server's "orders" table. The Alipay answer comes from PayTask.resultStatus, which
 * one test sets to "9000" and then restores to "6001" in a finally block.
 */
package com.mibelor.gkzy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.mibelor.gkzy.R;
import com.mibelor.gkzy.model.CouponInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

public class OrderDetailActivityTest extends AccountsTest {

    /**
     * Every order is placed by the fixed account 13800000001.
     */
    private OrderDetailActivity order(String goods) throws Exception {
        login("13800000001", "123456");
        Intent intent = new Intent().putExtra("OrderDetailActivity", goods);
        OrderDetailActivity a = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        // The total is filled in after the goods load, so waiting for it makes the screen ready to
        // use.
        waitFor(() -> text(a, R.id.order_money).length() > 0);
        return a;
    }


    /**
     * Returns the order added by this payment; it fails if the count grew by anything other than
     * one.
     */
    private static Map<String, Object> payAndWaitForOrder(OrderDetailActivity a) throws Exception {
        List<Map<String, Object>> orders = server.table("orders");
        int before = orders.size();
        // Resetting first keeps an earlier toast from ending the wait.
        ShadowToast.reset();
        a.findViewById(R.id.order_pay).performClick();
        // "支付未完成" is the toast shown for the default "6001" pay answer.
        waitFor(() -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 1, orders.size());
        return orders.get(before);
    }

    @Test
    public void chosenCouponLowersTheTotalAndTheOrderAmount() throws Exception {
        OrderDetailActivity a = order("VIP0");
        assertEquals("VIP会员", text(a, R.id.order_name));
        assertEquals("￥298.0", text(a, R.id.order_money_all));

        a.findViewById(R.id.order_discount).performClick();
        ShadowActivity.IntentForResult sent = shadowOf(a).getNextStartedActivityForResult();
        // The coupon screen is started with request code 18001, and the result is delivered with
        // that same intent below.
        assertEquals(18001, sent.requestCode);
        assertEquals(CouponChooseActivity.class.getName(), sent.intent.getComponent().getClassName());
        CouponChooseActivity choose = Robolectric.buildActivity(CouponChooseActivity.class, sent.intent).setup().get();
        ListView lv = (ListView) choose.findViewById(R.id.lv);
        waitFor(() -> lv.getAdapter().getCount() > 0);
        assertEquals(1, lv.getAdapter().getCount()); // the usable VIP coupon only
        lv.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        Intent result = shadowOf(choose).getResultIntent();
        assertEquals("T1", ((CouponInfo) result.getSerializableExtra("OrderDetailActivity")).ticketCode);

        shadowOf(a).receiveResult(sent.intent, Activity.RESULT_OK, result);
        // The 50-yuan coupon takes the 298.0 total down to 248.00.
        assertEquals("50.0元", text(a, R.id.order_discount_money));
        assertEquals("248.00元", text(a, R.id.order_money_all));

        Map<String, Object> o = payAndWaitForOrder(a);
        assertEquals(248.0, (Double) o.get("amount"), 0);
        // The order names the coupon as "code:count".
        assertEquals("T1:1", o.get("ticketCodesAndNum"));
        assertEquals("aliPay", o.get("payType"));
        assertEquals(0, o.get("payState"));
        // An unfinished payment keeps the screen open.
        assertFalse(a.isFinishing());
    }

    @Test
    public void wechatPayCreatesAnUnpaidOrderForTheGoods() throws Exception {
        OrderDetailActivity a = order("VIP3");
        assertEquals("成绩查询", text(a, R.id.order_name));
        a.findViewById(R.id.order_wepay).performClick();
        Map<String, Object> o = payAndWaitForOrder(a);
        assertEquals("wechatPayApp", o.get("payType"));
        // The 成绩查询 goods cost 5.0, and the WeChat choice sets payType "wechatPayApp".
        assertEquals(5.0, (Double) o.get("amount"), 0);
        assertEquals(0, o.get("payState"));
        assertFalse(a.isFinishing());
    }

    @Test
    public void aPaidAnswerClosesTheScreenButTheServerKeepsTheOrderUnpaid() throws Exception {
        OrderDetailActivity a = order("VIP9");
        // "9000" makes the screen treat the payment as done and close itself.
        PayTask.resultStatus = "9000";
        try {
            a.findViewById(R.id.order_pay).performClick();
            waitFor(a::isFinishing);
        } finally {
            // Restored so later tests see an unfinished payment again.
            PayTask.resultStatus = "6001";
        }
        List<Map<String, Object>> orders = server.table("orders");
        Map<String, Object> o = orders.get(orders.size() - 1);
        assertEquals("VIP9", o.get("goodCode"));
        // The server does not mark the order paid or make the account VIP; only the client screen
        // reacts to the pay answer.
        assertEquals(0, o.get("payState"));
        assertNotNull(o.get("indentNo"));
        assertTrue(server.students.get("1").get("vip").equals(0L));
    }
}
