/*
 * Shows the universities the user can get into, narrowed by four drop-down tabs: admission chance,
 * province, 211/985 tier and school category. The CanInSchoolInfo passed in by the launching
 * screen supplies batch and type for the first request. Each tab's click handler changes one
 * filter field (type, province, schoolZmxx or schoolType), empties the shown list and calls
 * getData again. onSucceed appends the parsed schools to the shared list and switches between the
 * list and the empty-data text. initDropMenu must run before initData, because initData uses
 * adapter1 and the tab text views that setDropDownMenu builds.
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
import com.mibelor.gkzy.adapter.CanInSchoolAdapter;
import com.mibelor.gkzy.adapter.SchoolListConditionAdapter;
import com.mibelor.gkzy.configs.Configer;
import com.mibelor.gkzy.configs.UrlConfiger;
import com.mibelor.gkzy.http.ClientRes;
import com.mibelor.gkzy.http.GsonHelp;
import com.mibelor.gkzy.http.HttpUtilManager;
import com.mibelor.gkzy.model.CanInSchoolInfo;
import com.mibelor.gkzy.model.CanInSchoolListInfo;
import com.mibelor.gkzy.model.SchoolListInfo;
import com.mibelor.gkzy.utils.ToastUtil;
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我能上的大学
 */
public class CanInSchoolListActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Also serves as the extras key under which the launching screen passes the CanInSchoolInfo.
     */
    public static final String TAG = "CanInSchoolListActivity";
    /**
     * Inflated on its own and handed to downMenu as the area under the tabs, so the refresh
     * layout, list and empty text are found through it, not by injection.
     */
    private View contentView;
    @ViewInject(R.id.init_title_name)
    TextView title;
    @ViewInject(R.id.dropDownMenu)
    DropDownMenu downMenu;
    private List<View> popupViews;

    private CanInSchoolAdapter adapter;


    /**
     * One adapter per tab, each holding that tab's options and the highlighted position.
     */
    private SchoolListConditionAdapter adapter1;
    private SchoolListConditionAdapter adapter2;
    private SchoolListConditionAdapter adapter3;
    private SchoolListConditionAdapter adapter4;

    /**
     * Starting tab labels, in the same order as the popups added to popupViews; arr1's order must
     * stay in step with type codes "1" to "3".
     */
    private String[] titleArrary = {"可冲击", "全国", "特色", "院类"};
    private String[] arr1 = {"可冲击", "较稳妥", "可保底"};
    /**
     * A position picked in this array is also used to index Configer.cityCode, so both arrays must
     * list provinces in the same order.
     */
    private String[] arr2 = Configer.cityStr;
    private String[] arr3 = {"不限", "211", "985"};
    private String[] arr4 = {"不限", "综合院校", "工科院校", "农业院校", "林业院校", "医药院校", "师范院校", "语言院校", "财经院校", "政法院校","体育院校", "艺术院校", "民族院校", "军事院校"};

    /**
     * Stays null until a province is picked, and is sent as is with every request.
     */
    private String province;
    private String schoolType = "";//院类型： 空=不限，1=综合院 2=工科院校 3农业院校 4 林业院校 5 医药院校 6师范院校 7 语言院校 8财经院校 9 政法院校 10 体育院校 11艺术院校 12 民族院校 13军事院校
    private String schoolZmxx = "";//211.985

    private ListView lv;

    /**
     * Shared by the adapter and onSucceed; onSucceed only appends, so each filter handler clears
     * it before asking for new data.
     */
    private ArrayList<CanInSchoolListInfo> list;
    private ArrayList<String> cityStr;

    @OnClick(R.id.backLin)
    public void back(View v) {
        finish();
    }

    private BGARefreshLayout mRefreshLayout;
    private TextView tv_datainfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_can_in_school_list);
        contentView = LayoutInflater.from(this).inflate(R.layout.init_listview, null);
        mRefreshLayout = (BGARefreshLayout) contentView.findViewById(R.id.rl_modulename_refresh);
        lv = (ListView) contentView.findViewById(R.id.lv);
        tv_datainfo = (TextView) contentView.findViewById(R.id.tv_datainfo);
        // Injection has to follow setContentView so that title and downMenu are set before
        // initView and initDropMenu use them.
        ViewUtils.inject(this);
        initView();
        initDropMenu();
        initData();
        initListener();
    }

    public CanInSchoolInfo canInSchoolInfo;

    @Override
    public void initView() {
        title.setText("我能上的学校");
        cityStr = new ArrayList<>();
        // Requires the intent to carry extras holding a CanInSchoolInfo under TAG; without it
        // getData sends nothing.
        canInSchoolInfo = (CanInSchoolInfo) getIntent().getExtras().getSerializable(CanInSchoolListActivity.TAG);
        // First load passes isShow false; filter changes pass true.
        getData(false);
    }


    private void initListener() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SchoolListInfo schoolListInfo = new SchoolListInfo();
                // The row position indexes list directly, so list must stay aligned with what the
                // adapter shows.
                CanInSchoolListInfo info = list.get(position);
                // Copies only code, logo and name into a SchoolListInfo, which the detail screen
                // reads under the key "SchoolDetailActivity".
                schoolListInfo.schoolCode = info.scholCode;
                schoolListInfo.schoolLogurl = info.schoolLogurl;
                schoolListInfo.schoolName = info.schoolName;
                Bundle bundle = new Bundle();
                bundle.putSerializable("SchoolDetailActivity", schoolListInfo);
                openActivity(SchoolDetailActivity.class, bundle);
            }
        });
    }

    @Override
    public void initData() {
        list = new ArrayList<>();
        adapter = new CanInSchoolAdapter(list);
        lv.setAdapter(adapter);
        // Points tab 0 at the incoming type: for example "2" selects adapter1 position 1 and
        // labels the tab "较稳妥"; any other value keeps position 0 from initDropMenu and the
        // original tab label.
        if (canInSchoolInfo != null) {
            if (canInSchoolInfo.type.equals("1")) {
                adapter1.setPosition(0);
                downMenu.textViews.get(0).setText(arr1[0]);
            } else if (canInSchoolInfo.type.equals("2")) {
                adapter1.setPosition(1);
                downMenu.textViews.get(0).setText(arr1[1]);
            } else if (canInSchoolInfo.type.equals("3")) {
                adapter1.setPosition(2);
                downMenu.textViews.get(0).setText(arr1[2]);
            }
            adapter1.notifyDataSetChanged();
        }
    }

    private void initDropMenu() {
        popupViews = new ArrayList<>();

        ListView lv1 = new ListView(this);

        adapter1 = new SchoolListConditionAdapter(arr1);

        lv1.setDividerHeight(0);
        lv1.setAdapter(adapter1);
        // Each tab starts with its first option highlighted, which for tabs 3 and 4 is "不限".
        adapter1.setPosition(0);

        // init city menu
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

        // The order added here fixes which popup opens under which titleArrary label.
        popupViews.add(lv1);
        popupViews.add(lv2);
        popupViews.add(lv3);
        popupViews.add(lv4);

        //init popupViews
        downMenu.setDropDownMenu(Arrays.asList(titleArrary), popupViews, contentView);

        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter1.setPosition(position);
                adapter1.notifyDataSetChanged();
                downMenu.setTabText(arr1[position]);
                downMenu.closeMenu();
                if (canInSchoolInfo != null) {
                    // Turns the row into a type code: position 0 ("可冲击") becomes "1", position 2
                    // becomes "3", the same mapping initData reads back.
                    canInSchoolInfo.type = (position + 1) + "";
                }
                list.clear();
                adapter.notifyDataSetChanged();
                getData(true);
            }
        });

        lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter2.setPosition(position);
                adapter2.notifyDataSetChanged();
                downMenu.setTabText(arr2[position]);
                downMenu.closeMenu();
                // Stores the province code, not the shown name, for the next request.
                province = Configer.cityCode[position];
                list.clear();
                adapter.notifyDataSetChanged();
                getData(true);
            }
        });

        lv3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter3.setPosition(position);
                adapter3.notifyDataSetChanged();
                downMenu.setTabText(arr3[position]);
                downMenu.closeMenu();
                // "不限" sends an empty string; any other row sends its label itself, e.g. "985".
                if (position == 0) {
                    schoolZmxx = "";
                } else {
                    schoolZmxx = arr3[position];
                }
                list.clear();
                adapter.notifyDataSetChanged();
                getData(true);
            }
        });

        lv4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter4.setPosition(position);
                adapter4.notifyDataSetChanged();
                downMenu.setTabText(arr4[position]);
                downMenu.closeMenu();
                // Position is the category code: "工科院校" at position 2 sends "2", and "不限" sends
                // "".
                if (position == 0) {
                    schoolType = "";
                } else {
                    schoolType = position + "";
                }
                list.clear();
                adapter.notifyDataSetChanged();
                getData(true);
            }
        });
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {

        // Results are not paged here; the whole list is added from one CANINSCHOOL_2_WHAT response.
        return false;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

    }

    /**
     * Sends all current filters together; changing one keeps the others. isShow is false for the
     * first load and true after filter changes. CANINSCHOOL_2_WHAT ties the reply to the case in onSucceed.
     */
    private void getData(boolean isShow) {
        // Every request carries all five filters at once, so a tab change keeps the values chosen
        // on the other tabs.
        if (canInSchoolInfo != null) {
            String url = UrlConfiger.CANINSCHOOL_2;
            Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
            request.add("batch", canInSchoolInfo.batch);
            request.add("gailv", canInSchoolInfo.type);
            request.add("schoolProvince", province);
            request.add("schoolType", schoolType);
            request.add("schoolZmxx", schoolZmxx);
            HttpUtilManager.getInstance().doPostData(this, isShow, UrlConfiger.CANINSCHOOL_2_WHAT, request, this);
        }
    }

    @Override
    public void onSucceed(int what, Response response) {
        super.onSucceed(what, response);
        switch (what) {
            case UrlConfiger.CANINSCHOOL_2_WHAT:
                try {
                    // The reply is read twice: once as ClientRes for success and msg, then as raw
                    // JSON to walk obj.schoolList.
                    ClientRes res = GsonHelp.getJsonData(response.get().toString(), ClientRes.class);
                    if (res.success) {
                        JSONObject jsonObject = new JSONObject(response.get().toString());
                        JSONObject json = jsonObject.getJSONObject("obj");
                        JSONArray schoolList = json.getJSONArray("schoolList");
                        // Each element is mapped with Gson and appended in server order.
                        for (int i = 0; i < schoolList.length(); i++) {
                            JSONObject schoolListObj = schoolList.getJSONObject(i);
                            CanInSchoolListInfo s = GsonHelp.getJsonData(schoolListObj.toString(), CanInSchoolListInfo.class);
                            list.add(s);
                        }
                        adapter.notifyDataSetChanged();
                        // An empty result shows tv_datainfo and hides the refresh layout; any
                        // result brings the list back.
                        if (list.size() == 0) {
                            tv_datainfo.setVisibility(View.VISIBLE);
                            mRefreshLayout.setVisibility(View.GONE);
                        } else {
                            tv_datainfo.setVisibility(View.GONE);
                            mRefreshLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // On a reply with success false, the list stays empty and only the server
                        // message is shown.
                        ToastUtil.showToast(this, res.msg);
                    }
                } catch (Exception e) {
                    // A parse error is only logged, leaving whatever rows were added before it.
                    e.printStackTrace();
                }

                break;
        }
    }
}
