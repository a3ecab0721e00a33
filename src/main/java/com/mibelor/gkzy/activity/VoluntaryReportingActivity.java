/*
 * Lets the student confirm region, subject track and score, saves them to the profile on the
 * server, then opens VolunteerInterestActivity. initView fills an InterestSchoolInfo from the
 * UserInfo singleton. The city picker and the radio group update its cityCode and subject.
 * initData runs from the submit button, reads the score from the edit field into info, and posts
 * the request. On success, info is passed on under the key "VolunteerInterestActivity" and this
 * screen closes; on failure, the server's message is shown.
 */
package com.mibelor.gkzy.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.mibelor.gkzy.BaseActivity;
import com.mibelor.gkzy.R;
import com.mibelor.gkzy.configs.Configer;
import com.mibelor.gkzy.configs.UrlConfiger;
import com.mibelor.gkzy.http.ClientRes;
import com.mibelor.gkzy.http.GsonHelp;
import com.mibelor.gkzy.http.HttpUtilManager;
import com.mibelor.gkzy.model.InterestSchoolInfo;
import com.mibelor.gkzy.model.UserInfo;
import com.mibelor.gkzy.utils.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 志愿：选择地区
 */
public class VoluntaryReportingActivity extends BaseActivity {
    @ViewInject(R.id.init_title_name)
    TextView title;
    @ViewInject(R.id.voluntary_address_tv)
    TextView addressTv;//志愿所在的地区
    @ViewInject(R.id.voluntary_rg)
    RadioGroup rg;
    @ViewInject(R.id.rb1)
    RadioButton rb1;
    @ViewInject(R.id.rb2)
    RadioButton rb2;
    @ViewInject(R.id.voluntary_score)
    EditText score;
    private OptionsPickerView pvOptions;
    /**
     * Collects the choices sent on submit and handed to the next screen.
     */
    private InterestSchoolInfo info;

    @OnClick(R.id.tv_title_left)
    public void back(View v) {
        finish();
    }

    @OnClick(R.id.voluntary_submit_tv)
    public void submit(View v) {
        // initData sends the save request here; onCreate never calls it.
        initData();
    }

    @OnClick(R.id.voluntary_address_rl)
    public void address(View v) {
        // Copies cityStr into a new list, so removing the first entry leaves Configer.cityStr
        // unchanged.
        ArrayList<String> city = new ArrayList<>();
        city.addAll(Arrays.asList(Configer.cityStr));
        city.remove(0);
        OptionsPickerView(city, addressTv);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voluntary_reporting);
        ViewUtils.inject(this);
        initView();
        initListener();
    }

    @Override
    public void initView() {
        title.setText("选择地区");
        info = new InterestSchoolInfo();
        info.cityCode = UserInfo.getInsance().areaCode;
        info.score = UserInfo.getInsance().score + "";
        info.subject = UserInfo.getInsance().fenke + "";
        addressTv.setText(UserInfo.getInsance().areaCodeName);
        score.setText(info.score);
        // Puts the cursor after the prefilled score.
        score.setSelection(info.score.length());
        // fenke 1 selects rb1 and any other value selects rb2. The radio listener is attached
        // later in initListener, so this does not overwrite info.subject, which keeps the fenke
        // value set above.
        if (UserInfo.getInsance().fenke == 1) {
            rb1.setChecked(true);
        } else {
            rb2.setChecked(true);
        }
    }

    @Override
    public void initData() {
        // The score is read at submit time, so edits made after initView are sent; it is sent as
        // typed.
        info.score = score.getText().toString();
        Request<String> req = NoHttp.createStringRequest(UrlConfiger.CHANGESTUDENT_INFO, RequestMethod.POST);
        // userId, name and ramnking come straight from UserInfo; province, fenke and score come
        // from info.
        req.add("userId", UserInfo.getInsance().userId);
        req.add("name", UserInfo.getInsance().userName);
        req.add("province", info.cityCode);
        req.add("fenke", info.subject);
        req.add("score", info.score);
        req.add("ramnking", UserInfo.getInsance().ramnking);
        req.add("file", new File(""));
        // CHANGESTUDENT_INFO_WHAT is matched in onSucceed.
        HttpUtilManager.getInstance().doPostData(this, true, UrlConfiger.CHANGESTUDENT_INFO_WHAT, req, this);
    }

    private void initListener() {
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // rb1 maps to the first subject code and rb2 to the second; any other id leaves
                // subject unchanged.
                switch (checkedId) {
                    case R.id.rb1:
                        info.subject = Configer.subjectCode[0];
                        break;
                    case R.id.rb2:
                        info.subject = Configer.subjectCode[1];
                        break;
                }

            }
        });
    }

    private void OptionsPickerView(final List<String> options1Items, final TextView tv) {
        // Closes the soft keyboard so it does not cover the picker.
        hideSoftInputFromWindow(this);
        pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                tv.setText(options1Items.get(options1));
                info.cityCode = Configer.cityCode[options1 + 1];//因为去掉了第一项，所以需要加1
            }
        }).setLineSpacingMultiplier(1.5f).setCancelColor(Color.parseColor("#EACC20")).setSubmitColor(Color.parseColor("#EACC20")).setTextColorCenter(Color.parseColor("#EACC20")).build();
        // Only the first level is filled and the other two are null, so options2 and options3 in
        // the callback are not used. Choosing the first shown city gives options1 0, which stores
        // cityCode[1].
        pvOptions.setPicker(options1Items, null, null);
        pvOptions.show();
    }

    @Override
    public void onSucceed(int what, Response response) {
        super.onSucceed(what, response);
        switch (what) {
            case UrlConfiger.CHANGESTUDENT_INFO_WHAT:
                try {
                    ClientRes clientRes = GsonHelp.getJsonData(response.get().toString(), ClientRes.class);
                    // On success the info goes to the next screen, and finish removes this one, so
                    // going back from there does not return here.
                    if (clientRes.success) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("VolunteerInterestActivity", info);
                        openActivity(VolunteerInterestActivity.class, bundle);
                        finish();
                    } else {
                        // On failure the screen stays open and shows the server's msg as a toast.
                        ToastUtil.showToast(VoluntaryReportingActivity.this, clientRes.msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
