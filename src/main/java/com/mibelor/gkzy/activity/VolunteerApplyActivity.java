/*
 * Lists volunteer entries in one of two modes, chosen from the InterestSchoolInfo passed under
 * TAG. With a non-empty voNumber it shows a saved volunteer, fetched by volNumber and batch.
 * Otherwise it shows an automatically generated list with the user's own score and ranking. Both
 * requests use what code 11002, so onSucceed handles them in one branch and picks the JSON shape
 * from info.type. That branch refills list, which initData creates and binds to the adapter,
 * expands each entry's six major slots into names, and sets the batch label.
 */
package com.mibelor.gkzy.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.mibelor.gkzy.BaseActivity;
import com.mibelor.gkzy.R;
import com.mibelor.gkzy.adapter.RecommendVolunteerAdapter;
import com.mibelor.gkzy.configs.UrlConfiger;
import com.mibelor.gkzy.http.GsonHelp;
import com.mibelor.gkzy.http.HttpUtilManager;
import com.mibelor.gkzy.model.AutoVoluntaryInfo;
import com.mibelor.gkzy.model.InterestSchoolInfo;
import com.mibelor.gkzy.model.UserInfo;
import com.mibelor.gkzy.utils.ToastUtil;
import com.mibelor.gkzy.utils.Utils;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 志愿详情列表
 */
public class VolunteerApplyActivity extends BaseActivity {
    public static final String TAG = VolunteerApplyActivity.class.getSimpleName();
    @ViewInject(R.id.init_title_name)
    TextView title;
    @ViewInject(R.id.volunteer_name)
    TextView volName;//志愿名
    @ViewInject(R.id.volunteer_ranking)
    TextView ranking;
    @ViewInject(R.id.volunteer_score)
    TextView score;
    @ViewInject(R.id.lv)
    ListView lv;
    @ViewInject(R.id.rl_modulename_refresh)
    BGARefreshLayout mRefreshLayout;
    @ViewInject(R.id.tips)
    TextView tips;
    private RecommendVolunteerAdapter adapter;
    private ArrayList<AutoVoluntaryInfo> list;
    private InterestSchoolInfo info;
    @ViewInject(R.id.volunteer_pici)
    TextView pici;
    @ViewInject(R.id.tv_datainfo)
    TextView tv_datainfo;

