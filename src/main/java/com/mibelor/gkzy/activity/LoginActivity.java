/*
 * Signs a user in either with phone and password or through a QQ or WeChat authorization, then
 * keeps the returned user. The password path runs from onClick through initData to the LOGIN_WHAT
 * branch of onSucceed. The third-party path starts in qq or wechat, which set utype and call
 * authorize; the platform listener fills loginInfo and openID and calls thirdLogin, whose reply
 * reaches the THIRDLOGIN_WHAT branch. A successful login copies the user into the UserInfo
 * singleton, stores it as JSON under "userInfo", queues a push-alias message on mHandler and
 * finishes the screen.
 */
package com.mibelor.gkzy.activity;

import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.mibelor.gkzy.BaseActivity;
import com.mibelor.gkzy.MyApplication;
import com.mibelor.gkzy.R;
import com.mibelor.gkzy.configs.UrlConfiger;
import com.mibelor.gkzy.db.DBHelper;
import com.mibelor.gkzy.http.ClientRes;
import com.mibelor.gkzy.http.GsonHelp;
import com.mibelor.gkzy.http.HttpUtilManager;
import com.mibelor.gkzy.model.ThirdLoginInfo;
import com.mibelor.gkzy.model.UserInfo;
import com.mibelor.gkzy.utils.ProgressDialogUtil;
import com.mibelor.gkzy.utils.ToastUtil;
import com.mibelor.gkzy.utils.Utils;
import com.mibelor.gkzy.wedge.ClearEditText;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.HashMap;
import java.util.Set;

public class LoginActivity extends BaseActivity implements View.OnClickListener{

    /**
     * What-code of the handler message whose obj is the user id to use as push alias; the retry in
     * mAliasCallback sends the same code.
     */
    private static final int MSG_SET_ALIAS = 1001;

    /**
     * Values stored in utype; onComplete compares only against WEICAHT, so any other value takes
     * the QQ branch.
     */
    public static final int WEICAHT=1;

    public static final int QQTYPE=2;

    @ViewInject(R.id.login_phone)
    ClearEditText phone;

    @ViewInject(R.id.login_pwd)
    ClearEditText password;

    @ViewInject(R.id.login_forget)
    TextView forget;

    @ViewInject(R.id.init_title_name)
    TextView title;

    @ViewInject(R.id.init_title_save)
    LinearLayout save;

    @ViewInject(R.id.init_title_save_tv)
    TextView register;

    /**
     * Built once in initPop and shown again on each tap of init_title_right.
     */
    private PopupWindow popwindow;

    /**
     * Set in onComplete: the WeChat "unionid" from the result map, or the QQ user id from the
     * platform's local store.
     */
    private String openID;

    /**
     * Written by qq or wechat before authorize and read later in the asynchronous onComplete to
     * decide how the open id is taken.
     */
    private int utype;

    /**
     * Created in initView and reused for every authorization, so each onComplete overwrites the
     * previous attempt's fields before it is handed to student registration.
     */
    private ThirdLoginInfo loginInfo;

    @OnClick(R.id.init_back_iv)
    public void back(View view) {
        finish();
    }

    @OnClick(R.id.login_qq)
    public void qq(View view){
        // Must be set before authorize, because the callback that reads it arrives later.
        utype=QQTYPE;
        Platform platform = ShareSDK.getPlatform(QQ.NAME);
        authorize(platform);
    }

    @OnClick(R.id.login_wechat)
    public void wechat(View view){
        utype=WEICAHT;
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        authorize(platform);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Injection has to run before initView, which uses the injected views and would hit null
        // fields otherwise.
        ViewUtils.inject(this);
        initView();
        initListener();
    }

    @Override
    public void initView() {
        loginInfo=new ThirdLoginInfo();
        title.setText("登录");
        register.setText("注册");
        register.setVisibility(View.VISIBLE);
        // Replaces the paint's flags with underline plus anti-alias, so the forgot-password link
        // is drawn underlined.
        forget.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // The popup is built here so it exists before the first tap on the title's right area.
        initPop();
    }

