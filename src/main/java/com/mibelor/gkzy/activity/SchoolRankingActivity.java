/*
 * Shows a paged ranking of schools filtered by two drop-down tabs, region and level, in the same
 * way as the school list screen. A tab pick stores a code in cityCode or subjectCode, then
 * clearAndgetData empties the list and posts a new query from offset 0. onSucceed parses the
 * reply, appends its rows to the shared list and toggles the no-data text. Load-more repeats the
 * query with an offset taken from the count of non-empty pages received. Tapping a row opens the
 * school detail screen with that row's object.
 */
package com.mibelor.gkzy.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.mibelor.gkzy.BaseActivity;
import com.mibelor.gkzy.R;
import com.mibelor.gkzy.adapter.SchoolListConditionAdapter;
import com.mibelor.gkzy.adapter.SchoolRankingListAdapter;
import com.mibelor.gkzy.configs.Configer;
import com.mibelor.gkzy.configs.UrlConfiger;
import com.mibelor.gkzy.http.GsonHelp;
import com.mibelor.gkzy.http.HttpUtilManager;
import com.mibelor.gkzy.model.SchoolListInfo;
import com.mibelor.gkzy.utils.BGARefreshUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;
import com.yyydjk.library.DropDownMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 大学排行
 */
public class SchoolRankingActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    @ViewInject(R.id.dropDownMenu)
    DropDownMenu downMenu;
    @ViewInject(R.id.init_title_name)
    TextView title;
    private BGARefreshLayout mRefreshLayout;
    private View contentView;
    private ListView lv;
    private SchoolRankingListAdapter adapter;

    private List<View> popupViews;
    private ArrayList<SchoolListInfo> list;
    private SchoolListConditionAdapter adapter1;
    private SchoolListConditionAdapter adapter2;
    private TextView tv_datainfo;

    //*******************************************************
    private String[] titleArrary = {"全国", "科类"};
    /**
     * Region labels. The picked position also indexes Configer.cityCode, which gives the value
     * that is sent.
     */
    private String[] arr1 = Configer.cityStr;
    private String[] arr2 = {"不限", "本科", "专科"};

    //****************************************************

    private String cityCode;//地区
    /**
     * Set to "", "11" or "13" by the level tab, and null before the first pick.
     */
    private String subjectCode;//科类 11本科 13专科

    private int pageSize = 10;
    private int pageOffset = 0;
    /**
     * Counts pages that came back with rows since the last reset.
     */
    private int pageNum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking_of_school);
        // Inflated on its own and given to downMenu later, so its children are found through
        // contentView rather than the activity.
        contentView = LayoutInflater.from(this).inflate(R.layout.init_listview, null);
        mRefreshLayout = (BGARefreshLayout) contentView.findViewById(R.id.rl_modulename_refresh);
        lv = (ListView) contentView.findViewById(R.id.lv);
        tv_datainfo = (TextView) contentView.findViewById(R.id.tv_datainfo);
        // Must come before initView, which sets text on the injected title.
        ViewUtils.inject(this);
        initView();
        initData();
        initDropMenu();
        // Runs after initData, because onSucceed appends to the list and notifies the adapter
        // created there.
        getData(true);
        initListener();

    }

    /**
     * 返回
     *
     * @param v
     */
    @OnClick(R.id.init_title_back)
    public void back(View v) {
        finish();
    }

    @OnClick(R.id.school_ranking_name)
    public void nameLl(View v) {


    }

    @Override
    public void initView() {
        title.setText("大学排行");
        BGARefreshUtils.initRefreshLayout(this, mRefreshLayout, this);
    }

    @Override
    public void initData() {
        list = new ArrayList<>();
        adapter = new SchoolRankingListAdapter(list);
        lv.setAdapter(adapter);

    }

    private void initListener() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle b = new Bundle();
                // Passes the tapped school under the key "SchoolDetailActivity", the same key used
                // by the school list screen.
                b.putSerializable("SchoolDetailActivity", list.get(position));
                openActivity(SchoolDetailActivity.class,b);
            }
        });
    }

    private void getData(boolean isShowStatus) {
        String url = UrlConfiger.SCHOOLRANKINGLIST;

        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        request.add("offset", pageOffset);
        request.add("limit", pageSize);
        request.add("condition[province]", cityCode);
        // The level code is sent under the key condition[schoolBxType].
        request.add("condition[schoolBxType]", subjectCode);
        // SCHOOLRANKINGLIST_WHAT identifies this request. onSucceed handles only responses carrying it.
        HttpUtilManager.getInstance().doPostData(this, isShowStatus, UrlConfiger.SCHOOLRANKINGLIST_WHAT, request, this);
    }

    private void initDropMenu() {
        popupViews = new ArrayList<>();
        ListView lv1 = new ListView(this);
        adapter1 = new SchoolListConditionAdapter(arr1);
        lv1.setDividerHeight(0);
        lv1.setAdapter(adapter1);
        // Marks the first entry as selected until the user picks one.
        adapter1.setPosition(0);

        ListView lv2 = new ListView(this);
        adapter2 = new SchoolListConditionAdapter(arr2);
        lv2.setDividerHeight(0);
        lv2.setAdapter(adapter2);
        adapter2.setPosition(0);

        popupViews.add(lv1);
        popupViews.add(lv2);

        // Pairs the tab titles with the popup lists by position: 全国 with lv1 and 科类 with lv2.
        downMenu.setDropDownMenu(Arrays.asList(titleArrary), popupViews, contentView);

        //lv1
        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter1.setPosition(position);
                adapter1.notifyDataSetChanged();
                // Puts the chosen label on the open tab, then sends the code found at the same
                // position in Configer.cityCode.
                downMenu.setTabText(arr1[position]);
                downMenu.closeMenu();
                cityCode = Configer.cityCode[position];
                clearAndgetData(true);

            }
        });
        //lv2
        lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter2.setPosition(position);
                adapter2.notifyDataSetChanged();
                downMenu.setTabText(arr2[position]);
                downMenu.closeMenu();
                // Maps the level position to a code: 不限 gives "", 本科 gives "11" and 专科 gives "13".
                switch (position) {
                    case 0:
                        subjectCode = "";
                        break;
                    case 1:
                        subjectCode = "11";
                        break;
                    case 2:
                        subjectCode = "13";
                        break;
                }
                clearAndgetData(true);
            }
        });

    }

    @Override
    public void onSucceed(int what, Response response) {
        super.onSucceed(what, response);
        switch (what) {
            case UrlConfiger.SCHOOLRANKINGLIST_WHAT:
                try {
                    // A parse failure, or a null rows field, throws into the catch below.
                    SchoolListInfo s = GsonHelp.getJsonData(response.get().toString(), SchoolListInfo.class);
                    // pageNum grows only for non-empty pages, so an empty reply leaves the next
                    // offset unchanged.
                    if (!s.rows.isEmpty()) {
                        pageNum += 1;
                        list.addAll(s.rows);
                    }
                    adapter.notifyDataSetChanged();
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                    // Shows the no-data text instead of the list when nothing has been loaded.
                    if (list.size() == 0){
                        tv_datainfo.setVisibility(View.VISIBLE);
                        mRefreshLayout.setVisibility(View.GONE);
                    }else{
                        tv_datainfo.setVisibility(View.GONE);
                        mRefreshLayout.setVisibility(View.VISIBLE);
                    }

                }catch (Exception e){
                    e.printStackTrace();
                    // Stops both spinners even when the response could not be handled.
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                }

                break;
        }
    }

	 /*---------------------------- 下拉刷新,加载更多 ----------------------------*/
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-to-refresh reloads from the first page with the status flag false.
        clearAndgetData(false);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // For example, after 3 non-empty pages the offset is 3 × 10 = 30.
        pageOffset = pageNum * pageSize;
        getData(false);
        return false;
    }

    /**
     * 清空数据，并且获取数据
     */
    private void clearAndgetData(boolean isShowStatus) {
        // Empties the list and updates the view first, then resets the page counters so the
        // request starts at offset 0.
        list.clear();
        adapter.notifyDataSetChanged();
        pageNum = 0;
        pageOffset = 0;
        getData(isShowStatus);
    }
}