    @OnClick(R.id.tv_title_left)
    public void back(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_volunteer);
        ViewUtils.inject(this);
        initView();
        initData();
    }

    @Override
    public void initView() {
        info = (InterestSchoolInfo) getIntent().getExtras().getSerializable(TAG);
        if (info != null&&!TextUtils.isEmpty(info.voNumber)) {
            title.setText("志愿详情");
            volName.setText(info.volName);
            getVoluntaryDetail();
            tips.setText("");
        } else {
            title.setText("报志愿");
            // In this mode score and ranking come from UserInfo; in detail mode onSucceed fills
            // them from the response.
            score.setText(UserInfo.getInsance().score + "分");
            ranking.setText(UserInfo.getInsance().ramnking + "");
            getData();//这里是自动生成的志愿
        }
    }

    @Override
    public void initData() {
        // onSucceed clears and refills this same list, so the adapter never needs a new list
        // object.
        list = new ArrayList<>();
        adapter = new RecommendVolunteerAdapter(list);
        lv.setAdapter(adapter);
        Utils.setListViewHeightBasedOnChildren(lv);
    }

    /**
     * 获取自动填的志愿
     */
    private void getData() {
        // No parameters are added, and what code 11002 is shared with getVoluntaryDetail.
        Request<String> req = NoHttp.createStringRequest(UrlConfiger.AUTOVOLUNTARYFOREVER, RequestMethod.POST);
        HttpUtilManager.getInstance().doPostData(VolunteerApplyActivity.this, true, 11002, req, this);
    }

    /**
     * 获取志愿详情
     */
    private void getVoluntaryDetail() {
        Request<String> req = NoHttp.createStringRequest(UrlConfiger.COLLECTION_VOLUNTARY_DETAIL, RequestMethod.POST);
        // volNumber and batch identify the saved volunteer; reusing 11002 sends the reply to the
        // same onSucceed branch.
        req.add("volNumber", info.voNumber);
        req.add("batch", info.pici);
        HttpUtilManager.getInstance().doPostData(VolunteerApplyActivity.this, true, 11002, req, this);
    }

    @Override
    public void onSucceed(int what, Response response) {
        super.onSucceed(what, response);
        switch (what) {
            case 11002://获取志愿详情
                try {
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    JSONArray array = null;
                    // Without info, or with this type, "obj" is the array itself. Otherwise "obj" is
                    // an object holding score, ranking and the array under "listsave".
                    if (info == null || TextUtils.equals(info.type, "VolunteerInterestActivity")) {
                        array = jsonObject.getJSONArray("obj");
                    } else {
                        // msg is read before success is checked, so it can be shown when success
                        // is false.
                        String msg = jsonObject.getString("msg");
                        if (jsonObject.getBoolean("success")) {
                            JSONObject jsonObj = jsonObject.getJSONObject("obj");
                            score.setText(jsonObj.getString("score") + "分");
                            ranking.setText(jsonObj.getString("ranking"));
                            array = jsonObj.getJSONArray("listsave");
                        } else {
                            ToastUtil.showToast(this, msg);
                        }
                    }
                    // An empty array shows the "no suitable school" text in place of the list; a
                    // non-empty array swaps the visibility back.
                    if (array.length() == 0) {
                        tv_datainfo.setText("暂无适合您的学校！");
                        tv_datainfo.setVisibility(View.VISIBLE);
                        mRefreshLayout.setVisibility(View.GONE);
                    } else {
                        tv_datainfo.setVisibility(View.GONE);
                        mRefreshLayout.setVisibility(View.VISIBLE);
                    }
                    // Cleared only after the JSON is read, so an exception before this point
                    // leaves the previous entries shown.
                    list.clear();
                    ArrayList<AutoVoluntaryInfo> tempList = GsonHelp.getJsonData(array.toString(), new TypeToken<ArrayList<AutoVoluntaryInfo>>() {
                    }.getType());
                    // Each entry gets six names appended to major, one per slot, with an empty
                    // string for an absent slot, so the names stay in slot order. With only
                    // volProf1 and volProf3 present, major gets name1, "", name3, "", "", "".
                    for (int i = 0; i < tempList.size(); i++) {
                        AutoVoluntaryInfo autoVoluntaryInfo = tempList.get(i);
                        AutoVoluntaryInfo.VolProfBean volProf1 = autoVoluntaryInfo.volProf1;
                        AutoVoluntaryInfo.VolProfBean volProf2 = autoVoluntaryInfo.volProf2;
                        AutoVoluntaryInfo.VolProfBean volProf3 = autoVoluntaryInfo.volProf3;
                        AutoVoluntaryInfo.VolProfBean volProf4 = autoVoluntaryInfo.volProf4;
                        AutoVoluntaryInfo.VolProfBean volProf5 = autoVoluntaryInfo.volProf5;
                        AutoVoluntaryInfo.VolProfBean volProf6 = autoVoluntaryInfo.volProf6;
                        autoVoluntaryInfo.major.add(volProf1 != null ? volProf1.profName : "");
                        autoVoluntaryInfo.major.add(volProf2 != null ? volProf2.profName : "");
                        autoVoluntaryInfo.major.add(volProf3 != null ? volProf3.profName : "");
                        autoVoluntaryInfo.major.add(volProf4 != null ? volProf4.profName : "");
                        autoVoluntaryInfo.major.add(volProf5 != null ? volProf5.profName : "");
                        autoVoluntaryInfo.major.add(volProf6 != null ? volProf6.profName : "");
                    }
                    list.addAll(tempList);
                    adapter.notifyDataSetChanged();
                    Utils.setListViewHeightBasedOnChildren(lv);
                    // The batch label comes from the first entry only. b1 and b2 are the first and
                    // second undergraduate batches, z1 and z2 the first and second junior-college
                    // batches, and any other code leaves the label unchanged.
                    if (!tempList.isEmpty()) {
                        AutoVoluntaryInfo autoVoluntaryInfo = tempList.get(0);
                        if (TextUtils.equals(autoVoluntaryInfo.batch, "b1")) {
                            pici.setText("本科第一批");
                        } else if (TextUtils.equals(autoVoluntaryInfo.batch, "b2")) {
                            pici.setText("本科第二批");
                        } else if (TextUtils.equals(autoVoluntaryInfo.batch, "z1")) {
                            pici.setText("专科第一批");
                        } else if (TextUtils.equals(autoVoluntaryInfo.batch, "z2")) {
                            pici.setText("专科第二批");
                        }
                    }
                } catch (Exception e) {
                    // Parse errors, including missing keys, are printed, and the screen keeps what
                    // it already showed.
                    e.printStackTrace();
                }
                break;
        }
    }
}
