/*
 * Shows a paged list of schools that can be narrowed with four drop-down tabs: region, level,
 * 211/985 tag and school category. Each tab pick stores a filter code in a field, and each pick or
 * pull-to-refresh goes through clearGetData, which empties the list and requests again from offset
 * 0. getData posts the offset, limit, search text and the four conditions. onSucceed appends the
 * returned rows to the shared list and switches between the list and the no-data text. Loading
 * more keeps the same filters and works out the next offset from how many non-empty pages have
 * arrived.
 */
package com.mibelor.gkzy.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.mibelor.gkzy.BaseActivity;
import com.mibelor.gkzy.R;
import com.mibelor.gkzy.adapter.SchoolListAdapter;
import com.mibelor.gkzy.adapter.SchoolListConditionAdapter;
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
 * 院校大全
 */
public class SchoolListActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Also used as the intent extra key that initView reads the search text from.
     */
    public static final String TAG = "SchoolListActivity";
    @ViewInject(R.id.dropDownMenu)
    DropDownMenu downMenu;
    @ViewInject(R.id.init_title_name)
    TextView title;
    @ViewInject(R.id.init_title_save_tv)
    TextView saveTv;
    @ViewInject(R.id.init_title_right_iv)
    ImageView right_iv;
    private BGARefreshLayout mRefreshLayout;
    private ListView lv;
    private SchoolListAdapter adapter;

    private List<View> popupViews;
    private SchoolListConditionAdapter adapter1;
    private SchoolListConditionAdapter adapter2;
    private SchoolListConditionAdapter adapter3;
    private SchoolListConditionAdapter adapter4;
    /**
     * Holds the refresh layout, list and no-data text. initDropMenu hands it to downMenu as the
     * content shown under the tabs.
     */
    private View contentView;//内容布局
    private TextView tv_datainfo;
    private ArrayList<SchoolListInfo> list;

    //*******************************************************
    private final String[] titleArrary = {"全国", "类型", "特色", "院类"};
    /**
     * Labels for the region tab. The picked position is also used to index Configer.cityCode,
     * which gives the value that is sent.
     */
    private final String[] arr1 = Configer.cityStr;
    private final String[] arr2 = {"不限", "本科", "专科"};
    /**
     * Parallel to arr2: 不限 sends "", 本科 sends "11" and 专科 sends "13".
     */
    private final String[] arr2Code = {"", "11", "13"};
    private final String[] arr3 = {"不限", "211", "985"};
    /**
     * The picked index itself becomes the schoolType code, so this order must match the numbering
     * in the schoolType comment below.
     */
    private final String[] arr4 = {"不限", "综合院校", "工科院校", "农业院校", "林业院校", "医药院校", "师范院校", "语言院校"
            , "财经院校", "政法院校", "体育院校", "艺术院校", "民族院校", "军事院校"};

    /**
     * These four filter fields stay null until their tab is first used.
     */
    private String province;//地区
    private String schoolType;//类型 ""不限 1 综合院校 2 工科院校 3 农业院校 4 林业院校  5 医药院校 6 师范院校 7语言院校 8 财经院校 9 政法院校 10 体育院校 11 艺术院校 12 民族院校 13军事院校
    private String schoolBxtype;//专业 11本科 13专科
    private String schoolZmxx;//211、985

    private int pageSize = 10;
    private int pageOffset = 0;
    /**
     * Counts pages that came back with rows since the last reset; the load-more offset is derived
     * from it.
     */
    private int pageNum = 0;
    private String search;//搜索条件

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schools_list);
        // Inflated with no parent and not yet attached to the activity, so its children are looked
        // up through contentView directly.
        contentView = LayoutInflater.from(this).inflate(R.layout.init_listview, null);
        mRefreshLayout = (BGARefreshLayout) contentView.findViewById(R.id.rl_modulename_refresh);
        lv = (ListView) contentView.findViewById(R.id.lv);
        tv_datainfo = (TextView) contentView.findViewById(R.id.tv_datainfo);
        // Must run before initView, which uses the injected title, saveTv and right_iv.
        ViewUtils.inject(this);
        initView();
        initDropMenu();
        initData();
        initListener();
        // First load, run after initData so the list and adapter that onSucceed writes into
        // already exist.
        getData(true);
    }

    /**
     * 搜索事件
     *
     * @param v
     */
    @OnClick(R.id.common_search)
    public void search(View v) {
        openActivity(SearchSchoolActivity.class);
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

    @Override
    public void initView() {
        title.setText("院校大全");
        saveTv.setVisibility(View.GONE);
        right_iv.setVisibility(View.VISIBLE);
        right_iv.setImageResource(R.mipmap.home_page_college_seek);
        BGARefreshUtils.initRefreshLayout(this, mRefreshLayout, this);
        try {
            // If the intent has no extras, getExtras returns null and the exception falls through
            // to the catch, leaving search as "".
            search = getIntent().getExtras().getString(TAG);
        } catch (Exception e) {
            e.printStackTrace();
            search = "";
        }
    }

    @Override
    public void initData() {
        list = new ArrayList<>();
        adapter = new SchoolListAdapter(list);
        lv.setAdapter(adapter);
    }

    private void initListener() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle b = new Bundle();
                // Passes the tapped school object under the key "SchoolDetailActivity".
                b.putSerializable("SchoolDetailActivity", list.get(position));
                openActivity(SchoolDetailActivity.class, b);
            }
        });
    }

    private void initDropMenu() {
        popupViews = new ArrayList<>();
        ListView lv1 = new ListView(this);
        adapter1 = new SchoolListConditionAdapter(arr1);
        lv1.setDividerHeight(0);
        lv1.setAdapter(adapter1);
        // Marks the first entry ("全国" or "不限") as selected before the user picks anything.
        adapter1.setPosition(0);

        ListView lv2 = new ListView(this);
        adapter2 = new SchoolListConditionAdapter(arr2);
        lv2.setDividerHeight(0);
        lv2.setAdapter(adapter2);
        adapter2.setPosition(0);


        ListView lv3 = new ListView(this);
        lv3.setDividerHeight(0);
        adapter3 = new SchoolListConditionAdapter(arr3);
        lv3.setAdapter(adapter3);
        adapter3.setPosition(0);

        ListView lv4 = new ListView(this);
        lv4.setDividerHeight(0);
        adapter4 = new SchoolListConditionAdapter(arr4);
        lv4.setAdapter(adapter4);
        adapter4.setPosition(0);

        popupViews.add(lv1);
        popupViews.add(lv2);
        popupViews.add(lv3);
        popupViews.add(lv4);
        // Tab titles are paired with popupViews by position: 全国 with lv1, 类型 with lv2, 特色 with lv3
        // and 院类 with lv4.
        downMenu.setDropDownMenu(Arrays.asList(titleArrary), popupViews, contentView);
        //lv1
        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter1.setPosition(position);
                adapter1.notifyDataSetChanged();
                // Replaces the open tab's title with the chosen label, so the tab shows the active
                // filter.
                downMenu.setTabText(arr1[position]);

                downMenu.closeMenu();
                province = Configer.cityCode[position];
                clearGetData(true);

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
                // For example, picking 专科 at position 2 sets schoolBxtype to "13".
                schoolBxtype = arr2Code[position];
                clearGetData(true);

            }
        });
        //lv3
        lv3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter3.setPosition(position);
                adapter3.notifyDataSetChanged();
                downMenu.setTabText(arr3[position]);
                downMenu.closeMenu();
                // Position 0 (不限) sends an empty tag. Any other position sends the label itself,
                // e.g. "985".
                if (position == 0) {
                    schoolZmxx = "";
                } else {
                    schoolZmxx = arr3[position];
                }
                clearGetData(true);

            }
        });
        //lv4
        lv4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter4.setPosition(position);
                adapter4.notifyDataSetChanged();
                downMenu.setTabText(arr4[position]);
                downMenu.closeMenu();
                if (position == 0) {
                    schoolType = "";
                } else {
                    // For example, 医药院校 at position 5 becomes "5". 不限 at position 0 becomes "".
                    schoolType = "" + position;
                }
                clearGetData(true);

            }
        });

    }

    private void getData(boolean isShowStatus) {
        try {
            String url = UrlConfiger.SCHOOLLIST;

            Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
            // With pageSize 10, the third page is requested with offset 20 and limit 10.
            request.add("offset", pageOffset);
            request.add("limit", pageSize);
            request.add("search", search);
            //部分条件
            request.add("condition[province]", province);
            request.add("condition[schoolType]", schoolType);
            request.add("condition[schoolBxtype]", schoolBxtype);
            request.add("condition[schoolZmxx]", schoolZmxx);


            // SCHOOLLIST_WHAT identifies this request. onSucceed handles only responses carrying it.
            HttpUtilManager.getInstance().doPostData(this, isShowStatus, UrlConfiger.SCHOOLLIST_WHAT, request, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSucceed(int what, Response response) {
        super.onSucceed(what, response);
        switch (what) {
            case UrlConfiger.SCHOOLLIST_WHAT:
                try {
                    // Parses the response body into a SchoolListInfo. If parsing fails or rows is
                    // null, the exception goes to the catch below.
                    SchoolListInfo s = GsonHelp.getJsonData(response.get().toString(), SchoolListInfo.class);
                    // pageNum advances only when rows come back, so an empty page does not move
                    // the next load-more offset.
                    if (!s.rows.isEmpty()) {
                        pageNum += 1;
                        list.addAll(s.rows);
                    }
                    adapter.notifyDataSetChanged();
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                    // With no rows at all, the refresh layout is hidden and only the no-data text
                    // shows.
                    if (list.size() == 0){
                        tv_datainfo.setVisibility(View.VISIBLE);
                        mRefreshLayout.setVisibility(View.GONE);
                    }else{
                        tv_datainfo.setVisibility(View.GONE);
                        mRefreshLayout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    // Both indicators are still ended here, so a bad response does not leave the
                    // refresh or load-more spinner running.
                    e.printStackTrace();
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                }

                break;
        }
    }

    /*---------------------------- 下拉刷新,加载更多 ----------------------------*/
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-to-refresh passes false, while tab picks pass true, as the isShowStatus flag given
        // to doPostData.
        clearGetData(false);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The offset skips every page already loaded, e.g. pageNum 2 gives 2 × 10 = 20.
        pageOffset = pageNum * pageSize;
        getData(false);
        return false;
    }

    /**
     * 清空数据，并且获取数据
     */
    private void clearGetData(boolean isShowStatus) {
        // The old rows are cleared and the view updated before the request, and counters reset so
        // the new query starts at offset 0.
        list.clear();
        adapter.notifyDataSetChanged();
        pageNum = 0;
        pageOffset = 0;
        getData(isShowStatus);
    }
}
