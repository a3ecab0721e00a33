/*
 * Hosts the three-tab main screen and runs background checks for it. onCreate builds the tabs and
 * asks for permissions, and only the granted callback starts the version check, whose reply offers
 * a download when the server's version is higher. Each onResume refreshes student details for a
 * signed-in user, merges them into the UserInfo singleton and stores it again; a failed reply with
 * reg -1 clears the stored user. Leaving needs two back presses within 2000 ms.
 */
package com.mibelor.gkzy.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibelor.gkzy.BaseActivity;
import com.mibelor.gkzy.MyApplication;
import com.mibelor.gkzy.R;
import com.mibelor.gkzy.configs.UrlConfiger;
import com.mibelor.gkzy.db.DBHelper;
import com.mibelor.gkzy.fragment.HomeFragment;
import com.mibelor.gkzy.fragment.NewsCentreFragment;
import com.mibelor.gkzy.fragment.ProfileFragment;
import com.mibelor.gkzy.hei.permission.PermissionActivity;
import com.mibelor.gkzy.http.ClientRes;
import com.mibelor.gkzy.http.GsonHelp;
import com.mibelor.gkzy.http.HttpUtilManager;
import com.mibelor.gkzy.model.StudentInfo;
import com.mibelor.gkzy.model.UserInfo;
import com.mibelor.gkzy.model.VersionInfo;
import com.mibelor.gkzy.utils.DownloadApkUtils;
import com.mibelor.gkzy.utils.StatusBarUtils;
import com.mibelor.gkzy.utils.SysApplication;
import com.mibelor.gkzy.utils.ToastUtil;
import com.mibelor.gkzy.utils.VersionUtils;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.ycl.tabview.library.TabView;
import com.ycl.tabview.library.TabViewChild;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements TabView.OnTabChildClickListener {

    @ViewInject(R.id.tabView)
    TabView tabView;

    /**
     * Time in milliseconds of the last back press that showed the exit toast; it starts at 0, so
     * the first press always shows the toast.
     */
    long exitTime;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewUtils.inject(this);
        initView();
        // The version check is not started here; it waits for the permission callback.
        initAppPemission();
    }

    @Override
    public void initView() {
        List<TabViewChild> tabViewChildList = new ArrayList<>();
        // Tabs get positions 0, 1 and 2 in insertion order; onTabChildClick treats position 2, the
        // "我的" tab, specially.
        TabViewChild tabViewChild01 = new TabViewChild(R.mipmap.tab_volunteer_pressed, R.mipmap.tab_volunteer_normal,"报志愿", HomeFragment.newInstance());
        TabViewChild tabViewChild02 = new TabViewChild(R.mipmap.tab_strategy_pressed, R.mipmap.tab_strategy_normal, "新闻中心", NewsCentreFragment.newInstance());
        TabViewChild tabViewChild03 = new TabViewChild(R.mipmap.tab_personal_pressed, R.mipmap.tab_personal_noamal, "我的",ProfileFragment.newInstance());
        tabViewChildList.add(tabViewChild01);
        tabViewChildList.add(tabViewChild02);
        tabViewChildList.add(tabViewChild03);
        tabView.setTabViewChild(tabViewChildList, getSupportFragmentManager());
        tabView.setOnTabChildClickListener(this);
    }

    @Override
    public void initData() {
        // Runs on every onResume, so details are refreshed each time the screen returns; without a
        // userId no request is sent.
        if(!TextUtils.isEmpty(UserInfo.getInsance().userId)){
            String url= UrlConfiger.STUDENT_INFO;
            Request<String> request=NoHttp.createStringRequest(url, RequestMethod.POST);
            request.add("userId",UserInfo.getInsance().userId);
            HttpUtilManager.getInstance().doPostData(this,false,UrlConfiger.STUDENT_INFO_WHAT,request,this);
        }
    }

    private void initAppPemission() {//检测权限
        // initVersion runs only when superPermission is called for the permissions from
        // getAppPemission, with perm_tip as the prompt text.
        checkPermission(new PermissionActivity.CheckPermListener() {
            @Override
            public void superPermission() {
                initVersion();
            }
        }, R.string.perm_tip, getAppPemission());
    }

    private void initVersion() {
        String url = UrlConfiger.CHECKVERSION;
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        HttpUtilManager.getInstance().doPostData(this, false, UrlConfiger.CHECKVERSION_WHAT, request, this);
    }

    @Override
    public void onTabChildClick(int position, ImageView imageView, TextView textView) {
        switch (position){
            // The third tab gets the fg3_bar status-bar color and any other tab yellow; the color
            // stays until another tab is tapped.
            case 2:
                StatusBarUtils.setWindowStatusBarColor(this, R.color.fg3_bar);
                break;
            default:
                StatusBarUtils.setWindowStatusBarColor(this, R.color.yellow);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the down event of back is handled and consumed; every other key goes to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // With a toast at 10000 ms, a press at 11500 (gap 1500) exits, while a press at 12500
            // (gap 2500) shows the toast again and resets the time.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtil.showToast(this, "再在按一次退出");
                exitTime = System.currentTimeMillis();
            } else {
                // Every activity tracked by SysApplication is closed and then the process is
                // ended.
                SysApplication.getInstance().exitAll();
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    @Override
    public void onSucceed(int what, Response response) {
        super.onSucceed(what, response);
        switch (what){
            case UrlConfiger.STUDENT_INFO_WHAT:
                try {
                    final ClientRes<StudentInfo> data= GsonHelp.getJsonData(response.get().toString(),new TypeToken<ClientRes<StudentInfo>>(){}.getType());
                    // Read before the success check but used only inside the success branch.
                    StudentInfo stuinfo=data.obj;
                    if(data.success) {
                        // Only these six fields are copied onto the signed-in user; the area
                        // values come from the nested user object.
                        UserInfo.getInsance().vip=stuinfo.vip;
                        UserInfo.getInsance().score=stuinfo.score;
                        UserInfo.getInsance().fenke=stuinfo.fenke;
                        UserInfo.getInsance().ramnking=stuinfo.ramnking;
                        UserInfo.getInsance().areaCode=stuinfo.user.areaCode;
                        UserInfo.getInsance().areaCodeName=stuinfo.user.areaCodeName;
                        String user=GsonHelp.toJson(UserInfo.getInsance());
                        DBHelper.getInstance(MyApplication.getInstance()).saveOrUpdate("userInfo",user);
                    }else{
                        // Only reg -1 on a failed reply wipes the singleton and stores an empty
                        // "userInfo"; other failures keep the saved user.
                        if(data.reg==-1){
                            UserInfo.getInsance().setUserInfo(null);
                            DBHelper.getInstance(MyApplication.getInstance()).saveOrUpdate("userInfo","");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case UrlConfiger.CHECKVERSION_WHAT:
                try {
                    ClientRes<VersionInfo> data= GsonHelp.getJsonData(response.get().toString(),new TypeToken<ClientRes<VersionInfo>>(){}.getType());
                    if(data.success){
                        if(data.reg==1){
                            VersionInfo versionInfo=data.obj;
                            // A local version code of 5 against a server appVersion of 6 opens the
                            // download dialog; equal or higher does nothing.
                            if(VersionUtils.getVersionCode(this)<versionInfo.appVersion) {//下载新版APP
                                DownloadApkUtils.showLoadDialog(this,versionInfo);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }


}
