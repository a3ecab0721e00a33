/*
 * Lets the student change the estimated score, rank, exam area and subject held in a
 * CanInSchoolScoreInfo that the caller passes under this class's TAG. The form starts from that
 * object, and the area picker and subject buttons write into it as they change. Submit copies the
 * typed numbers in and posts everything to the server. On a successful reply the updated object
 * goes back to the caller as an OK result and the screen closes; on failure the server's message
 * is toasted and the form stays open.
 */
package com.mibelor.gkzy.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.mibelor.gkzy.model.CanInSchoolScoreInfo;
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
 * 成绩，排名更改页面
 *
 */
public class CanInSchoolFixScoreActivity extends BaseActivity {
    /**
     * Extra key the caller must use for the incoming score object; initView reads only this key.
     */
    public static final String TAG = CanInSchoolFixScoreActivity.class.getSimpleName();
    @ViewInject(R.id.init_title_name)
    TextView title;

    /**
     * Finishes without setting a result, so the caller gets a cancel and keeps its old score.
     */
    @OnClick(R.id.init_back)
    public void back(View v) {
        finish();
    }

    @ViewInject(R.id.voluntary_score)
    EditText score;
    @ViewInject(R.id.voluntary_ranking)
    EditText ranking;
    @ViewInject(R.id.voluntary_rg1)
    RadioGroup rg1;
    @ViewInject(R.id.voluntary_rg2)
    RadioGroup rg2;
    @ViewInject(R.id.rb3)
    RadioButton rb3;
    @ViewInject(R.id.rb4)
    RadioButton rb4;


    @ViewInject(R.id.voluntary_address_tv)
    TextView addressTv;//高考地区
    @ViewInject(R.id.ll1)
    LinearLayout ll1;
    @ViewInject(R.id.ll2)
    LinearLayout ll2;


    /**
     * Submitting only sends the data; the result is returned later from onSucceed.
     */
    @OnClick(R.id.voluntary_submit)
    public void submit(View v) {
        initData();
    }

    /**
     * The first entry of Configer.cityStr is dropped from the choices, so picker index i stands
     * for cityStr[i + 1].
     */
    @OnClick(R.id.voluntary_khdq_ll)
    public void address(View v) {
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.addAll(Arrays.asList(Configer.cityStr));
        arrayList.remove(0);
        OptionsPickerView(arrayList, addressTv);

    }

    private OptionsPickerView pvOptions;

