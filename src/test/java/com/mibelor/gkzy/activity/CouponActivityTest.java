/*
 * Logs in a seeded student, reads each coupon row's state text from CouponActivity's list, then
 * checks that tapping a usable coupon shows no toast while tapping an expired one shows 此券不可用.
 */
package com.mibelor.gkzy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.ListView;
import android.widget.TextView;

import com.mibelor.gkzy.R;
import com.mibelor.gkzy.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class CouponActivityTest extends ServerTestBase {

    @Test
    public void listsMyCouponsByStateAndRefusesAnUnusableOne() throws Exception {
        login("13800000001", "123456");
        CouponActivity a = Robolectric.buildActivity(CouponActivity.class).setup().get();
        ListView lv = (ListView) a.findViewById(R.id.lv);
        waitFor(() -> lv.getAdapter().getCount() > 0);
        StringBuilder states = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // getView without a recycled view builds each row, so all states are read, including
            // rows off screen.
            TextView used = (TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.coupon_used);
            states.append(used.getText()).append(' ');
        }
        assertEquals("未使用 已使用 未使用 已过期 ", states.toString());

        // Reset first, so the null on the next tap shows that the 未使用 coupon raised no toast.
        ShadowToast.reset();
        lv.performItemClick(null, 0, 0);
        assertNull(ShadowToast.getTextOfLatestToast());
        // Row 3 is the 已过期 coupon.
        lv.performItemClick(null, 3, 3);
        assertEquals("此券不可用", ShadowToast.getTextOfLatestToast());
    }
}
