/*
 * Settings screen showing the app version and cache size. One click handler covers logout, cache
 * clearing, password change and the update check. Logout and the version check go out through
 * HttpUtilManager with this activity as the callback. onSucceed tells the two replies apart by
 * their request codes, LOGINOUT_WHAT and CHECKVERSION_WHAT.
 */
package com.mibelor.gkzy.activity;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.mibelor.gkzy.BaseActivity;
import com.mibelor.gkzy.MyApplication;
import com.mibelor.gkzy.R;
import com.mibelor.gkzy.configs.UrlConfiger;
import com.mibelor.gkzy.db.DBHelper;
import com.mibelor.gkzy.http.ClientRes;
import com.mibelor.gkzy.http.GsonHelp;
import com.mibelor.gkzy.http.HttpUtilManager;
import com.mibelor.gkzy.model.UserInfo;
import com.mibelor.gkzy.model.VersionInfo;
import com.mibelor.gkzy.utils.DownloadApkUtils;
import com.mibelor.gkzy.utils.FileSizeUtil;
import com.mibelor.gkzy.utils.ToastUtil;
import com.mibelor.gkzy.utils.Utils;
import com.mibelor.gkzy.utils.VersionUtils;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

/**
 * 设置
 */

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.init_title_name)
    TextView title;

    @OnClick(R.id.back_btn)
    public void back(View view) {
        this.finish();
    }

    @ViewInject(R.id.setting_version)
    TextView version;

    @ViewInject(R.id.setting_cooksize)
    TextView cooksize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ViewUtils.inject(this);
        initView();
        initListener();
    }

    @Override
    public void initView() {
        title.setText("设置");
        version.setText("当前版本为" + VersionUtils.getVersionName(this));
        // The cache size shown is computed by FileSizeUtil when the screen opens.
        cooksize.setText(FileSizeUtil.getCacheSize(this));
    }

    /**
     * All four views route to onClick below, which branches on the view id.
     */
    private void initListener() {
        findViewById(R.id.submit).setOnClickListener(this);
        findViewById(R.id.setting_clear).setOnClickListener(this);
        findViewById(R.id.setting_update).setOnClickListener(this);
        findViewById(R.id.setting_change_pwd).setOnClickListener(this);
    }

    /**
     * Server logout, sent with request code LOGINOUT_WHAT; the reply is handled in onSucceed.
     */
    @Override
    public void initData() {
        String url = UrlConfiger.LOGINOUT;
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        HttpUtilManager.getInstance().doPostData(this, true, UrlConfiger.LOGINOUT_WHAT, request, this);
    }

    /**
     * Version check, sent with request code CHECKVERSION_WHAT; the reply is handled in onSucceed.
     */
    private void initVersion() {
        String url = UrlConfiger.CHECKVERSION;
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        HttpUtilManager.getInstance().doPostData(this, false, UrlConfiger.CHECKVERSION_WHAT, request, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                // Logout clears local state first: the stored session, push, the in-memory user
                // and the stored user record. Only after that is the server told.
                DBHelper.getInstance(MyApplication.getInstance()).saveOrUpdate("session", "");
                // 点击退出即退出推送提示
                JPushInterface.stopPush(this);
                Utils.setString("ture", "false", this);
                UserInfo.getInsance().setUserInfo(null);
                DBHelper.getInstance(MyApplication.getInstance()).saveOrUpdate("userInfo", "");
                ToastUtil.showToast(this, "退出成功");
                // finish only schedules the activity to close; the method keeps running, so
                // initData still sends the logout request.
                this.finish();

                initData();

                break;
            case R.id.setting_change_pwd:
                openActivity(ChangePwdActivity.class);
                break;
            case R.id.setting_clear:
                // From the main thread the deletion runs on a background thread, so "0B" and the
                // toast appear before the disk cache is actually empty.
                clearImageDiskCache();
                cooksize.setText("0B");

                ToastUtil.showToast(this, "清除成功");
                break;
            case R.id.setting_update:
                initVersion();
                break;
            default:
                break;
        }

    }

    @Override
    public void onSucceed(int what, Response response) {
        super.onSucceed(what, response);
        switch (what) {
            case UrlConfiger.LOGINOUT_WHAT:
                try {
                    // A reply that fails to parse, or anything else thrown here, is only logged.
                    // The local logout already done stays in effect.
                    ClientRes res = GsonHelp.getJsonData(response.get().toString(), ClientRes.class);
                    if (res.success) {
                        UserInfo.getInsance().setUserInfo(null);
                        DBHelper.getInstance(MyApplication.getInstance()).saveOrUpdate("userInfo", "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case UrlConfiger.CHECKVERSION_WHAT:
                try {
                    ClientRes<VersionInfo> res = GsonHelp.getJsonData(response.get().toString(), new TypeToken<ClientRes<VersionInfo>>() {
                    }.getType());
                    // An update prompt needs both success and reg == 1; otherwise the server's msg
                    // is shown. For example, an installed version code of 12 against a server
                    // appVersion of 13 opens the download dialog, while 13 or more shows the
                    // up-to-date toast.
                    if (res.success && res.reg == 1) {
                        VersionInfo info = res.obj;
                        int versionCode = VersionUtils.getVersionCode(this);
                        // 服务器版本更高时提示下载
                        if (versionCode < info.appVersion) {
                            DownloadApkUtils.showLoadDialog(this, info);
                        } else {
                            ToastUtil.showToast(this, "已是最新版本");
                        }
                    } else {
                        ToastUtil.showToast(this, res.msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 图片清理
     */
    public void clearImageDiskCache() {
        try {
            // Glide's clearDiskCache must not run on the main thread. A main-thread call therefore
            // starts a worker thread, and any other thread calls it directly.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(SettingActivity.this).clearDiskCache();
                    }
                }).start();
            } else {
                Glide.get(this).clearDiskCache();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