    private void initListener(){
        findViewById(R.id.submit).setOnClickListener(this);
        findViewById(R.id.login_forget).setOnClickListener(this);
        findViewById(R.id.init_title_right).setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Called from onClick only after both fields are non-empty; the reply comes back to
        // onSucceed as LOGIN_WHAT.
        String url= UrlConfiger.LOGIN;
        Request<String> request=NoHttp.createStringRequest(url, RequestMethod.POST);
        request.add("username",phone.getText().toString());
        request.add("password",password.getText().toString());
        request.add("appType","1");
        HttpUtilManager.getInstance().doPostData(this,true,UrlConfiger.LOGIN_WHAT,request,this);
    }

    /**
     * Only the open id is sent; the server's reg value decides between registration and login.
     */
    private void thirdLogin(String openid){
        String url=UrlConfiger.THIRDLOGIN;
        Request<String> request=NoHttp.createStringRequest(url, RequestMethod.POST);
        request.add("openid",openid);
        HttpUtilManager.getInstance().doPostData(this,true,UrlConfiger.THIRDLOGIN_WHAT,request,this);
    }

    @Override
    public void onSucceed(int what, Response response) {
        super.onSucceed(what, response);
        switch (what){
            case UrlConfiger.THIRDLOGIN_WHAT:
                try {
                    final ClientRes<UserInfo> data= GsonHelp.getJsonData(response.get().toString(),new TypeToken<ClientRes<UserInfo>>(){}.getType());
                    // Checked before success, so reg -4 opens student registration with the
                    // third-party details whatever the success flag, and this screen stays open.
                    if(data.reg==-4){//没有三方信息注册学生信息
                        Bundle bundle=new Bundle();
                        bundle.putSerializable(RegisterStudentActivity.class.getSimpleName(),loginInfo);
                        openActivity(RegisterStudentActivity.class,bundle);
                    }else{
                        // Needs both success and reg 1; any other combination only toasts the
                        // server message.
                        if(data.success && data.reg==1) {//登录成功
                            UserInfo.getInsance().setUserInfo(data.obj);
                            // The singleton, not data.obj, is serialized, so the stored JSON
                            // matches what setUserInfo left there.
                            String user=GsonHelp.toJson(UserInfo.getInsance());
                            DBHelper.getInstance(MyApplication.getInstance()).saveOrUpdate("userInfo",user);
                            // Must follow setUserInfo, because setAlias reads userId from the
                            // singleton.
                            setAlias();
                            finish();
                        }else{
                            ToastUtil.showToast(this,data.msg);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailed(what, response);
                }
                break;
            case UrlConfiger.LOGIN_WHAT:
                try {
                    final ClientRes<UserInfo> data= GsonHelp.getJsonData(response.get().toString(),new TypeToken<ClientRes<UserInfo>>(){}.getType());
                    // Unlike the third-party branch, the password branch checks only success and
                    // ignores reg.
                    if(data.success) {
                        UserInfo.getInsance().setUserInfo(data.obj);
                        String user=GsonHelp.toJson(UserInfo.getInsance());
                        DBHelper.getInstance(MyApplication.getInstance()).saveOrUpdate("userInfo",user);
                        setAlias();
                        finish();
                    }else{
                        ToastUtil.showToast(this,data.msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailed(what, response);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.submit:
                // The phone is checked first, so with both fields empty only the phone prompt is
                // shown.
                if(!TextUtils.isEmpty(phone.getText().toString())){
                    if(!TextUtils.isEmpty(password.getText().toString())){
                        initData();
                    }else{
                        ToastUtil.showToast(this,"请输入密码");
                    }
                }else{
                    ToastUtil.showToast(this,"请输入手机号码");
                }
                break;
            case R.id.login_forget:
                openActivity(ForgetPwdActivity.class);
                break;
            case R.id.init_title_right:
                // Dims the window to 0.5 alpha; the dismiss listener set in initPop puts it back
                // to 1.
                Utils.setBackgroundAlpha(0.5f,this);
                popwindow.showAsDropDown(v);
                break;
        }
    }


    private void initPop(){
        View contentView=LayoutInflater.from(this).inflate(R.layout.pop_register_type,null);
        popwindow=new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popwindow.setContentView(contentView);
        // A background drawable together with outside-touchable lets a touch outside close the
        // popup, which fires the alpha reset.
        popwindow.setBackgroundDrawable(new BitmapDrawable());
        popwindow.setOutsideTouchable(true);
        popwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Utils.setBackgroundAlpha(1f,LoginActivity.this);
            }
        });
        TextView teacher= (TextView) contentView.findViewById(R.id.teacher);
        TextView student= (TextView) contentView.findViewById(R.id.student);
        teacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing after opening the screen also runs the dismiss listener, so the
                // dimming is undone.
                openActivity(RegisterTeacherActivity.class);
                popwindow.dismiss();
            }
        });
        student.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(RegisterStudentActivity.class);
                popwindow.dismiss();
            }
        });
    }


    /**
     * Does nothing when userId is empty; otherwise the alias work is posted to mHandler rather
     * than done inline.
     */
    private void setAlias() {
        if (!TextUtils.isEmpty(UserInfo.getInsance().userId)) {
            mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, UserInfo.getInsance().userId));
        }
    }

    /**
     * Code 0 only logs; code 6002 requeues the same alias after 1000 * 60 = 60000 ms; every other
     * code is ignored.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    LogUtils.e("设置成功");
                    break;
                case 6002:
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    LogUtils.e("设置失败");
                    break;
                default:
            }
        }

    };

    /**
     * Created with the default constructor, so it runs messages on the looper of the thread
     * constructing the activity.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    try{
                        // Boolean.parseBoolean is true only for "true" in any case, so any other
                        // stored value, or none, leads to "true" being written under the "ture"
                        // key.
                        String isRunning = Utils.getString("ture",LoginActivity.this);
                        boolean isStart = Boolean.parseBoolean(isRunning);
                        if (!isStart) {
                            Utils.setString("ture", "true", LoginActivity.this);
                        }
                        // The app stops push when it starts and on logout; logging in resumes it
                        // with the user's id as the alias.
                        JPushInterface.resumePush(LoginActivity.this);
                        JPushInterface.setAlias(LoginActivity.this, (String) msg.obj, mAliasCallback);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * Clears an existing authorization, attaches a listener, shows a progress dialog and starts
     * the user request; the listener's three callbacks each dismiss that dialog.
     */
    private void authorize(Platform platform) {//设置授权方法
        if (platform == null) {
            ToastUtil.showToast(this,"无法授权");
        } else {
            // Removing a still-valid account makes each login ask the platform again instead of
            // reusing the earlier grant.
            if (platform.isAuthValid()) {//如果授权就先取消已授权状态
                platform.removeAccount(true);
            }
            platform.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    ProgressDialogUtil.getInstance().dismiss();
                    ToastUtil.showToast(LoginActivity.this,"授权失败");
                }

                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    ProgressDialogUtil.getInstance().dismiss();
                    PlatformDb platDB = platform.getDb();
                    // For WeChat the open id is the result map's "unionid" and tirdType becomes
                    // "weixin"; for QQ it is the platform store's user id and tirdType "qq".
                    if(utype==WEICAHT){
                        openID=hashMap.get("unionid").toString();
                        loginInfo.tirdType="weixin";
                    }else{
                        openID=platDB.getUserId();
                        loginInfo.tirdType="qq";
                    }
                    loginInfo.openid=openID;
                    loginInfo.photoUrl=platDB.getUserIcon();
                    loginInfo.userName=platDB.getUserName();
                    // Photo and user name are copied before this call so loginInfo is complete if
                    // the server answers reg -4.
                    thirdLogin(openID);
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    ProgressDialogUtil.getInstance().dismiss();
                    ToastUtil.showToast(LoginActivity.this,"取消授权");
                }
            });
            // Shown before the request starts, so onError, onComplete or onCancel always has a
            // dialog to dismiss.
            ProgressDialogUtil.getInstance().showtPD(this,"登录中...",SweetAlertDialog.PROGRESS_TYPE);
            platform.SSOSetting(false);
            platform.showUser(null);
        }
    }
}