    /**
     * Edited in place by the picker, the subject buttons and initData, and returned whole as the
     * result.
     */
    private CanInSchoolScoreInfo scoreInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_can_in_school_fix_score);
        ViewUtils.inject(this);
        initView();
        initListener();
    }

    @Override
    public void initView() {
        title.setText("我的高考预估成绩");
        // The caller must have put the object under TAG, as CanInSchoolActivity does.
        scoreInfo = (CanInSchoolScoreInfo) getIntent().getExtras().getSerializable(TAG);
        initInfo();
    }

    private void initInfo() {
        score.setText(scoreInfo.score + "");
        ranking.setText(scoreInfo.ranking + "");
        addressTv.setText(scoreInfo.province);
        // Moves the cursor to the end of each prefilled number, for example after the three digits
        // of 580.
        score.setSelection(score.getText().length());
        ranking.setSelection(ranking.getText().length());
        // Runs before initListener, so checking a button here does not fire the rg2 listener and
        // leaves scoreInfo unchanged.
        if (scoreInfo.subjectCode == 1) {
            rb3.setChecked(true);
        } else {
            rb4.setChecked(true);
        }
    }

    private void initListener() {
        rg1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb1:
                        // rb1 shows ll1 and hides ll2; rb2 does the reverse.
                        ll2.setVisibility(View.GONE);
                        ll1.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb2:
                        ll1.setVisibility(View.GONE);
                        ll2.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        rg2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    // These codes match what CanInSchoolActivity reads: 1 for 文科, and 2, like any
                    // value other than 1, for 理科.
                    case R.id.rb3: //文科
                        scoreInfo.subject = "文科";
                        scoreInfo.subjectCode = 1;
                        break;
                    case R.id.rb4: //理科
                        scoreInfo.subject = "理科";
                        scoreInfo.subjectCode = 2;
                        break;
                }
            }
        });
    }

    @Override
    public void initData() {
        // 输入为空时保留原值
        String rankingText = ranking.getText().toString();
        String scoreText = score.getText().toString();
        if (!rankingText.isEmpty()) {
            // Integer.valueOf accepts only an optional sign and digits; any other text throws
            // NumberFormatException.
            scoreInfo.ranking = Integer.valueOf(rankingText);
        }
        if (!scoreText.isEmpty()) {
            scoreInfo.score = Integer.valueOf(scoreText);
        }
        // scoreInfo already holds the typed numbers at this point, so they stay in this object
        // even if the request then fails.
        String url = UrlConfiger.CHANGESTUDENT_INFO;
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        request.add("userId", UserInfo.getInsance().userId);
        request.add("name", UserInfo.getInsance().userName);
        request.add("province", scoreInfo.provinceCode);//地区编码
        request.add("fenke", scoreInfo.subjectCode);
        request.add("score", scoreInfo.score);
        // The rank is sent under the key ramnking, spelled as it stands.
        request.add("ramnking", scoreInfo.ranking);
        request.add("file", new File(""));
        // CHANGESTUDENT_INFO_WHAT is the id that onSucceed switches on.
        HttpUtilManager.getInstance().doPostData(this, true, UrlConfiger.CHANGESTUDENT_INFO_WHAT, request, this);
    }

    /**
     * 选择高考省份
     *
     * @param options1Items
     */
    private void OptionsPickerView(final List<String> options1Items, final TextView tv) {
        hideSoftInputFromWindow(this);
        pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 indexes the shortened list, and +1 maps it back past the dropped first
                // entry; the first area shown (0) takes cityCode[1].
                tv.setText(options1Items.get(options1));
                scoreInfo.province = tv.getText().toString();
                scoreInfo.provinceCode = Configer.cityCode[options1 + 1];
            }
        }).setLineSpacingMultiplier(1.5f)
                .setCancelColor(Color.parseColor("#EACC20"))
                .setSubmitColor(Color.parseColor("#EACC20"))
                .setTextColorCenter(Color.parseColor("#EACC20"))
                .build();

        // Single-level picker: the second and third option lists are null.
        pvOptions.setPicker(options1Items, null, null);
        pvOptions.show();
    }

    @Override
    public void onSucceed(int what, Response response) {
        super.onSucceed(what, response);
        switch (what) {
            case UrlConfiger.CHANGESTUDENT_INFO_WHAT:
                // Parse or view errors are only printed, so the screen stays open with no result
                // set.
                try {
                    // Only success and msg are read from the reply.
                    ClientRes res = GsonHelp.getJsonData(response.get().toString(), ClientRes.class);
                    if (res.success) {
                        Intent intent = new Intent(this, CanInSchoolActivity.class);
                        Bundle bundle = new Bundle();
                        // Applies the same empty-keeps-old rule as initData to the current text of
                        // both fields.
                        String score_tmp = score.getText().toString();//实时成绩
                        String ranking_tmp = ranking.getText().toString();
                        scoreInfo.score = score_tmp.isEmpty() ? scoreInfo.score : Integer.valueOf(score_tmp);
                        scoreInfo.ranking = ranking_tmp.isEmpty() ? scoreInfo.ranking : Integer.valueOf(ranking_tmp);
                        // A null or empty TAG field sends the object back under
                        // CanInSchoolActivity.TAG, which that activity reads; otherwise it goes
                        // under the key CanInMajorActivity.
                        if (TextUtils.isEmpty(scoreInfo.TAG)) {
                            bundle.putSerializable(CanInSchoolActivity.TAG, scoreInfo);
                        } else {
                            bundle.putSerializable("CanInMajorActivity", scoreInfo);
                        }
                        intent.putExtras(bundle);
                        // setResult hands this intent to the activity that started this one; the
                        // component set on it does not launch anything.
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else
                        ToastUtil.showToast(this, res.msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
    }
}
