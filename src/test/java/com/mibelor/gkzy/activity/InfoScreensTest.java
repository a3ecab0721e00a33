/*
 * Drives three information screens against the test server inherited from AccountsTest. The
 * feedback form is checked for refusing empty text, for its 500-character counter and for the
 * opinion it stores. The about page is checked for its contacts and its dial intent, and the
 * invitation page for its code and share menu. Feedback and invitation need a logged-in user, so
 * those tests log in first; the about page runs without one.
 */
package com.mibelor.gkzy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.mibelor.gkzy.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.Map;

public class InfoScreensTest extends AccountsTest {

    @Test
    public void feedbackCountsUpTo500CharactersRefusesEmptyTextAndIsStored() throws Exception {
        Map<String, Object> u = newStudent("abc123");
        login((String) u.get("mobile"), "abc123");
        FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        click(a, R.id.submit);
        assertEquals("请输入您的反馈信息", toast());
        // 501 copies of one character is one more than the limit, so the form refuses it with a
        // toast and the counter then reads 0/500 rather than 501/500.
        type(a, R.id.feedback_content, new String(new char[501]).replace('\0', '字'));
        assertEquals("最多只能填写500字 0/500", toast() + " " + text(a, R.id.feedback_tips));
        type(a, R.id.feedback_content, "院校对比功能很好用");
        assertEquals("9/500", text(a, R.id.feedback_tips));
        click(a, R.id.submit);
        waitFor(a::isFinishing);
        assertEquals("感谢您的反馈，我们会在第一时间为您处理。", toast());
        // The newest opinion is the last entry in the seeded list, and its contact is the
        // logged-in user's mobile.
        List<?> opinions = (List<?>) server.seed.get("opinions");
        Map<?, ?> last = (Map<?, ?>) opinions.get(opinions.size() - 1);
        assertEquals("院校对比功能很好用 " + u.get("mobile"), last.get("content") + " " + last.get("contact"));
    }

    @Test
    public void aboutUsShowsTheContactsAndAPhoneTapOpensTheDialer() throws Exception {
        AboutUsActivity a = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        waitFor(() -> text(a, R.id.about_phone1).length() > 0);
        assertEquals("028-88886666 400-800-6666 800066666 366666666", text(a, R.id.about_phone1) + " "
                + text(a, R.id.about_phone2) + " " + text(a, R.id.about_qq1) + " " + text(a, R.id.about_qq2));
        assertTrue(text(a, R.id.about_content).startsWith("　　高考志愿助手"));
        click(a, R.id.about_phone2);
        // The tap starts an ACTION_DIAL intent carrying a tel: URI of the tapped number rather
        // than placing the call.
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:400-800-6666", dial.getAction() + " " + dial.getData());
    }

    @Test
    public void invitationShowsTheCodeAndSharesIt() throws Exception {
        login("13800000001", "123456");
        InvitationActivity a = Robolectric.buildActivity(InvitationActivity.class).setup().get();
        assertEquals("GK100001", text(a, R.id.invitation_code));
        assertEquals(View.VISIBLE, a.findViewById(R.id.init_title_right_iv).getVisibility());
        click(a, R.id.init_title_right_iv);
        pick("微信好友");
        waitFor(() -> "分享成功".equals(toast()));
    }
}
