/*
 * Collects a student's registration details, requests an SMS verification code, and posts either a
 * plain registration or, when a third-party login record came with the launching Intent, a
 * third-party registration. Clicking the province or subject field opens a single-column picker
 * that shows the chosen label and stores the value to send in the field's hint. Submitting runs
 * the required-field and password checks before choosing the endpoint. Every reply comes back
 * through onSucceed, keyed by its request code. An SMS content observer is registered after view
 * injection and removed in onDestroy.
 */
package com.mibelor.gkzy.activity;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.mibelor.gkzy.BaseActivity;
import com.mibelor.gkzy.MyApplication;
import com.mibelor.gkzy.R;
import com.mibelor.gkzy.configs.Configer;
import com.mibelor.gkzy.configs.UrlConfiger;
import com.mibelor.gkzy.db.DBHelper;
import com.mibelor.gkzy.http.ClientRes;
import com.mibelor.gkzy.http.GsonHelp;
import com.mibelor.gkzy.http.HttpUtilManager;
import com.mibelor.gkzy.model.ThirdLoginInfo;
import com.mibelor.gkzy.model.UserInfo;
import com.mibelor.gkzy.utils.DateUtils;
import com.mibelor.gkzy.utils.RegEx;
import com.mibelor.gkzy.utils.SmsContent;
import com.mibelor.gkzy.utils.SysApplication;
import com.mibelor.gkzy.utils.ToastUtil;
import com.mibelor.gkzy.wedge.ClearEditText;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 注册学生页面
 */
