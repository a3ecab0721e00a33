/*
 * Collects a teacher's name, phone, ID card, verification code, title and school, requests an SMS
 * code for the phone, and posts the registration once the required fields are filled. Replies
 * arrive in onSucceed keyed by request code: a code reply starts the resend countdown, and a
 * registration reply toasts the server message and closes the screen on success. An SMS content
 * observer bound to the code field is registered in initView and removed in onDestroy.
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
 * 注册老师页面
 */
public class RegisterTeacherActivity extends BaseActivity {
    @ViewInject(R.id.init_title_name)
    TextView title;
    @ViewInject(R.id.register_name)
    ClearEditText nameEt;
    @ViewInject(R.id.register_phone)
    ClearEditText phoneEt;
    @ViewInject(R.id.register_send_code)
    TextView sendCode;
    @ViewInject(R.id.register_code)
    ClearEditText codeEt;
    @ViewInject(R.id.register_idcard)
    ClearEditText idcardEt;
    @ViewInject(R.id.register_duty_name)
    ClearEditText dutyNameEt;
    @ViewInject(R.id.register_school)
    ClearEditText schoolEt;

    /**
     * Observer on the SMS provider, created with codeEt; it is kept in a field so onDestroy can
     * unregister the same instance.
     */
    private SmsContent content;

    @OnClick(R.id.left_btn)
    public void back(View v) {
        finish();
    }

    @OnClick(R.id.register_send_code)
    public void send_code(View v) {
        hideSoftInputFromWindow(this);
        getCode();
    }

    @OnClick(R.id.submit)
    public void submit(View view) {
        judgeInfutInfo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_teacher);
        // This must come before initView, which uses the injected title and codeEt.
        ViewUtils.inject(this);
        initView();
    }

    @Override
    public void initView() {
        title.setText("注册");
        // Because the second argument is true, the observer also matches descendant URIs of the
        // SMS provider.
        content = new SmsContent(this, new Handler(), codeEt);
        this.getContentResolver().registerContentObserver(
                Uri.parse("content://sms/"), true, content);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getContentResolver().unregisterContentObserver(content);
    }

    @Override
    public void initData() {
        // No password is sent; dutyNameEt goes out under the key "title" and schoolEt under
        // "schoolName".
        String url = UrlConfiger.REGISTER_TEACHER;
        Request<String> request = NoHttp.createStringRequest(url,
                RequestMethod.POST);
        request.add("name", nameEt.getText().toString());
        request.add("mobile", phoneEt.getText().toString());
        request.add("idCard", idcardEt.getText().toString());
        request.add("code", codeEt.getText().toString());
        request.add("title", dutyNameEt.getText().toString());
        request.add("schoolName",schoolEt.getText().toString());
        // The request code REGISTER_TEACHER_WHAT selects the registration branch in onSucceed.
        HttpUtilManager.getInstance().doPostData(this, true, UrlConfiger.REGISTER_TEACHER_WHAT,
                request, this);
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        String phone = phoneEt.getText().toString();
        // Only emptiness is checked; an empty phone shows a toast and sends nothing.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(this, "请输入手机号");
        } else {
            String url = UrlConfiger.GETCODE;
            Request<String> request = NoHttp.createStringRequest(url,
                    RequestMethod.POST);
            request.add("mobile", phone);
            // The request code GETCODE_WHAT triggers the countdown in onSucceed.
            HttpUtilManager.getInstance().doPostData(this, true,
                    UrlConfiger.GETCODE_WHAT, request, this);
        }
    }

    @Override
    public void onSucceed(int what, Response response) {
        // The countdown starts without reading the code request's response body.
        super.onSucceed(what, response);
        switch (what) {
            case UrlConfiger.GETCODE_WHAT:// 获取验证码
                DateUtils.showDaojishi(phoneEt, sendCode);
                break;
            case UrlConfiger.REGISTER_TEACHER_WHAT:// 注册
                // Parse failures are caught here, so a bad body leaves the screen open with no
                // toast.
                try {
                    ClientRes res = GsonHelp.getJsonData(response.get().toString(), ClientRes.class);
                    if (res.success) {
                        // Finish comes before the toast, which still shows the server message for
                        // both outcomes.
                        finish();
                    }
                    ToastUtil.showToast(this, res.msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 判断输入信息
     */
    private void judgeInfutInfo() {
        String name = nameEt.getText().toString();
        String phone = phoneEt.getText().toString();
        String idcard = idcardEt.getText().toString();
        String code = codeEt.getText().toString();
        // Title and school are not required, so they may be posted as empty strings.
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(phone)
                && !TextUtils.isEmpty(idcard) && !TextUtils.isEmpty(code)) {
            initData();
        } else {
            ToastUtil.showToast(this, "请完善信息");
        }
    }
}
