/*
 * Changes the password with an SMS code. The phone field is filled from UserInfo; the send-code
 * button posts the number to GETCODE, and the title action checks that all three fields are filled
 * before posting mobile, new password and code to FINDPWD. An SmsContent observer on the SMS
 * provider is tied to codeEt from initView until onDestroy. onSucceed starts the resend countdown
 * after a code request and closes the screen once the change succeeds.
 */
package com.mibelor.gkzy.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mibelor.gkzy.BaseActivity;
import com.mibelor.gkzy.R;
import com.mibelor.gkzy.configs.UrlConfiger;
import com.mibelor.gkzy.http.ClientRes;
import com.mibelor.gkzy.http.GsonHelp;
import com.mibelor.gkzy.http.HttpUtilManager;
import com.mibelor.gkzy.model.UserInfo;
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
 * 修改密码
 */
public class ChangePwdActivity extends BaseActivity {

    @ViewInject(R.id.init_title_name)
    TextView title;
    @ViewInject(R.id.pwd_phone)
    EditText phone;
    @ViewInject(R.id.pwd_code)
    ClearEditText codeEt;
    @ViewInject(R.id.pwd_send_code)
    TextView sendCode;
    @ViewInject(R.id.pwd_new_pwd)
    ClearEditText newPwd;

    private SmsContent content;

    @OnClick(R.id.backLin)
    public void back(View v) {
        finish();
    }

    @OnClick(R.id.pwd_send_code)
    public void sendCode(View v) {
        getCode();
    }

    @OnClick(R.id.title_operate_text)
    public void submit(View v) {
        judgeInput();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);
        ViewUtils.inject(this);
        initView();
    }

    @Override
    public void initView() {
        title.setText("修改密码");
        phone.setText(UserInfo.getInsance().mobile);
        content = new SmsContent(this, new Handler(), codeEt);
        //注册短信变化监听
        this.getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, content);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here keeps the observer from living on after the screen is gone.
        getContentResolver().unregisterContentObserver(content);
    }

    private void judgeInput() {
        String phoneStr = phone.getText().toString();
        String codeStr = codeEt.getText().toString();
        String newPwdStr = newPwd.getText().toString();
        // An empty phone, code or new password stops the request with a toast.
        if (TextUtils.isEmpty(phoneStr) || TextUtils.isEmpty(codeStr) || TextUtils.isEmpty(newPwdStr)) {
            ToastUtil.showToast(this, "请完善信息");
        } else {
            initData();
        }
    }

    @Override
    public void initData() {
        String phoneStr = phone.getText().toString();
        String codeStr = codeEt.getText().toString();
        String newPwdStr = newPwd.getText().toString();
        // Repeats the same empty-field check, so calling initData directly still refuses
        // incomplete input.
        if (TextUtils.isEmpty(phoneStr) || TextUtils.isEmpty(codeStr) || TextUtils.isEmpty(newPwdStr)) {
            ToastUtil.showToast(this, "请完善信息");
        } else {
            String url = UrlConfiger.FINDPWD;
            Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
            request.add("mobile", phoneStr);
            request.add("password", newPwd.getText().toString());
            request.add("code", codeEt.getText().toString());
            HttpUtilManager.getInstance().doPostData(this, true, UrlConfiger.FINDPWD_WHAT, request, this);
        }
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        String phoneStr = phone.getText().toString();
        // Only the phone number is needed to request a code.
        if (TextUtils.isEmpty(phoneStr)) {
            ToastUtil.showToast(this, "请输入手机号");
        } else {
            String url = UrlConfiger.GETCODE;
            Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
            request.add("mobile", phoneStr);
            // GETCODE_WHAT marks the code request and FINDPWD_WHAT the password change in onSucceed.
            HttpUtilManager.getInstance().doPostData(this, true, UrlConfiger.GETCODE_WHAT, request, this);
        }
    }


    @Override
    public void onSucceed(int what, Response response) {
        super.onSucceed(what, response);
        switch (what) {
            case UrlConfiger.GETCODE_WHAT:
                try {
                    // The countdown starts before the reply is parsed, so it runs even when
                    // success is false or parsing fails.
                    DateUtils.showDaojishi(phone,sendCode);
                    ClientRes res = GsonHelp.getJsonData(response.get().toString(), ClientRes.class);
                    if (res.success) {
                        ToastUtil.showToast(this, res.msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case UrlConfiger.FINDPWD_WHAT:
                try {
                    ClientRes res = GsonHelp.getJsonData(response.get().toString(), ClientRes.class);
                    // Only success shows the message and closes the screen; a false reply does
                    // nothing visible here.
                    if (res.success) {
                        ToastUtil.showToast(this, res.msg);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A reply that cannot be parsed is passed to onFailed as a failure.
                    onFailed(what, response);
                }
                break;
        }
    }
}
