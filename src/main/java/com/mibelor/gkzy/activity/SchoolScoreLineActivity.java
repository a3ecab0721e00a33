/*
 * Looks up a school's admission score lines for a chosen province and subject, fifty rows per
 * request. The user picks a school in SearchSchoolActivity, which comes back through
 * onActivityResult. A wheel picker sets the province and stores its code in the province view's
 * hint, and the radio group sets the subject. Search and pull-to-refresh clear the list and reset
 * paging, while load-more advances the offset; both then call initData, whose POST is answered in
 * onSucceed by appending rows to the adapter's list. list, pageNum and pageOffset are shared by
 * these paths, so a reset must clear all three before initData runs.
 */
package com.mibelor.gkzy.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.bigkoo.pickerview.OptionsPickerView;
import com.mibelor.gkzy.BaseActivity;
import com.mibelor.gkzy.R;
import com.mibelor.gkzy.adapter.SchoolLineAdapter;
import com.mibelor.gkzy.configs.Configer;
import com.mibelor.gkzy.configs.UrlConfiger;
import com.mibelor.gkzy.http.GsonHelp;
import com.mibelor.gkzy.http.HttpUtilManager;
import com.mibelor.gkzy.model.SchoolListInfo;
import com.mibelor.gkzy.model.SchoolScoreLine;
import com.mibelor.gkzy.model.UserInfo;
import com.mibelor.gkzy.utils.BGARefreshUtils;
import com.mibelor.gkzy.utils.ToastUtil;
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 学校录取分数线
 */
