package com.mibelor.gkzy;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.reflect.TypeToken;
import com.mibelor.gkzy.configs.UrlConfiger;
import com.mibelor.gkzy.db.DBHelper;
import com.mibelor.gkzy.http.ClientRes;
import com.mibelor.gkzy.http.GsonHelp;
import com.mibelor.gkzy.http.HttpUtilManager;
import com.mibelor.gkzy.model.UserInfo;
import com.mibelor.gkzy.utils.DialogUtils;
import com.mibelor.gkzy.utils.ProgressDialogUtil;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import server.StubServer;

/** Starts the replacement server once and points the app at it before UrlConfiger loads. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    protected static StubServer server;

    @Before
    public void startServer() {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("gkzy.server", server.url());
        }
    }

    /** Each test has its own application and files: drop late replies and open dialogs, forget the singletons that hold the old ones. */
    @After
    public void resetSingletons() throws Exception {
        HttpUtilManager.getInstance().getRequestQueue().cancelAll();
        ProgressDialogUtil.getInstance().dismiss();
        DialogUtils.dismissPop();
        UserInfo.getInsance().setUserInfo(null);
        Field db = DBHelper.class.getDeclaredField("instance");
        db.setAccessible(true);
        if (db.get(null) != null) {
            ((DBHelper) db.get(null)).close();
            db.set(null, null);
        }
    }

    /** Logs in on the server through the app's HTTP client and keeps the user, as LoginActivity does. */
    protected static void login(String mobile, String password) throws Exception {
        Request<String> request = NoHttp.createStringRequest(UrlConfiger.LOGIN, RequestMethod.POST);
        request.add("username", mobile);
        request.add("password", password);
        final String[] body = new String[1];
        NoHttp.newRequestQueue().add(0, request, new OnResponseListener<String>() {
            public void onStart(int what) {
            }

            public void onSucceed(int what, Response<String> response) {
                body[0] = response.get();
            }

            public void onFailed(int what, Response<String> response) {
                body[0] = "failed";
            }

            public void onFinish(int what) {
            }
        });
        waitFor(() -> body[0] != null);
        ClientRes<UserInfo> res = GsonHelp.getJsonData(body[0], new TypeToken<ClientRes<UserInfo>>() {}.getType());
        assertTrue(body[0], res.success);
        UserInfo.getInsance().setUserInfo(res.obj);
        DBHelper.getInstance(MyApplication.getInstance()).saveOrUpdate("userInfo", GsonHelp.toJson(res.obj));
    }

    /** Runs the main looper until the condition holds, as replies arrive from the server. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
