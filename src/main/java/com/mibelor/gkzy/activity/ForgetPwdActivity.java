/*
 * Lets a user reset a forgotten password by phone: the send button posts the phone number to
 * request an SMS code, and submit posts the phone, the code and the new password. initView
 * registers an SmsContent observer, handed codeEt, on the SMS content provider, and onDestroy
 * unregisters it. Both requests go through HttpUtilManager with this activity as the listener, and
 * onSucceed tells the replies apart by request code. A code reply calls DateUtils.showDaojishi and
 * shows the server message; a reset reply closes the screen when success is true.
 */
package com.mibelor.gkzy.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mibelor.gkzy.BaseActivity;
import com.mibelor.gkzy.R;
import com.mibelor.gkzy.configs.UrlConfiger;
import com.mibelor.gkzy.http.ClientRes;
import com.mibelor.gkzy.http.GsonHelp;
import com.mibelor.gkzy.http.HttpUtilManager;
import com.mibelor.gkzy.utils.DateUtils;
import com.mibelor.gkzy.utils.SmsContent;
import com.mibelor.gkzy.utils.ToastUtil;
import com.mibelor.gkzy.wedge.ClearEditText;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

/**
 * 忘记密码界面
 */
public class ForgetPwdActivity extends BaseActivity {
    @ViewInject(R.id.init_title_name)
    TextView title;
    @ViewInject(R.id.forget_phone)
    ClearEditText phoneEt;
    @ViewInject(R.id.forget_send_code)
    TextView sendCode;
    @ViewInject(R.id.forget_code)
    ClearEditText codeEt;
    @ViewInject(R.id.forget_pwd)
    ClearEditText passwordEt;

    /**
     * Set in initView and removed in onDestroy; it stays null until initView has run.
     */
    private SmsContent content;

    @OnClick(R.id.init_title_back)  //退出
    public void back(View view) {
        finish();
    }

    @OnClick(R.id.submit) //更换密码
    public void submit(View view) {
        fixPwd();
    }

    @OnClick(R.id.forget_send_code) //发送验证码
    public void send_code(View view) {
        hideSoftInputFromWindow(ForgetPwdActivity.this);
        getCode();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        initView();
    }


    @Override
    public void initView() {
        // Injection must come before any use of the annotated fields, or title and codeEt below
        // would still be null.
        ViewUtils.inject(this);
        hideSoftInputFromWindow(ForgetPwdActivity.this);
        title.setText("忘记密码");
        content = new SmsContent(ForgetPwdActivity.this, new Handler(), codeEt);
        getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, content);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops the provider from calling an observer tied to an activity that
        // no longer exists.
        getContentResolver().unregisterContentObserver(content);
    }


    @Override
    public void initData() {

    }
    /**
     * 获取手机验证码
     */
    private void getCode() {
        String phone = phoneEt.getText().toString();
        // Only emptiness is checked, so any non-empty text is sent as the mobile number.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(this, "请输入手机号");
            return;
        } else {
            String url = UrlConfiger.GETCODE;
            Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
            request.add("mobile", phone);
            // Request code GETCODE_WHAT is what routes the reply to the matching branch of onSucceed.
            HttpUtilManager.getInstance().doPostData(ForgetPwdActivity.this, true, UrlConfiger.GETCODE_WHAT, request, this);
        }
    }

    /**
     * 更换密码
     */
    private void fixPwd() {
        String phone = phoneEt.getText().toString();
        String code = codeEt.getText().toString();
        String newPwdStr = passwordEt.getText().toString();
        // All three fields must be non-empty; one empty field shows the toast and nothing is sent.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code) || TextUtils.isEmpty(newPwdStr)) {
            ToastUtil.showToast(this, "请完善信息");
            return;
        } else {
            String url = UrlConfiger.FINDPWD;
            Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
            request.add("mobile", phone);
            // The fields are read a second time, and on the UI thread they give the same text as
            // newPwdStr and code above.
            request.add("password", passwordEt.getText().toString());
            request.add("code", codeEt.getText().toString());
            // Request code FINDPWD_WHAT selects the password-change branch in onSucceed.
            HttpUtilManager.getInstance().doPostData(ForgetPwdActivity.this, true, UrlConfiger.FINDPWD_WHAT, request, this);
        }
    }

    @Override
    public void onSucceed(int what, Response response) {
        // Base class handling of the reply runs before the per-request branches.
        super.onSucceed(what, response);
        switch (what) {
            case UrlConfiger.GETCODE_WHAT:
                try {
                    // This runs before the reply is parsed, so it happens even when the server
                    // reports a failure in msg.
                    DateUtils.showDaojishi(phoneEt, sendCode);
                    ClientRes res = GsonHelp.getJsonData(response.get().toString(), ClientRes.class);
                    ToastUtil.showToast(ForgetPwdActivity.this, res.msg);
                } catch (Exception e) {
                    // A parse failure, such as a null body from response.get(), is only printed,
                    // and no toast appears.
                    e.printStackTrace();
                }
                break;
            case UrlConfiger.FINDPWD_WHAT:
                try {
                    ClientRes res = GsonHelp.getJsonData(response.get().toString(), ClientRes.class);
                    // When success is false the screen stays open so the user can correct the code
                    // or password; the toast is shown in both cases.
                    if (res.success) {
                        finish();
                    }
                    ToastUtil.showToast(ForgetPwdActivity.this, res.msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Only the reset branch passes a parse failure on to onFailed; the code branch
                    // just prints it.
                    onFailed(what, response);
                }
                break;
        }
    }
}
