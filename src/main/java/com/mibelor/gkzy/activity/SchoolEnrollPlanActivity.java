/*
 * Lets the user pick a province, a school, a subject category and a year, then loads that school's
 * enrollment plan in pages of 50 into a list inside a scroll view. Choices live in the picker
 * TextViews: the text is the label and the hint holds the code sent to the server, except for the
 * subject category, whose code is kept in subjectCode. The school comes back from
 * SearchSchoolActivity through onActivityResult. Submit and pull-to-refresh clear the list and
 * restart at offset 0, while load-more moves forward by pageNum pages. A scroll listener moves the
 * results header into a fixed top container once the page scrolls past the submit button.
 */
package com.mibelor.gkzy.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.bigkoo.pickerview.OptionsPickerView;
import com.mibelor.gkzy.BaseActivity;
import com.mibelor.gkzy.R;
import com.mibelor.gkzy.adapter.EnorllPlanAdapter;
import com.mibelor.gkzy.configs.Configer;
import com.mibelor.gkzy.configs.UrlConfiger;
import com.mibelor.gkzy.http.ClientRes;
import com.mibelor.gkzy.http.GsonHelp;
import com.mibelor.gkzy.http.HttpUtilManager;
import com.mibelor.gkzy.model.EnrollPlanInfo;
import com.mibelor.gkzy.model.SchoolListInfo;
import com.mibelor.gkzy.model.UserInfo;
import com.mibelor.gkzy.utils.BGARefreshUtils;
import com.mibelor.gkzy.utils.ToastUtil;
import com.mibelor.gkzy.utils.Utils;
import com.mibelor.gkzy.wedge.MyScrollView;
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
 * Description：详细招生计划
 */
