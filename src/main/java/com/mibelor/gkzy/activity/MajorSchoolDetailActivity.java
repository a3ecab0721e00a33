/*
 * Shows the score lines of one school's majors in a pull-to-refresh list. initView reads the
 * school code from the launching Intent and calls initData, which posts a paged request tagged
 * with SCHOOLDETAILMAJORSCORE_WHAT. onSucceed parses the "rows" array, appends it to list and
 * rebuilds the adapter. Refreshing clears list and resets paging before posting again, while
 * loading more derives the next offset from pageNum, so both share list, pageNum and pageOffset
 * with onSucceed.
 */
package com.mibelor.gkzy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.mibelor.gkzy.BaseActivity;
import com.mibelor.gkzy.R;
import com.mibelor.gkzy.adapter.MajorSchoolDetailAdapter;
import com.mibelor.gkzy.configs.UrlConfiger;
import com.mibelor.gkzy.http.GsonHelp;
import com.mibelor.gkzy.http.HttpUtilManager;
import com.mibelor.gkzy.model.MajorSchoolDetailInfo;
import com.mibelor.gkzy.model.UserInfo;
import com.mibelor.gkzy.utils.BGARefreshUtils;
import com.mibelor.gkzy.utils.Utils;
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
 * 学校专业分数线
 */
public class MajorSchoolDetailActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate{
    public static final String TAG = "MajorSchoolDetailActivity";
    @ViewInject(R.id.rl_modulename_refresh)
    BGARefreshLayout mRefreshLayout;

    @ViewInject(R.id.init_title_name)
    TextView title;
    @ViewInject(R.id.lv)
    ListView lv;
    @ViewInject(R.id.tv_datainfo)
    TextView tv_datainfo;

    @OnClick(R.id.back)
    public void back(View view){
        finish();
    }

    private MajorSchoolDetailAdapter adapter;
    private ArrayList<MajorSchoolDetailInfo> list;
    private String schoolCode;


    /**
     * Paging state: pageSize is the row limit per request, pageOffset is the offset sent next, and
     * pageNum counts the non-empty pages received so far.
     */
    private int pageSize=100;
    private int pageOffset=0;
    private int pageNum=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_major_school_detail);
        ViewUtils.inject(this);
        initView();
    }

    @Override
    public void initView() {
        title.setText("学校专业分数线");
        BGARefreshUtils.initRefreshLayout(this, mRefreshLayout, this);

        // The school code comes from the extra keyed by this screen's class name; initData sends
        // it as condition[schoolCode], so it must be read before that call.
        schoolCode = getIntent().getExtras().getString("MajorSchoolDetailActivity");

        list = new ArrayList<>();

        initData();
    }

    @Override
    public void initData() {
        String url = UrlConfiger.SCHOOLDETAILMAJORSCORE;
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        request.add("offset",pageOffset);//偏移量
        request.add("limit",pageSize);//每页显示的条数
        request.add("condition[schoolCode]",schoolCode);//院校代码
        // The area code held by the shared UserInfo singleton limits the rows to that source
        // province.
        request.add("condition[province]", UserInfo.getInsance().areaCode);//生源地



        // SCHOOLDETAILMAJORSCORE_WHAT tags this request and must match the case in onSucceed.
        HttpUtilManager.getInstance().doPostData(this, true, UrlConfiger.SCHOOLDETAILMAJORSCORE_WHAT, request, this);


    }

    @Override
    public void onSucceed(int what, Response response) {
        super.onSucceed(what, response);
        switch (what){
            case UrlConfiger.SCHOOLDETAILMAJORSCORE_WHAT:
                try {
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    JSONArray jsonArray = jsonObject.getJSONArray("rows");
                    for (int i=0;i<jsonArray.length();i++){
                        //获得数组⾥的对象即json结构
                        JSONObject buffer = jsonArray.getJSONObject(i);
                        MajorSchoolDetailInfo info = GsonHelp.getJsonData(buffer.toString(), MajorSchoolDetailInfo.class);
                        list.add(info);
                    }
                    // Only a page that brought rows counts, as on the other list screens.
                    if (jsonArray.length() > 0) {
                        pageNum++;
                    }
                    // A new adapter over the same list is built after every page, so both refresh
                    // and load more show the accumulated rows; setListViewHeightBasedOnChildren
                    // then sizes the ListView to fit all of them.
                    adapter = new MajorSchoolDetailAdapter(list);
                    lv.setAdapter(adapter);
                    Utils.setListViewHeightBasedOnChildren(lv);

                    // Both indicators are ended because this one handler answers refresh and
                    // load-more requests alike.
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();

                    // If the list is still empty after a response, the tv_datainfo message takes
                    // the place of the list.
                    if(list.size()==0){
                        tv_datainfo.setVisibility(View.VISIBLE);
                        mRefreshLayout.setVisibility(View.GONE);
                    }else{
                        tv_datainfo.setVisibility(View.GONE);
                        mRefreshLayout.setVisibility(View.VISIBLE);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                break;
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Clearing list and zeroing both counters makes the next request start again at offset 0.
        list.clear();
        adapter.notifyDataSetChanged();

        pageNum = 0;
        pageOffset = 0;

        initData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // With pageSize 100 and two non-empty pages received, pageNum is 2 and the offset becomes
        // 200; after an empty page pageNum does not change, so the same offset is requested again.
        pageOffset = pageNum * pageSize;//偏移量


        initData();
        return false;
    }
}
