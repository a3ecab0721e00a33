/*
 * Shows the header of the user's volunteer table and four batch tabs, each opening school
 * selection for one batch. onCreate creates an empty CanInSchoolScoreInfo and then asks the
 * server, by userId, for the table number, score, rank, province and subject. The reply fills that
 * object and the header through initInfo. setShownContent switches the tabs between a three-batch
 * and a four-batch layout depending on the province.
 */
package com.mibelor.gkzy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mibelor.gkzy.BaseActivity;
import com.mibelor.gkzy.R;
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

import org.json.JSONObject;

/**
 * description:手填志愿入口页面
 */
public class VolunteerManualActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Shows a summary of the user's volunteer table. scoreInfo is filled from the SAVEVOLNUMBER_WHAT response
     * or replaced by the result of CanInSchoolFixScoreActivity. Each batch tab then passes it on.
     */
    @ViewInject(R.id.init_title_name)
    TextView title;
    @ViewInject(R.id.manual_name)
    TextView name;
    @ViewInject(R.id.manual_subject)
    TextView subject;
    @ViewInject(R.id.manual_score)
    TextView score;
    @ViewInject(R.id.manual_ranking)
    TextView ranking;
    @ViewInject(R.id.manual_tab3)
    TextView tab3;
    @ViewInject(R.id.manual_tab4)
    TextView tab4;

    private CanInSchoolScoreInfo scoreInfo;

    /**
     * Request code for CanInSchoolFixScoreActivity, matched again in onActivityResult.
     */
    public static final int requstCode = 1102;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_volunteer_manual);
        ViewUtils.inject(this);
        initView();
        // initData must run before getNumber so that scoreInfo exists when the reply writes into
        // it or a tab is tapped.
        initData();
        initListener();
        getNumber();
    }

    @Override
    public void initView() {
        title.setText("志愿表详情");
        // Until a reply or a result arrives, the tab layout follows the logged-in user's own area.
        setShownContent(UserInfo.getInsance().areaCode, UserInfo.getInsance().areaCodeName);
    }

    private void initListener() {
        findViewById(R.id.manual_tab1).setOnClickListener(this);
        findViewById(R.id.manual_tab2).setOnClickListener(this);
        findViewById(R.id.manual_tab3).setOnClickListener(this);
        findViewById(R.id.manual_tab4).setOnClickListener(this);
        findViewById(R.id.manual_top_ll).setOnClickListener(this);
    }

    @Override
    public void initData() {
        scoreInfo = new CanInSchoolScoreInfo();
    }

    @Override
    public void onClick(View v) {
        // Every tab passes the same scoreInfo under the key "VoluntaryChooseSchoolActivity"; only
        // pici differs.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.manual_top_ll:
                Bundle b = new Bundle();
                b.putSerializable("CanInSchoolFixScoreActivity", scoreInfo);
                openActivityForResult(CanInSchoolFixScoreActivity.class, requstCode, b);
                break;
            case R.id.manual_tab1:
                // pici is written into the shared scoreInfo and stays set after the chosen screen
                // returns.
                scoreInfo.pici = "本科第一批";
                bundle.putSerializable("VoluntaryChooseSchoolActivity", scoreInfo);
                openActivity(VoluntaryChooseSchoolActivity.class, bundle);
                break;
            case R.id.manual_tab2:
                scoreInfo.pici = "本科第二批";
                bundle.putSerializable("VoluntaryChooseSchoolActivity", scoreInfo);
                openActivity(VoluntaryChooseSchoolActivity.class, bundle);
                break;
            case R.id.manual_tab3:
                scoreInfo.pici = "专科第一批";
                bundle.putSerializable("VoluntaryChooseSchoolActivity", scoreInfo);
                openActivity(VoluntaryChooseSchoolActivity.class, bundle);
                break;
            case R.id.manual_tab4:
                scoreInfo.pici = "专科第二批";
                bundle.putSerializable("VoluntaryChooseSchoolActivity", scoreInfo);
                openActivity(VoluntaryChooseSchoolActivity.class, bundle);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results leave scoreInfo and the header unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case requstCode:
                    if (data != null) {
                        // The returned object replaces scoreInfo completely. It is read under
                        // "CanInSchoolActivity", a different key from the one used when sending.
                        scoreInfo = (CanInSchoolScoreInfo) data.getExtras().getSerializable("CanInSchoolActivity");
                        initInfo();
                    }
                    break;
            }
        }
    }

    private void initInfo() {
        name.setText("志愿表" + scoreInfo.voNumber);
        subject.setText(scoreInfo.province + "  " + scoreInfo.subject);
        score.setText(scoreInfo.score + "分");
        ranking.setText(scoreInfo.ranking + "名");
        // The tabs are re-laid out for the province of the current scoreInfo, which can differ
        // from the user's own area after an edit.
        setShownContent(scoreInfo.provinceCode, scoreInfo.province);
    }

    private void getNumber() {
        String url = UrlConfiger.SAVEVOLNUMBER;
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        request.add("userId", UserInfo.getInsance().userId);
        HttpUtilManager.getInstance().doPostData(this, false, UrlConfiger.SAVEVOLNUMBER_WHAT, request, this);
    }

    @Override
    public void onSucceed(int what, Response response) {
        super.onSucceed(what, response);
        try {
            switch (what) {
                case UrlConfiger.SAVEVOLNUMBER_WHAT:
                    ClientRes client = GsonHelp.getJsonData(response.get().toString(), ClientRes.class);
                    // This reply is judged by success, while other screens check reg == 1.
                    if (client.success) {
                        JSONObject object = new JSONObject(client.obj.toString());
                        scoreInfo.score = object.getInt("score");
                        // The rank comes from the server key "ramnking" exactly as spelled.
                        scoreInfo.ranking = object.getInt("ramnking");
                        scoreInfo.province = object.getString("provinceName");
                        // The province code comes from the logged-in user, not from the reply,
                        // even though the province name does come from the reply.
                        scoreInfo.provinceCode = UserInfo.getInsance().areaCode;
                        scoreInfo.voNumber = object.getString("volNumbers");
                        scoreInfo.subjectCode = object.getInt("fenke");
                        // A fenke value of 1 shows 文科; any other value shows 理科.
                        scoreInfo.subject = (scoreInfo.subjectCode == 1) ? "文科" : "理科";
                        initInfo();
                    } else {
                        ToastUtil.showToast(this, client.msg);
                    }
                    break;
            }
        } catch (Exception e) {
            // A missing JSON key throws here, so the header keeps its earlier content and no toast
            // is shown.
            e.printStackTrace();
        }
    }

    @OnClick(R.id.back_btn)
    public void back(View v) {
        finish();
    }

    /**
     * @param areaCode     四川51
     * @param areaCodeName
     */
    private void setShownContent(String areaCode, String areaCodeName) {

        // Either the code "51" or a name containing 四川 selects the single-专科 layout. tab4 is
        // hidden and tab3 is relabelled, but tapping tab3 still sends pici 专科第一批.
        if ("51".equals(areaCode) || areaCodeName.contains("四川")) {//展示为专科批次
            tab3.setText("专科批次");
            tab4.setVisibility(View.GONE);
        } else {//展示为专科第一批
            tab3.setText("专科第一批");
            tab4.setVisibility(View.VISIBLE);
        }
    }
}
