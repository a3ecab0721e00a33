/*
 * Lets the user choose a source province, a major and a subject category, then lists that major's
 * admission score lines page by page. The province picker fills the province TextView, with the
 * name as its text and the code as its hint. The SearchMajorActivity result fills majorListInfo,
 * and the radio group keeps subjectCode. submit checks these choices, resets paging and calls
 * initData, and onSucceed appends the response to list and shows the result area. Refresh and load
 * more reuse the same paging fields and initData, so initData expects a major to have been picked.
 */
package com.mibelor.gkzy.activity;

import android.app.Activity;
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
import com.mibelor.gkzy.adapter.MajorScoreLineAdapter;
import com.mibelor.gkzy.configs.Configer;
import com.mibelor.gkzy.configs.UrlConfiger;
import com.mibelor.gkzy.http.GsonHelp;
import com.mibelor.gkzy.http.HttpUtilManager;
import com.mibelor.gkzy.model.MajorListInfo;
import com.mibelor.gkzy.model.MajorScoreLine;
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
 * 专业录取分数线
 */
public class MajorScoreLineActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate{
    public static final String TAG = "MajorScoreLineActivity";
    @ViewInject(R.id.rl_modulename_refresh)
    BGARefreshLayout mRefreshLayout;

    @ViewInject(R.id.init_title_name)
    TextView title;
    @ViewInject(R.id.lv)
    ListView lv;
    @ViewInject(R.id.rb1)
    RadioButton rb1;
    @ViewInject(R.id.rb2)
    RadioButton rb2;
    @ViewInject(R.id.major_line_province)
    TextView province;
    @ViewInject(R.id.major_line_major)
    TextView major;
    @ViewInject(R.id.tv_datainfo)
    TextView tv_datainfo;
    @ViewInject(R.id.result)
    LinearLayout result;
    @ViewInject(R.id.rg)
    RadioGroup rg;


    private OptionsPickerView pvOptions;
    private MajorScoreLineAdapter adapter;
    private ArrayList<MajorScoreLine> list;
    /**
     * Category code sent as condition[feke]: 1 for rb1, 2 for rb2, kept in step with the buttons
     * by the radio group listener.
     */
    private int subjectCode;
    /**
     * Major returned by SearchMajorActivity; it is null until that screen returns a result, and
     * submit refuses to query while it or its profCode is empty.
     */
    private MajorListInfo majorListInfo;

    @OnClick(R.id.back)
    public void back(View view){
        finish();
    }

    /**
     * Request code used to open SearchMajorActivity; onActivityResult only accepts results that
     * carry this value together with RESULT_OK.
     */
    public static final int requestCode=10001;
    @OnClick(R.id.major_line_province)
    public void province(View view){
        ArrayList<String> list = new ArrayList<>();
        // Configer.cityStr is copied into a new list, so removing the first entry leaves the
        // shared array untouched.
        list.addAll(Arrays.asList(Configer.cityStr));
        // Because the first name is dropped, picker index n matches cityCode[n + 1] in the
        // selection callback.
        list.remove(0);//去掉第一项
        OptionsPickerView(list,province);

    }

    @OnClick(R.id.major_line_major)
    public void major(View view){
        Bundle bundle = new Bundle();
        bundle.putString("SearchMajorActivity","MajorScoreLineActivity");
        openActivityForResult(SearchMajorActivity.class,requestCode,bundle);
    }

    @OnClick(R.id.submit)
    public void submit(View view){
        String province_p = province.getText().toString();
        // The major is checked first, so when neither the major nor the province is chosen the
        // user is asked for the major.
        if(majorListInfo!=null&& !TextUtils.isEmpty(majorListInfo.profCode)){
            if(TextUtils.isEmpty(province_p)){
                ToastUtil.showToast(this,"请选择生源地");
            }else {
                // A new query replaces the old rows: the list is cleared and paging restarts at
                // offset 0 before initData posts.
                list.clear();
                adapter.notifyDataSetChanged();
                pageNum = 0;
                pageOffset = 0;
                initData();
            }
        }else {
            ToastUtil.showToast(this,"请选择专业");
        }



    }

