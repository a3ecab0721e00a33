/*
 * Serves as the shared parent for the app's screens. On creation it records the screen size,
 * colors the status bar, locks portrait orientation, registers the activity with SysApplication
 * and hides any open keyboard; on destroy it unregisters it. Navigation helpers pair each start
 * with a forward slide and each finish with the reverse slide. It is also the NoHttp response
 * listener for subclasses: it dismisses the shared progress dialog, logs results, and clears both
 * the in-memory user and the stored "userInfo" entry when a response signals an invalid login.
 * Small helpers open a browser, a file or the dialer, and read the app's declared permissions.
 */
package com.mibelor.gkzy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.mibelor.gkzy.configs.UrlConfiger;
import com.mibelor.gkzy.db.DBHelper;
import com.mibelor.gkzy.hei.permission.PermissionActivity;
import com.mibelor.gkzy.model.UserInfo;
import com.mibelor.gkzy.utils.ProgressDialogUtil;
import com.mibelor.gkzy.utils.StatusBarUtils;
import com.mibelor.gkzy.utils.SysApplication;
import com.lidroid.xutils.util.LogUtils;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.io.File;

import org.json.JSONObject;

public abstract class BaseActivity extends PermissionActivity implements OnResponseListener<String> {
    /**
     * Screen size in pixels, shared by every activity; both stay 0 until a subclass's onCreate
     * calls initSize, and each later onCreate overwrites them.
     */
    public static int SCREEN_H;
    public static int SCREEN_W;

    /**
     * Declared for subclasses; onCreate here calls neither initData nor initView, so each subclass
     * must invoke them itself.
     */
    public abstract void initData();