public class SchoolScoreLineActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Results come back to onSucceed under the what code SCHOOLSCORELINE_WHAT, which initData passes to
     * doPostData.
     */
    public static final String TAG = SchoolScoreLineActivity.class.getSimpleName();
    /**
     * Rows backing the adapter; the same instance is handed to SchoolLineAdapter, so it is only
     * cleared or appended to, each time followed by notifyDataSetChanged.
     */
    private ArrayList<SchoolScoreLine> list;
    @ViewInject(R.id.lv)
    ListView lv;
    @ViewInject(R.id.school_line_province)
    TextView province;
    @ViewInject(R.id.school_line_school)
    TextView school;
    @ViewInject(R.id.result)
    LinearLayout result;
    @ViewInject(R.id.rg)
    RadioGroup rg;
    @ViewInject(R.id.rb1)
    RadioButton rb1;
    @ViewInject(R.id.rb2)
    RadioButton rb2;
    private SchoolLineAdapter adapter;
    @ViewInject(R.id.init_title_name)
    TextView title;
    @ViewInject(R.id.rl_modulename_refresh)
    BGARefreshLayout mRefreshLayout;
    @ViewInject(R.id.tv_datainfo)
    TextView tv_datainfo;

    /**
     * Paging state: pageSize is the limit sent, pageOffset the offset sent, and pageNum counts
     * requests that returned rows, so after two non-empty pages of 50 the next load-more sends
     * offset 100.
     */
    private int pageSize = 50;
    private int pageOffset = 0;
    private int pageNum = 0;

    /**
     * Set only from the SearchSchoolActivity result; submit refuses to query while it or its
     * schoolCode is empty.
     */
    private SchoolListInfo schoolListInfo;
    /**
     * Subject sent as condition[feke]; initView and the radio listener keep it at 1 or 2.
     */
    private int subjectCode;

    /**
     * Request code for opening SearchSchoolActivity, compared again in onActivityResult.
     */
    public static final int requestCode = 10001;

    @OnClick(R.id.init_title_back)
    public void back(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_score_line);
        ViewUtils.inject(this);
        initView();
        initListener();
    }

    @Override
    public void initView() {
        title.setText("院校录取分数线");
        BGARefreshUtils.initRefreshLayout(this, mRefreshLayout, this);
        list = new ArrayList<>();
        // Starts from the user's own province, name as text and code as hint, the same text/hint
        // pairing the picker writes.
        province.setText(UserInfo.getInsance().areaCodeName);
        province.setHint(UserInfo.getInsance().areaCode);
        // The radio listener is attached only after this in initListener. So a fenke other than 1
        // selects rb2 and is sent as 2.
        subjectCode = UserInfo.getInsance().fenke;
        if (subjectCode == 1) {
            rb1.setChecked(true);
        } else {
            rb2.setChecked(true);
            subjectCode = 2;
        }
        adapter = new SchoolLineAdapter(list);
        lv.setAdapter(adapter);
    }

    @Override
    public void initData() {
        String url = UrlConfiger.SCHOOLSCORELINE;
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        request.add("offset", pageOffset);
        request.add("limit", pageSize);
        request.add("condition[schoolCode]", schoolListInfo.schoolCode);
        // the hint of the province view holds the code of the chosen province
        CharSequence provinceCode = province.getHint();
        request.add("condition[province]", provinceCode != null ? provinceCode.toString() : UserInfo.getInsance().areaCode);
        request.add("condition[feke]", subjectCode);
        HttpUtilManager.getInstance().doPostData(this, false, UrlConfiger.SCHOOLSCORELINE_WHAT, request, this);
    }

    private void initListener() {
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup rg, int checkedId) {
                switch (checkedId) {
                    case R.id.rb1:
                        subjectCode = 1;
                        break;
                    case R.id.rb2:
                        subjectCode = 2;
                        break;
                }
            }
        });
    }

    private OptionsPickerView pvOptions;

    /**
     * Shows a one-column wheel of options1Items and, on confirm, writes the picked name into tv
     * and its code into tv's hint. The caller removes the first entry of Configer.cityStr, so
     * options1 is shifted by one to index Configer.cityCode: picking the first shown item
     * (options1 = 0) stores cityStr[1] as text and cityCode[1] as hint.
     */
    private void OptionsPickerView(final List<String> options1Items, final TextView tv) {
        hideSoftInputFromWindow(this);
        pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                tv.setText(options1Items.get(options1));
                tv.setHint(Configer.cityCode[options1 + 1]);
            }
        })
                .setLineSpacingMultiplier(1.5f)
                .setCancelColor(Color.parseColor("#EACC20"))
                .setSubmitColor(Color.parseColor("#EACC20"))
                .setTextColorCenter(Color.parseColor("#EACC20"))
                .build();
        pvOptions.setPicker(options1Items, null, null);
        pvOptions.show();
    }

    @Override
    public void onSucceed(int what, Response response) {
        super.onSucceed(what, response);
        switch (what) {
            case UrlConfiger.SCHOOLSCORELINE_WHAT:
                try {
                    // Rows are appended, not replaced. A parse failure is logged, and the
                    // list keeps whatever it held.
                    JSONArray array = new JSONObject(response.get().toString()).getJSONArray("rows");
                    // pageNum grows only for a non-empty page, so a load-more after an empty page
                    // asks for the same offset again.
                    if (array.length() > 0) {
                        pageNum++;
                    }
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        SchoolScoreLine info = GsonHelp.getJsonData(obj.toString(), SchoolScoreLine.class);
                        list.add(info);
                    }
                    adapter.notifyDataSetChanged();
                    // Both are ended because the response may answer either a pull-to-refresh or a
                    // load-more.
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                    // result is shown once a response parses; choosing a new school hides it
                    // again.
                    result.setVisibility(View.VISIBLE);
                    // An empty list here means no row has arrived since the last reset, so the
                    // message replaces the refresh layout.
                    if (list.size() == 0) {
                        tv_datainfo.setVisibility(View.VISIBLE);
                        tv_datainfo.setText("暂无相关院校信息");
                        mRefreshLayout.setVisibility(View.GONE);
                    } else {
                        tv_datainfo.setVisibility(View.GONE);
                        mRefreshLayout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                }
                break;
        }
    }

    @OnClick(R.id.school_line_search)
    public void submit(View v) {
        String provinceStr = province.getText().toString();
        // Checks the school first, then the province text; only when both are set does it reset
        // and fetch the first page.
        if (schoolListInfo == null || TextUtils.isEmpty(schoolListInfo.schoolCode)) {
            ToastUtil.showToast(this, "请选择学校所在地");
        } else if (TextUtils.isEmpty(provinceStr)) {
            ToastUtil.showToast(this, "请选择生源地");
        } else {
            // Clearing and resetting before initData makes the new query start at offset 0 instead
            // of appending to the old results.
            list.clear();
            adapter.notifyDataSetChanged();
            pageNum = 0;
            pageOffset = 0;
            initData();
        }
    }

    @OnClick(R.id.school_line_province)
    public void province(View v) {
        ArrayList<String> cityList = new ArrayList<>();
        cityList.addAll(Arrays.asList(Configer.cityStr));
        cityList.remove(0);
        OptionsPickerView(cityList, province);
    }

    @OnClick(R.id.school_line_school)
    public void school(View v) {
        Bundle bundle = new Bundle();
        // Tells the search screen which caller opened it; the chosen school is read back from the
        // extra of that same name in onActivityResult.
        bundle.putString("SearchSchoolActivity", "SchoolScoreLineActivity");
        openActivityForResult(SearchSchoolActivity.class, requestCode, bundle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results for other request codes are ignored.
        if (requestCode == SchoolScoreLineActivity.requestCode && resultCode == RESULT_OK && data != null) {
            schoolListInfo = (SchoolListInfo) data.getExtras().getSerializable("SchoolScoreLineActivity");
            school.setText(schoolListInfo.schoolName);
            result.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Same reset as submit, but without its checks on school and province.
        list.clear();
        adapter.notifyDataSetChanged();
        pageNum = 0;
        pageOffset = 0;
        initData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Offset comes from the count of non-empty pages, e.g. pageNum 1 gives offset 50. The
        // request is sent whatever value is returned.
        pageOffset = pageNum * pageSize;
        initData();
        return false;
    }
}