public class RegisterStudentActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * TAG is also the Intent extra key under which initView reads a ThirdLoginInfo.
     */
    public static final String TAG = "RegisterStudentActivity";
    @ViewInject(R.id.init_title_name)
    TextView title;//标题
    @ViewInject(R.id.submit)
    TextView subTv;//提交

    @ViewInject(R.id.register_name)
    ClearEditText nameEt;//姓名
    @ViewInject(R.id.register_phone)
    ClearEditText phoneEt;//手机号码
    @ViewInject(R.id.register_send_code)
    TextView sendCode;//获取验证码
    @ViewInject(R.id.register_code)
    ClearEditText codeEt;//验证码
    @ViewInject(R.id.register_pwd)
    ClearEditText pwd;//密码
    @ViewInject(R.id.register_score)
    ClearEditText scoreEt;//高考分数
    @ViewInject(R.id.register_rank)
    ClearEditText ranking;//高考排名
    @ViewInject(R.id.register_recommended)
    ClearEditText recommended;//推荐码

    @ViewInject(R.id.register_province)
    TextView province;//省份
    @ViewInject(R.id.register_subject)
    TextView subject;//文理科
    /**
     * Order matters: in OptionsPickerView, picker index 0 maps to hint "1" and index 1 maps to
     * hint "2".
     */
    private String subjects[] = {"文科", "理科"};

    /**
     * Null means a plain registration; non-null changes the title, prefills the name and switches
     * the submit endpoint.
     */
    private ThirdLoginInfo loginInfo;//第三方登陆信息

    private OptionsPickerView pvOptions;//选择器

    private SmsContent content;//短信验证码监听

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
        // Input is validated first, for the third-party path as well.
        judgeInfutInfo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_student);
        // Injection must run before initView and initListener, because both dereference the
        // annotated view fields.
        ViewUtils.inject(this);
        initView();
        initListener();
    }

    /**
     * 初始化控件
     */
    @Override
    public void initView() {
        // If the activity starts without extras, getExtras() returns null; the resulting exception
        // is caught and loginInfo stays null, so the screen falls back to plain registration.
        try {
            loginInfo = (ThirdLoginInfo) getIntent().getExtras()
                    .getSerializable(TAG);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (loginInfo != null) {
            title.setText("完善资料");
            subTv.setText("提交");
            nameEt.setText(loginInfo.userName);
            // Places the cursor after the prefilled name.
            nameEt.setSelection(nameEt.length());
        } else {
            title.setText("注册");
        }
    }

    private void initListener() {
        province.setOnClickListener(this);
        subject.setOnClickListener(this);
        // The observer is given codeEt and watches the SMS provider, including descendant URIs
        // because the second argument is true; onDestroy unregisters this same instance.
        content = new SmsContent(this, new Handler(), codeEt);
        this.getContentResolver().registerContentObserver(
                Uri.parse("content://sms/"), true, content);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the instance created in initListener, so onDestroy relies on initListener
        // having run.
        getContentResolver().unregisterContentObserver(content);
    }

    /**
     * 网络请求
     */
    @Override
    public void initData() {
        // Province and subject are sent from the hints the picker sets, not from the visible
        // labels.
        String url = UrlConfiger.REGISTER_STUDENT;
        Request<String> request = NoHttp.createStringRequest(url,
                RequestMethod.POST);
        request.add("pwd", pwd.getText().toString());
        request.add("name", nameEt.getText().toString());
        request.add("mobile", phoneEt.getText().toString());
        request.add("province", province.getHint().toString());
        request.add("code", codeEt.getText().toString());
        request.add("fenke", subject.getHint().toString());
        request.add("score", scoreEt.getText().toString());
        request.add("ramnking", ranking.getText().toString());
        request.add("recommendedCode", recommended.getText().toString());
        // The request code REGISTER_STUDENT_WHAT routes the reply to the matching case in onSucceed.
        HttpUtilManager.getInstance().doPostData(this, true, UrlConfiger.REGISTER_STUDENT_WHAT,
                request, this);
    }

    /**
     * 第三方一次注册
     */
    private void registerThird() {
        // This guard repeats the check in judgeInfutInfo, so a null loginInfo sends nothing; the
        // payload is the plain registration fields plus openid, photoUrl and tirdType.
        if (loginInfo != null) {
            String url = UrlConfiger.THIRDLOGINREGISTER;
            Request<String> request = NoHttp.createStringRequest(url,
                    RequestMethod.POST);
            request.add("openid", loginInfo.openid);
            request.add("photoUrl", loginInfo.photoUrl);
            request.add("tirdType", loginInfo.tirdType);
            request.add("pwd", pwd.getText().toString());
            request.add("name", nameEt.getText().toString());
            request.add("mobile", phoneEt.getText().toString());
            request.add("province", province.getHint().toString());
            request.add("code", codeEt.getText().toString());
            request.add("fenke", subject.getHint().toString());
            request.add("score", scoreEt.getText().toString());
            request.add("ramnking", ranking.getText().toString());
            request.add("recommendedCode", recommended.getText().toString());
            // The request code THIRDLOGINREGISTER_WHAT selects the branch in onSucceed that parses a UserInfo
            // payload and logs the user in.
            HttpUtilManager.getInstance().doPostData(this, true,
                    UrlConfiger.THIRDLOGINREGISTER_WHAT, request, this);
        }
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        // Only emptiness is checked here; the server's reply message is toasted in onSucceed.
        String phone = phoneEt.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(this, "请输入手机号");
        } else {
            String url = UrlConfiger.GETCODE;
            Request<String> request = NoHttp.createStringRequest(url,
                    RequestMethod.POST);
            request.add("mobile", phone);
            // The request code GETCODE_WHAT selects the countdown branch in onSucceed.
            HttpUtilManager.getInstance().doPostData(this, true,
                    UrlConfiger.GETCODE_WHAT, request, this);
        }
    }

    /**
     * 选项选择器
     *
     * @param options1Items 选项
     * @param type          标识
     * @param tv            显示选择结果的控件
     */
    private void OptionsPickerView(final List<String> options1Items,
                                   final String type, final TextView tv) {
        hideSoftInputFromWindow(this);
        // A new picker is built on every click and replaces the previous pvOptions reference.
        pvOptions = new OptionsPickerView.Builder(this,
                new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2,
                                                int options3, View v) {
                        tv.setText(options1Items.get(options1));
                        if (TextUtils.equals(type, "province")) {
                            // The province list passed in had cityStr's first element removed, so
                            // picker index i matches cityStr index i+1; adding 1 keeps cityCode
                            // aligned, e.g. picking the first shown province reads cityCode[1].
                            tv.setHint(Configer.cityCode[options1 + 1]);
                        } else if (TextUtils.equals(type, "subjects")) {
                            // Any index other than 0 yields "2"; with two subjects, that is index
                            // 1.
                            if (options1 == 0) {
                                tv.setHint("1");
                            } else {
                                tv.setHint("2");
                            }
                        }
                    }
                }).setLineSpacingMultiplier(1.5f)
                .setCancelColor(Color.parseColor("#EACC20"))
                .setSubmitColor(Color.parseColor("#EACC20"))
                .setTextColorCenter(Color.parseColor("#EACC20")).build();

        // The second and third levels are null, so only options1 matters in the listener.
        pvOptions.setPicker(options1Items, null, null);
        pvOptions.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_province:
                // A copy is needed because Arrays.asList returns a fixed-size list whose remove
                // would throw; copying also leaves Configer.cityStr untouched.
                ArrayList<String> list = new ArrayList<>();
                list.addAll(Arrays.asList(Configer.cityStr));
                list.remove(0);
                OptionsPickerView(list, "province", province);
                break;
            case R.id.register_subject:
                OptionsPickerView(Arrays.asList(subjects), "subjects", subject);
                break;
        }
    }

    @Override
    public void onSucceed(int what, Response response) {
        super.onSucceed(what, response);
        // Any exception while parsing a body, such as a non-JSON reply, is caught and printed, so
        // the screen stays as it is and no toast appears.
        try {
            ClientRes res;
            String user;
            switch (what) {
                case UrlConfiger.GETCODE_WHAT:
                    res = GsonHelp.getJsonData(response.get().toString(),
                            ClientRes.class);
                    if (res.success) {
                        // The countdown starts only when the code request succeeds; the server
                        // message is toasted in both cases.
                        DateUtils.showDaojishi(phoneEt, sendCode);
                    }
                    ToastUtil.showToast(this, res.msg);
                    break;
                case UrlConfiger.REGISTER_STUDENT_WHAT:
                    res = GsonHelp.getJsonData(response.get().toString(),
                            ClientRes.class);
                    if (res.success) {
                        // On success the activity finishes, and the following toast still shows
                        // the server message.
                        finish();
                    }
                    ToastUtil.showToast(this, res.msg);
                    break;
                case UrlConfiger.THIRDLOGINREGISTER_WHAT:
                    // Parsing with a TypeToken makes res.obj deserialize as UserInfo rather than a
                    // generic map, which keeps the cast below valid.
                    res = GsonHelp.getJsonData(response.get()
                            .toString(), new TypeToken<ClientRes<UserInfo>>() {
                    }.getType());
                    if (res.success) {
                        // Order matters: the singleton is filled first, then serialized and
                        // persisted under "userInfo", and then exit2 runs; no toast is shown on
                        // success.
                        UserInfo.getInsance().setUserInfo((UserInfo) res.obj);// 将信息设置成全局单例
                        user = GsonHelp.toJson(UserInfo.getInsance());
                        DBHelper.getInstance(MyApplication.getInstance())// 将用户信息存在本地
                                .saveOrUpdate("userInfo", user);
                        SysApplication.getInstance().exit2();
                    } else {
                        ToastUtil.showToast(this, res.msg);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断输入信息
     */
    private void judgeInfutInfo() {
        String name = nameEt.getText().toString();
        String phone = phoneEt.getText().toString();
        String pro = province.getText().toString();
        String fenke = subject.getText().toString();
        String code = codeEt.getText().toString();
        String pwd1 = pwd.getText().toString();
        // Score, ranking and recommendation code are optional; province and subject are checked by
        // their visible text rather than by the hint that gets sent.
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(phone)
                && !TextUtils.isEmpty(pro) && !TextUtils.isEmpty(fenke)
                && !TextUtils.isEmpty(code) && !TextUtils.isEmpty(pwd1)) {
            // A request is sent only after the password passes RegEx.checkPwd; the inner branch
            // then picks the endpoint by whether third-party info is present.
            if (RegEx.checkPwd(pwd1)) {
                if (loginInfo == null) {
                    initData();
                } else {
                    registerThird();
                }
            } else {
                ToastUtil.showToast(this, "请输入6-20位数字、字母的密码");
            }
        } else {
            ToastUtil.showToast(this, "请完善信息");
        }
    }
}