    public abstract void initView();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs right after super.onCreate so SCREEN_W and SCREEN_H are already filled when the
        // subclass's own onCreate continues.
        initSize();
        StatusBarUtils.setWindowStatusBarColor(this, R.color.yellow);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Registration here is balanced by removeActivity in onDestroy; dropping either would
        // leave SysApplication tracking a dead activity or missing a live one.
        SysApplication.getInstance().addActivity(this);
        hideSoftInputFromWindow(this);
    }

    /**
     * The pending transition is set immediately after startActivity, since it applies to the
     * transition that was just started.
     */
    public void openActivity(Class<?> cla) {
        startActivity(new Intent(this, cla));
        overridePendingTransition(R.anim.screen_right_in, R.anim.screen_left_out);
    }

    /**
     * The bundle's entries become the new intent's extras.
     */
    public void openActivity(Class<?> cla, Bundle bundle) {
        Intent intent = new Intent(this, cla);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(R.anim.screen_right_in, R.anim.screen_left_out);
    }

    /**
     * requstCode comes back in onActivityResult so the caller can tell which launch returned.
     */
    public void openActivityForResult(Class<?> cla, int requstCode) {
        startActivityForResult(new Intent(this, cla), requstCode);
        overridePendingTransition(R.anim.screen_right_in, R.anim.screen_left_out);
    }

    public void openActivityForResult(Class<?> cla, int requstCode, Bundle bundle) {
        Intent intent = new Intent(this, cla);
        intent.putExtras(bundle);
        startActivityForResult(intent, requstCode);
        overridePendingTransition(R.anim.screen_right_in, R.anim.screen_left_out);
    }

    /**
     * Fills SCREEN_W and SCREEN_H from the default display's metrics; for example, a 1080 by 1920
     * display gives SCREEN_W 1080 and SCREEN_H 1920.
     */
    public void initSize() {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        SCREEN_W = metric.widthPixels;
        SCREEN_H = metric.heightPixels;
    }

    /**
     * Every finish, including the one from the back key, plays the reverse slide so that leaving a
     * screen mirrors opening it.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.screen_left_in, R.anim.screen_right_out);
    }

    /**
     * Static so any activity can use it; the keyboard is hidden through the focused view's window
     * token, and HIDE_NOT_ALWAYS leaves a keyboard that was forced open.
     */
    public static void hideSoftInputFromWindow(Activity activity) {
        if (activity.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // With no focused view, nothing is hidden and only a log line is written.
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            return;
        }
        LogUtils.d("未打开软键盘");
    }

    /**
     * For the back key the screen is finished here, and the event is still passed on to the
     * superclass afterwards.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The progress dialog is dismissed first so it does not remain after this screen is gone.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ProgressDialogUtil.getInstance().dismiss();
            finish();
            overridePendingTransition(R.anim.screen_left_in, R.anim.screen_right_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SysApplication.getInstance().removeActivity(this);
    }

    /**
     * Nothing happens when a request starts; subclasses may override this to react.
     */
    @Override
    public void onStart(int what) {
    }

    /**
     * A null response or body returns before the progress dialog is dismissed, so the dialog stays
     * up in that case. Otherwise the body is parsed as JSON, and a body that is not JSON or has no
     * integer "reg" lands in the catch and changes nothing. Example: {"reg":-1} clears the user,
     * while {"reg":0} keeps it.
     */
    @Override
    public void onSucceed(int what, Response<String> response) {
        if (response == null || response.get() == null) {
            Log.i("POSTServer", what + ">>>>onSucceed>>>>" + null);
            return;
        }
        ProgressDialogUtil.getInstance().dismiss();
        Log.e("POSTServer", what + ">>>>onSucceed>>>>" + response.get().toString());
        try {
            JSONObject jsonObject = new JSONObject(response.get().toString());
            // A "reg" of -1 means the login is no longer valid, so the stored user is cleared
            if (jsonObject.getInt("reg") == -1) {
                UserInfo.getInsance().setUserInfo(null);
                DBHelper.getInstance(MyApplication.getInstance()).saveOrUpdate("userInfo", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces any progress dialog with an error dialog and posts its dismissal 2000 ms later on
     * the calling thread's Looper, so this must run on a thread that has one. A response that
     * carries a body is only logged.
     */
    @Override
    public void onFailed(int what, Response response) {
        ProgressDialogUtil.getInstance().dismiss();
        ProgressDialogUtil.getInstance().showtPD(this, "系统繁忙，请稍后再试。", SweetAlertDialog.ERROR_TYPE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ProgressDialogUtil.getInstance().dismiss();
            }
        }, 2000L);
        if (response != null && response.get() != null) {
            Log.i("POSTServer", what + ">>>>onFailed>>>>" + response.get().toString());
            return;
        }
        // A failure with no body for request STUDENT_INFO_WHAT also clears the user, both in memory and in the
        // stored "userInfo" entry.
        if (what == UrlConfiger.STUDENT_INFO_WHAT) {
            UserInfo.getInsance().setUserInfo(null);
            DBHelper.getInstance(MyApplication.getInstance()).saveOrUpdate("userInfo", "");
        }
        Log.i("POSTServer", what + ">>>>onFailed>>>>" + null);
    }

    @Override
    public void onFinish(int what) {
        Log.i("POSTServer", what + ">>>>onFinish");
    }

    /**
     * A null or empty url is ignored; otherwise the system chooses an app that can view it.
     */
    public void openBrowser(String url) {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        }
    }

    public void openFile(File file) {
        Intent intent = new Intent();
        // The MIME type hands the file to the package installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * ACTION_DIAL only fills the number into the dialer; the user still has to place the call.
     */
    public void call(String phone) {
        Intent intentCall = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intentCall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intentCall);
    }

    /**
     * Returns the permissions this package declares in its manifest; requestedPermissions is also
     * null when none are declared.
     */
    public String[] getAppPemission() {
        PackageManager pm = getPackageManager();
        String[] packagePermissions = null;
        try {
            // The result is null when the package lookup fails.
            PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS);
            packagePermissions = packageInfo.requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packagePermissions;
    }
}
