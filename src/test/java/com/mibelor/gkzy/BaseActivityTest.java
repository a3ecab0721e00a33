package com.mibelor.gkzy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.mibelor.gkzy.configs.UrlConfiger;
import com.mibelor.gkzy.db.DBHelper;
import com.mibelor.gkzy.http.HttpUtilManager;
import com.mibelor.gkzy.model.UserInfo;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class BaseActivityTest extends ServerTestBase {

    public static class Screen extends BaseActivity {
        String body;
        Thread thread;

        @Override
        public void initData() {
        }

        @Override
        public void initView() {
        }

        @Override
        public void onSucceed(int what, Response response) {
            thread = Thread.currentThread();
            body = (String) response.get();
            super.onSucceed(what, response);
        }
    }

    private Screen loggedInScreen() {
        UserInfo.getInsance().userId = "u-gone";
        DBHelper.getInstance(MyApplication.getInstance()).saveOrUpdate("userInfo", "{\"userId\":\"u-gone\"}");
        return Robolectric.buildActivity(Screen.class).setup().get();
    }

    private Request<String> studentInfoRequest() {
        Request<String> request = NoHttp.createStringRequest(UrlConfiger.STUDENT_INFO, RequestMethod.POST);
        request.add("userId", "u-gone");
        return request;
    }

    @Test
    public void replyWithRegMinusOneReachesOnSucceedOnTheMainThreadAndLogsOut() throws Exception {
        final Screen screen = loggedInScreen();
        HttpUtilManager.getInstance().doPostData(screen, false, 10006, studentInfoRequest(), screen);
        waitFor(() -> screen.body != null);
        assertSame(Looper.getMainLooper().getThread(), screen.thread);
        assertEquals(-1, new org.json.JSONObject(screen.body).getInt("reg"));
        assertNull(UserInfo.getInsance().userId);
        assertEquals("", DBHelper.getInstance(MyApplication.getInstance()).get("userInfo"));
    }

    @Test
    public void withoutNetworkOnlyTheToastShows() throws Exception {
        Screen screen = loggedInScreen();
        ConnectivityManager cm = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        HttpUtilManager.getInstance().doPostData(screen, false, 10006, studentInfoRequest(), screen);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("手机无网络，请检查网络连接!", ShadowToast.getTextOfLatestToast());
        assertNull(screen.body);
        assertEquals("u-gone", UserInfo.getInsance().userId);
    }
}
