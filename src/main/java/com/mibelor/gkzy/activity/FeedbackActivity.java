/*
 * Sends free-text feedback to the server, together with the user's mobile number from UserInfo. A
 * text watcher keeps a character counter in tips. The submit button calls initData, which checks
 * the text and posts it. When the reply's success flag is set, onSucceed thanks the user and
 * closes the screen.
 */
package com.mibelor.gkzy.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.mibelor.gkzy.utils.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity {

    @ViewInject(R.id.init_title_name)
    TextView title;
    @ViewInject(R.id.feedback_tips)
    TextView tips;
    @ViewInject(R.id.feedback_content)
    EditText content;

    @OnClick(R.id.init_top_left)
    public void back(View v) {
        this.finish();
    }

    @OnClick(R.id.submit)
    public void submit(View v) {
        // initData is reached only through this submit path; onCreate does not call it.
        initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ViewUtils.inject(this);
        initView();
        initListener();
    }

    @Override
    public void initView() {
        title.setText("意见反馈");
    }

    private void initListener() {
        content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Up to 500 characters the counter reads like "120/500". Past 500 the counter
                // stops updating and a toast appears on every further change. This watcher does
                // not shorten the text.
                if (s.length() <= 500) {
                    tips.setText(s.length() + "/500");
                } else {
                    ToastUtil.showToast(FeedbackActivity.this, "最多只能填写500字");
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void initData() {
        // The local variable content shadows the field, which is why the EditText is reached as
        // this.content.
        String content = this.content.getText().toString();

        // Only an empty string is rejected; text made only of spaces passes and is sent.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(this, "请输入您的反馈信息");
        } else {
            String url = UrlConfiger.FEEDBACK;
            Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
            request.add("content", content);
            request.add("contact", UserInfo.getInsance().mobile);
            // FEEDBACK_WHAT is the tag that onSucceed matches.
            HttpUtilManager.getInstance().doPostData(this, true, UrlConfiger.FEEDBACK_WHAT, request, this);
        }
    }

    @Override
    public void onSucceed(int what, Response response) {
        super.onSucceed(what, response);
        switch (what) {
            case UrlConfiger.FEEDBACK_WHAT:
                try {
                    // The reply is parsed as a raw ClientRes, because only its success flag is
                    // read.
                    ClientRes res = GsonHelp.getJsonData(response.get().toString(), ClientRes.class);
                    // If success is false, nothing is shown and the screen stays open; parse
                    // errors are only logged.
                    if (res.success) {
                        ToastUtil.showToast(this, "感谢您的反馈，我们会在第一时间为您处理。");
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }
}