public class SchoolEnrollPlanActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Labels the school search request and is also the extra key the chosen school is read back
     * from.
     */
    public static final String TAG = "SchoolScoreLineActivity";
    /**
     * Matches the school search result in onActivityResult.
     */
    public static final int requestCode=10001;
    @ViewInject(R.id.init_title_name)
    TextView title;
    @ViewInject(R.id.school_line_province)//省份
    TextView province;
    @ViewInject(R.id.school_line_school)//院校
    TextView school;
    @ViewInject(R.id.school_line_type)//科类
    TextView typeTv;
    @ViewInject(R.id.school_line_time)//招生年份
    TextView timeTv;
    @ViewInject(R.id.sc)
    MyScrollView sc;
    @ViewInject(R.id.result_title)
    LinearLayout result_title;
    @ViewInject(R.id.result_top)
    LinearLayout result_top;
    @ViewInject(R.id.result)
    LinearLayout result;
    @ViewInject(R.id.lv)
    ListView lv;
    @ViewInject(R.id.rl_modulename_refresh)
    BGARefreshLayout mRefreshLayout;
    @ViewInject(R.id.tv_datainfo)
    TextView tv_datainfo;
    @ViewInject(R.id.submit)
    TextView submitTv;
    private int  bottomLine; // 结果标题吸顶的滚动距离


    /**
     * The offset is pageNum × pageSize, and pageNum counts replies that held at least one row;
     * after two non-empty pages, load-more asks for offset 100.
     */
    private  int pageSize = 50;
    private  int pageOffset = 0;
    private int pageNum = 0;
    /**
     * fenke value sent to the server; starts from the user's fenke and is replaced from
     * Configer.specialCode when a category is picked.
     */
    private String subjectCode;
    private EnorllPlanAdapter adapter;
    private ArrayList<EnrollPlanInfo> list;
    private SchoolListInfo schoolListInfo;
    private OptionsPickerView pvOptions;
    @OnClick(R.id.back)
    public void back(View view) {
        finish();
    }

    @OnClick(R.id.school_line_province)//省份
    public void province(View view){
        ArrayList<String> list=new ArrayList<>();
        list.addAll(Arrays.asList(Configer.cityStr));
        // The province picker omits the first entry of cityStr, so the picker shifts the chosen
        // index by one when it looks up cityCode.
        list.remove(0);
        OptionsPickerView(list,province);
    }

    @OnClick(R.id.school_line_school)//院校
    public void school(View view){
        Bundle bundle = new Bundle();
        bundle.putString("SearchSchoolActivity",TAG);
        // The chosen school comes back in onActivityResult under requestCode.
        openActivityForResult(SearchSchoolActivity.class,requestCode,bundle);
    }
    @OnClick(R.id.school_line_type)
    public void type(View view){
        OptionsPickerView(Arrays.asList(Configer.specialSubject),typeTv);
    }
    @OnClick(R.id.school_line_time)
    public void time(View view){
        OptionsPickerView(Arrays.asList(Configer.Time),timeTv);
    }

    @OnClick(R.id.submit)
    public void submit(View view){
        String provinceStr=province.getText().toString();
        // The school is checked before the province, so a missing school is reported first; a
        // valid query clears the list and restarts paging at offset 0.
        if (schoolListInfo!=null&&!TextUtils.isEmpty(schoolListInfo.schoolCode)){
            if (TextUtils.isEmpty(provinceStr)){
                ToastUtil.showToast(this,"请选择生源地");
            }else {
                list.clear();
                adapter.notifyDataSetChanged();
                pageNum = 0;
                pageOffset = 0;
                initData();
            }
        }else {
            ToastUtil.showToast(this,"请选择目标学校");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_enroll_plan);
        ViewUtils.inject(this);
        initView();
        initListener();

    }


    @Override
    public void initView() {
        title.setText("院校招生计划");
        BGARefreshUtils.initRefreshLayout(this, mRefreshLayout, this);
        // The year starts as 不限 with an empty hint, so scoreYear is sent empty until a year is
        // chosen.
        timeTv.setText("不限");
        timeTv.setHint("");
        list=new ArrayList<>();
        // The province defaults to the user's area, with its name as the text and its code as the
        // hint.
        province.setText(UserInfo.getInsance().areaCodeName);
        province.setHint(UserInfo.getInsance().areaCode);
        subjectCode=""+(UserInfo.getInsance().fenke==1?1:2);
        // A fenke of 1 shows 文科; any other value shows 理科, and the code sent matches it.
        typeTv.setText(UserInfo.getInsance().fenke==1?"文科":"理科");

        // The adapter is bound once to list; later changes go through notifyDataSetChanged on the
        // same list.
        adapter=new EnorllPlanAdapter(list);
        lv.setAdapter(adapter);
    }

    private void initListener() {
        sc.setOnScrollChangedListener(new MyScrollView.ScrollChangedListener() {
            @Override
            public void onScrollChangedListener(int l, int t, int oldl, int oldt) {
                // Comparing the title's parent means each crossing of bottomLine moves the view
                // only once; re-adding at index 0 puts it back as the first child of result.
                if (t >= bottomLine && result_title.getParent() != result_top) { // 滑动距离超过 bottomLine 而且 标题 不在 result_top中

                    result.removeView(result_title);
                    result_top.addView(result_title);

                } else if (t < bottomLine && result_title.getParent() == result_top) { // 滑动距离低于 bottomLine 而且 标题
                    // 在result_top中
                    result_top.removeView(result_title);
                    result.addView(result_title, 0);
                }
            }
        });
    }

    @Override
    public void initData() {
        // Every filter is read from the views at send time, and schoolListInfo must already be set
        // before this runs.
        String url = UrlConfiger.ENROLLPLAN;
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        request.add("offset", pageOffset);
        request.add("limit", pageSize);
        request.add("schoolCode", schoolListInfo.schoolCode);
        request.add("province", province.getHint().toString());
        request.add("fenke", subjectCode);
        request.add("scoreYear", timeTv.getHint().toString());
        HttpUtilManager.getInstance().doPostData(this, false, UrlConfiger.ENROLLPLAN_WHAT, request, this);
    }
    /**
     * 弹出选项
     */
    private void OptionsPickerView(final List<String> options1Items, final TextView tv) {
        // Builds a single-column picker whose choice sets the TextView's label, and then either
        // its hint or subjectCode, depending on which TextView was passed.
        hideSoftInputFromWindow(this);
        pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                tv.setText(options1Items.get(options1));
                if (tv==timeTv){
                    //0是不限
                    if (options1==0){
                        tv.setHint("");
                    }else {
                        // The chosen year label itself becomes the scoreYear value sent.
                        tv.setHint(options1Items.get(options1));
                    }
                }else if (tv==typeTv) {
                    // specialCode is indexed by position in specialSubject, so the two arrays must
                    // stay aligned.
                    subjectCode = Configer.specialCode[options1];
                }else {
                    //去掉第一位“不限” 下标加1
                    tv.setHint(Configer.cityCode[options1+1]);
                }
            }
        }).setLineSpacingMultiplier(1.5f).setCancelColor(Color.parseColor("#EACC20")).setSubmitColor(Color.parseColor("#EACC20")).setTextColorCenter(Color.parseColor("#EACC20")).build();

        pvOptions.setPicker(options1Items,null,null);
        pvOptions.show();
    }

    @Override
    public void onSucceed(int what, Response response) {
        super.onSucceed(what, response);
        try {
            switch (what) {
                case UrlConfiger.ENROLLPLAN_WHAT:
                    ClientRes<ArrayList<EnrollPlanInfo>> res1=GsonHelp.getJsonData(response.get().toString(),new TypeToken<ClientRes<ArrayList<EnrollPlanInfo>>>(){}.getType());
                    // A failed reply still stops the refresh and load-more indicators and shows
                    // the result area.
                    if (res1.success){
                        ArrayList<EnrollPlanInfo> data=res1.obj;
                        // pageNum advances only on a non-empty page, so load-more after an empty
                        // page asks for the same offset again.
                        if (!data.isEmpty()) {
                            pageNum++;
                        }
                        list.addAll(data);
                    }
                    adapter.notifyDataSetChanged();
                    Utils.setListViewHeightBasedOnChildren(lv);
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                    result.setVisibility(View.VISIBLE);
                    // With no rows at all, the list is hidden and a no-data message is shown.
                    if (list.size()==0){
                        mRefreshLayout.setVisibility(View.GONE);
                        tv_datainfo.setVisibility(View.VISIBLE);
                        tv_datainfo.setText("暂无相关院校信息");
                    }else {
                        tv_datainfo.setVisibility(View.GONE);
                        mRefreshLayout.setVisibility(View.VISIBLE);
                    }
                    break;

            }
        } catch (Exception e) {
            // On a parse failure the indicators are still stopped, so the layout is not left
            // spinning.
            e.printStackTrace();
            mRefreshLayout.endRefreshing();
            mRefreshLayout.endLoadingMore();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Choosing a school hides the previous results until a new query is submitted.
        if (requestCode== SchoolEnrollPlanActivity.requestCode&&resultCode==RESULT_OK&&data!=null){
            schoolListInfo = (SchoolListInfo) data.getExtras().getSerializable(SchoolEnrollPlanActivity.TAG);
            school.setText(schoolListInfo.schoolName);
            result.setVisibility(View.INVISIBLE);
        }
    }



    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-to-refresh resets paging the same way submit does, then reloads the first page.
        list.clear();
        adapter.notifyDataSetChanged();
        pageNum=0;
        pageOffset = 0;
        initData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Continues after the rows loaded so far, e.g. pageNum 1 gives offset 50.
        pageOffset = pageNum * pageSize;
        initData();
        return false;
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) { // 当加载完毕时就可以获取到要滑动的距离了（当然必须要大于0）
            // The header sticks once scrolled past the submit button's bottom plus a 15 margin
            // dimension; this is recomputed whenever the window gains focus.
            bottomLine = submitTv.getBottom() + getResources().getDimensionPixelSize(R.dimen.margin_size_15);
        }
    }

}