    /**
     * Same paging scheme as the school detail list but with 50 rows per request; the offset is
     * pageNum * pageSize.
     */
    private int pageSize=50;
    private int pageOffset=0;
    private int pageNum=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_major_score_line);
        ViewUtils.inject(this);
        initView();
        initListener();
    }

    @Override
    public void initView() {
        title.setText("专业录取分数线");
        BGARefreshUtils.initRefreshLayout(this, mRefreshLayout, this);

        list = new ArrayList<>();

        // The province defaults to the user's area: the name is shown as text and the code is kept
        // in the hint, which initData sends.
        province.setText(UserInfo.getInsance().areaCodeName);//设置生源地
        province.setHint(UserInfo.getInsance().areaCode);
        subjectCode = UserInfo.getInsance().fenke;
        // A fenke of 1 selects rb1. Any other value, including 0, selects rb2 and sends 2.
        if(subjectCode==1){
            rb1.setChecked(true);
        }else{
            rb2.setChecked(true);
            subjectCode=2;
        }

        // The adapter is created once and shares list, so later changes to list only need
        // notifyDataSetChanged.
        adapter = new MajorScoreLineAdapter(list);
        lv.setAdapter(adapter);

    }

    @Override
    public void initData() {

        String url = UrlConfiger.MAJORSCORELINE;
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        request.add("offset",pageOffset);//偏移量
        request.add("limit",pageSize);//每页显示的条数
        request.add("condition[profCode]",majorListInfo.profCode);//专业代码
        // The province code is read from the hint, not the visible text; both initView and the
        // picker callback set the hint to a code.
        request.add("condition[province]", province.getHint().toString());//生源地
        request.add("condition[feke]", subjectCode);//科类

        HttpUtilManager.getInstance().doPostData(this, false, UrlConfiger.MAJORSCORELINE_WHAT, request, this);
    }

    private void initListener(){
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.rb1:
                        subjectCode  = 1;
                        break;
                    case R.id.rb2:
                        subjectCode  = 2;
                        break;
                }
            }
        });
    }

    private void OptionsPickerView(final List<String> options1Items, final TextView tv){
        hideSoftInputFromWindow(MajorScoreLineActivity.this);
        //条件选择器
        pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                tv.setText(options1Items.get(options1));
                // Example: choosing the first remaining entry gives options1 0, so the hint
                // becomes cityCode[1], the code paired with cityStr[1].
                tv.setHint(Configer.cityCode[options1+1]);
            }
        }).setLineSpacingMultiplier(1.5f)
                .setCancelColor(Color.parseColor("#EACC20"))//取消按钮颜⾊
                .setSubmitColor(Color.parseColor("#EACC20"))//确定按钮颜⾊
                .setTextColorCenter(Color.parseColor("#EACC20"))//中间⽂字颜⾊
                .build();
        pvOptions.setPicker(options1Items,null,null);
        pvOptions.show();
    }

    @Override
    public void onSucceed(int what, Response response) {
        super.onSucceed(what, response);
        switch (what){
            case UrlConfiger.MAJORSCORELINE_WHAT:
                try {
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    JSONArray jsonArray = jsonObject.getJSONArray("rows");
                    // pageNum counts only non-empty pages, so load more after an empty page sends
                    // the same offset again.
                    if (jsonArray.length() > 0) {
                        pageNum++;
                    }
                    for (int i=0;i<jsonArray.length();i++){
                        //获得数组⾥的对象即json结构
                        JSONObject buffer = jsonArray.getJSONObject(i);
                        MajorScoreLine info = GsonHelp.getJsonData(buffer.toString(), MajorScoreLine.class);
                        list.add(info);
                    }
                    adapter.notifyDataSetChanged();

                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();

                    // The result area is shown after any parsed response, whether or not rows came
                    // back; onActivityResult hides it again when the major changes.
                    result.setVisibility(View.VISIBLE);
                    if(list.size()==0){
                        tv_datainfo.setVisibility(View.VISIBLE);
                        tv_datainfo.setText("暂无相关专业信息");
                        mRefreshLayout.setVisibility(View.GONE);
                    }else{
                        tv_datainfo.setVisibility(View.GONE);
                        mRefreshLayout.setVisibility(View.VISIBLE);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    // Parse failures still end both indicators, so neither is left running.
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                }

                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==MajorScoreLineActivity.requestCode&&resultCode==Activity.RESULT_OK){
            if(data!=null){
                Bundle bundle = data.getExtras();
                // The chosen major arrives under the "MajorScoreLineActivity" key; earlier results
                // stay hidden until submit queries again.
                majorListInfo = (MajorListInfo) bundle.getSerializable("MajorScoreLineActivity");
                // 回传结果处理
                major.setText(majorListInfo.profName);
                result.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        list.clear();
        adapter.notifyDataSetChanged();

        pageNum = 0;
        pageOffset = 0;

        initData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Example: after three non-empty pages of 50 rows, the offset becomes 150.
        pageOffset = pageNum * pageSize;//偏移量

        initData();
        return false;
    }

}
