/*
 * Shows a paged list of majors a student can enter, filtered by province, school feature, school
 * type and a two-level major category, each chosen from a four-tab drop-down menu. The
 * CanInSchoolInfo passed in the launching Intent supplies the batch and probability sent with
 * every list request, and its batch also picks which major level is fetched for the category
 * columns. getData posts the current filters with offset and limit, and onSucceed appends the
 * returned rows to list, while a second request fills the category columns. Filter changes and
 * pull-to-refresh empty list and reset paging before requesting again, while load-more computes
 * the next offset from pageNum.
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
import com.mibelor.gkzy.adapter.CanInMajorAdapter;
import com.mibelor.gkzy.adapter.MajorConditionAdapter;
import com.mibelor.gkzy.adapter.SchoolListConditionAdapter;
import com.mibelor.gkzy.configs.Configer;
import com.mibelor.gkzy.configs.UrlConfiger;
import com.mibelor.gkzy.http.ClientRes;
import com.mibelor.gkzy.http.GsonHelp;
import com.mibelor.gkzy.http.HttpUtilManager;
import com.mibelor.gkzy.model.CanInSchoolInfo;
import com.mibelor.gkzy.model.MajorInfo;
import com.mibelor.gkzy.model.MajorListInfo;
import com.mibelor.gkzy.utils.BGARefreshUtils;
import com.google.gson.reflect.TypeToken;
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
 * Acts as its own refresh delegate and is passed to HttpUtilManager as the receiver of both
 * requests, whose responses onSucceed tells apart by the request code.
 */
public class CanInMajorListActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Used as the Intent extras key under which the launching screen stores the CanInSchoolInfo
     * read in initView.
     */
    public static final String TAG = "CanInSchoolListActivity";
    private CanInMajorAdapter adapter;
    /**
     * Backing list of the CanInMajorAdapter created in initData, so it is cleared and appended in
     * place rather than replaced, and item clicks index into it by position.
     */
    private ArrayList<MajorListInfo> list;
    private View contentView;
    @ViewInject(R.id.dropDownMenu)
    DropDownMenu downMenu;
    private ListView lv;
    private BGARefreshLayout mRefreshLayout;
    private TextView tv_datainfo;
    @ViewInject(R.id.init_title_name)
    TextView title;
    /**
     * Tab titles, whose order must match the order of popupViews built in initDropMenu, one popup
     * per tab.
     */
    private String[] titleArrary = {"全国", "特色", "院类", "专业"};
    /**
     * City labels, with Configer.cityCode read at the same position to get the province code sent
     * to the server.
     */
    private String[] arr1 = Configer.cityStr;
    private String[] arr2 = {"不限", "211", "985"};
    private String[] arr3 = {"不限", "综合院校", "工科院校", "农业院校", "林业院校", "医药院校", "师范院校", "语言院校", "财经院校", "政法院校", "体育院校", "艺术院校", "民族院校", "军事院校"};
    private SchoolListConditionAdapter adapter1;
    private SchoolListConditionAdapter adapter2;
    private SchoolListConditionAdapter adapter3;
    private List<View> popupViews;
    /**
     * Filter values sent in every list request; they stay null until the matching menu is used,
     * and "" means no restriction.
     */
    private String province, schoolZmxx, schoolType;
    /**
     * Paging state: pageNum counts pages that returned rows, and load-more sets pageOffset to
     * pageNum * pageSize.
     */
    private int pageSize = 15;
    private int pageOffset = 0;
    private int pageNum = 0;
    private MajorConditionAdapter majorConditionAdapter1;
    private MajorConditionAdapter majorConditionAdapter2;
    /**
     * Category trees for the two levels and the fallback; each starts with a 不限 entry, and
     * sujectType decides which one the major columns use.
     */
    private ArrayList<MajorInfo> benList;
    private ArrayList<MajorInfo> zhuanList;
    private ArrayList<MajorInfo> buxian;
    private ListView majorLv1, majorLv2;
    private ArrayList<String> cityStr;
    /**
     * zhuanyeTwo is the selected sub-category code sent as profTwotype, and sujectType holds the
     * level last requested by getMajorList.
     */
    private String name = "", zhuanyeTwo = "", sujectType = "";

    @OnClick(R.id.back)
    public void back(View v) {
        finish();
    }

    public CanInSchoolInfo canInSchoolInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_can_in_school_list);
        // The list layout is inflated on its own because initDropMenu hands it to the drop-down
        // menu as the content area below the tabs.
        contentView = LayoutInflater.from(this).inflate(R.layout.init_listview, null);
        mRefreshLayout = (BGARefreshLayout) contentView.findViewById(R.id.rl_modulename_refresh);
        lv = (ListView) contentView.findViewById(R.id.lv);
        tv_datainfo = (TextView) contentView.findViewById(R.id.tv_datainfo);
        // Fills the @ViewInject fields, so it must run before initView sets the title and before
        // initDropMenu uses downMenu.
        ViewUtils.inject(this);
        initView();
        initListener();
        initDropMenu();
        initData();
    }

    @Override
    public void initView() {
        title.setText("我能上的专业");

        BGARefreshUtils.initRefreshLayout(this, mRefreshLayout, this);

        benList = new ArrayList<>();
        zhuanList = new ArrayList<>();
        buxian = new ArrayList<>();
        cityStr = new ArrayList<>();
        // The batch decides the major level: a batch containing "b" loads level "11" into benList,
        // and any other batch loads level "13" into zhuanList.
        canInSchoolInfo = (CanInSchoolInfo) getIntent().getExtras().getSerializable(TAG);
        if (canInSchoolInfo != null) {
            if (canInSchoolInfo.batch.contains("b")) {
                getMajorList("11");
            } else {
                getMajorList("13");
            }
        }
        // Requests the first page without a dialog; getData sends nothing when no CanInSchoolInfo
        // was passed.
        getData(false);
    }

    private void initListener() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // Opens the detail screen with the clicked row's profCode under the key
                // MajorDetailActivity.
                bundle.putString("MajorDetailActivity", list.get(position).profCode);
                openActivity(MajorDetailActivity.class, bundle);
            }
        });
    }

    @Override
    public void initData() {
        list = new ArrayList<>();
        adapter = new CanInMajorAdapter(list);
        lv.setAdapter(adapter);
    }

    private void initDropMenu() {
        // Popups are added in tab order: city, feature, school type, then the two-column major
        // view.
        popupViews = new ArrayList<>();
        //init city menu
        ListView lv1 = new ListView(this);
        adapter1 = new SchoolListConditionAdapter(arr1);
        lv1.setDividerHeight(0);
        lv1.setAdapter(adapter1);
        // Each menu starts with entry 0 highlighted before the user picks anything.
        adapter1.setPosition(0);

        //init feature menu
        ListView lv2 = new ListView(this);
        lv2.setDividerHeight(0);
        adapter2 = new SchoolListConditionAdapter(arr2);
        lv2.setAdapter(adapter2);
        adapter2.setPosition(0);

        //init school type menu
        ListView lv3 = new ListView(this);
        lv3.setDividerHeight(0);
        adapter3 = new SchoolListConditionAdapter(arr3);
        lv3.setAdapter(adapter3);
        adapter3.setPosition(0);

        // Holds two side-by-side lists: major_lv1 for categories and major_lv2 for the chosen
        // category's sub-categories.
        View v = LayoutInflater.from(this).inflate(R.layout.major_list_item, null);
        majorLv1 = (ListView) v.findViewById(R.id.major_lv1);
        majorLv2 = (ListView) v.findViewById(R.id.major_lv2);

        //init popupViews
        popupViews.add(lv1);
        popupViews.add(lv2);
        popupViews.add(lv3);

        popupViews.add(v);

        // contentView sits under the tabs, so lv and the refresh layout are shown inside the menu.
        downMenu.setDropDownMenu(Arrays.asList(titleArrary), popupViews, contentView);

        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 全国
                adapter1.setPosition(position);
                adapter1.notifyDataSetChanged();
                downMenu.setTabText(arr1[position]);
                downMenu.closeMenu();
                // Reads cityCode at the clicked index, so cityStr and cityCode must stay aligned;
                // the steps after it do the same reset as clearGetData.
                province = Configer.cityCode[position];
                list.clear();
                pageOffset = 0;
                pageNum = 0;
                adapter.notifyDataSetChanged();
                getData(true);
            }
        });
        lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 特色
                adapter2.setPosition(position);
                adapter2.notifyDataSetChanged();
                downMenu.setTabText(arr2[position]);
                downMenu.closeMenu();
                // Position 0 (不限) sends ""; the other positions send the label itself, "211" or
                // "985".
                if (position == 0) {
                    schoolZmxx = "";
                } else {
                    schoolZmxx = arr2[position];
                }
                clearGetData();
            }
        });
        lv3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 院类
                adapter3.setPosition(position);
                adapter3.notifyDataSetChanged();
                downMenu.setTabText(arr3[position]);
                downMenu.closeMenu();
                if (position == 0) {
                    schoolType = "";
                } else {
                    // The value sent is the menu index, the school type code: position 1 (综合院校)
                    // sends "1". Position 0 (不限) sends "".
                    schoolType = "" + position;
                }
                clearGetData();
            }
        });

        majorLv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //专业
                try {
                    // Only swaps the right column to the clicked category's children and
                    // highlights that category; the filter changes only when a child is picked in
                    // majorLv2. Any exception here is printed and the click has no further effect.
                    if (sujectType == "11") {
                        majorConditionAdapter2 = new MajorConditionAdapter(benList.get(position).list);
                        majorLv2.setAdapter(majorConditionAdapter2);
                    } else if (sujectType == "13") {
                        majorConditionAdapter2 = new MajorConditionAdapter(zhuanList.get(position).list);
                        majorLv2.setAdapter(majorConditionAdapter2);
                    } else {
                        majorConditionAdapter2 = new MajorConditionAdapter(buxian.get(position).list);
                        majorLv2.setAdapter(majorConditionAdapter2);
                    }
                    majorConditionAdapter1.setPosition(position);
                    majorConditionAdapter1.notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        majorLv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Picking a child shows its name on the tab and sends its code as profTwotype; the
                // 不限 child has code "", which removes that restriction.
                MajorInfo info = (MajorInfo) majorConditionAdapter2.getItem(position);
                downMenu.setTabText(info.name);
                downMenu.closeMenu();
                majorConditionAdapter2.setPosition(position);
                majorConditionAdapter2.notifyDataSetChanged();
                zhuanyeTwo = info.code;
                clearGetData();
            }
        });
    }


    private void getData(boolean showDialog) {
        // Without a CanInSchoolInfo no list request is made.
        if (canInSchoolInfo != null) {
            String url = UrlConfiger.CANINMAJOR_2;
            Request<String> bmRequest = NoHttp.createStringRequest(url, RequestMethod.POST);
            // offset and limit are read from the paging fields, so callers set pageOffset before
            // calling.
            bmRequest.add("offset", pageOffset);
            bmRequest.add("limit", pageSize);
            bmRequest.add("condition[batch]", canInSchoolInfo.batch);
            bmRequest.add("condition[gailv]", canInSchoolInfo.type); //概率
            bmRequest.add("condition[schoolProvince]", province);
            bmRequest.add("condition[schoolType]", schoolType);
            bmRequest.add("condition[schoolZmxx]", schoolZmxx);
            bmRequest.add("condition[profTwotype]", zhuanyeTwo);
            // CANINMAJOR_2_WHAT and MAJORLIST_WHAT are the request codes that onSucceed switches on. The dialog is
            // shown only for filter changes, not for refresh or load-more.
            HttpUtilManager.getInstance().doPostData(this, showDialog, UrlConfiger.CANINMAJOR_2_WHAT, bmRequest, this);
        }
    }


    //获取专业大类小类
    private void getMajorList(String level) {
        // Stored before the request so that onSucceed knows which list the category response
        // fills.
        sujectType = level;
        String url = UrlConfiger.MAJORLIST;
        Request<String> bmRequest = NoHttp.createStringRequest(url, RequestMethod.POST);
        bmRequest.add("profLevel", level);
        HttpUtilManager.getInstance().doPostData(this, false, UrlConfiger.MAJORLIST_WHAT, bmRequest, this);
    }

    @Override
    public void onSucceed(int what, Response response) {
        super.onSucceed(what, response);
        switch (what) {
            case UrlConfiger.CANINMAJOR_2_WHAT:
                try {
                    // The body is an object whose rows array is parsed into MajorListInfo items
                    // and appended after any rows already loaded.
                    JSONObject o = new JSONObject(response.get().toString());
                    JSONArray array = o.getJSONArray("rows");
                    ArrayList<MajorListInfo> data = GsonHelp.getJsonData(array.toString(), new TypeToken<ArrayList<MajorListInfo>>() {
                    }.getType());
                    list.addAll(data);
                    // pageNum grows only for non-empty pages, so a load-more that returns nothing
                    // asks for the same offset the next time.
                    if (data.size() > 0) {
                        pageNum++;
                    }
                    adapter.notifyDataSetChanged();
                    // Both indicators are stopped because the request may have come from
                    // pull-to-refresh, load-more or a filter change.
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                    // When no rows are loaded at all, the empty-data text replaces the refresh
                    // layout, and the first non-empty response swaps them back.
                    if (list.size() == 0) {
                        tv_datainfo.setVisibility(View.VISIBLE);
                        mRefreshLayout.setVisibility(View.GONE);
                    } else {
                        tv_datainfo.setVisibility(View.GONE);
                        mRefreshLayout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    // On a parse failure list is left as it was, but the refresh indicators still
                    // stop.
                    e.printStackTrace();
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                }
                break;
            case UrlConfiger.MAJORLIST_WHAT:
                try {
                    ClientRes<ArrayList<MajorInfo>> res = GsonHelp.getJsonData(response.get().toString(), new TypeToken<ClientRes<ArrayList<MajorInfo>>>() {
                    }.getType());
                    // When success is false the category columns keep their previous content.
                    if (res.success) {
                        ArrayList<MajorInfo> data = res.obj;
                        if (sujectType == "11") {
                            benList.clear();
                            // Prepends a 不限 entry whose child list holds only itself, so selecting
                            // the first category shows a single 不限 choice with code "" in the
                            // right column.
                            MajorInfo bx = new MajorInfo();
                            bx.name = "不限";
                            bx.code = "";
                            bx.list = new ArrayList<MajorInfo>();
                            bx.list.add(bx);
                            benList.add(bx);
                            benList.addAll(data);
                            majorConditionAdapter1 = new MajorConditionAdapter(benList);
                            majorLv1.setAdapter(majorConditionAdapter1);
                            majorConditionAdapter2 = new MajorConditionAdapter(benList.get(0).list);
                            majorLv2.setAdapter(majorConditionAdapter2);
                        } else if (sujectType == "13") {
                            zhuanList.clear();
                            MajorInfo bx = new MajorInfo();
                            bx.name = "不限";
                            bx.code = "";
                            bx.list = new ArrayList<MajorInfo>();
                            bx.list.add(bx);
                            zhuanList.add(bx);
                            zhuanList.addAll(data);
                            majorConditionAdapter1 = new MajorConditionAdapter(zhuanList);
                            majorLv1.setAdapter(majorConditionAdapter1);
                            majorConditionAdapter2 = new MajorConditionAdapter(zhuanList.get(0).list);
                            majorLv2.setAdapter(majorConditionAdapter2);
                        } else {
                            buxian.clear();
                            MajorInfo bx = new MajorInfo();
                            bx.name = "不限";
                            bx.code = "";
                            bx.list = new ArrayList<MajorInfo>();
                            bx.list.add(bx);
                            buxian.add(bx);
                            buxian.addAll(data);
                            majorConditionAdapter1 = new MajorConditionAdapter(buxian);
                            majorLv1.setAdapter(majorConditionAdapter1);
                            majorConditionAdapter2 = new MajorConditionAdapter(buxian.get(0).list);
                            majorLv2.setAdapter(majorConditionAdapter2);
                        }
                        // After a rebuild, the 不限 entry is highlighted in both columns.
                        majorConditionAdapter1.setPosition(0);
                        majorConditionAdapter2.setPosition(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }


    /**
     * Resets to the first page and empties the list before requesting with a dialog; the filter
     * menus call this after a choice.
     */
    private void clearGetData() {
        list.clear();
        pageOffset = 0;
        pageNum = 0;
        adapter.notifyDataSetChanged();
        getData(true);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-to-refresh does the same reset as clearGetData but requests without a dialog.
        list.clear();
        pageOffset = 0;
        pageNum = 0;
        adapter.notifyDataSetChanged();
        getData(false);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Example: after pages with rows at offsets 0 and 15, pageNum is 2, so this requests
        // offset 30 with limit 15; list is not cleared, so the new rows are appended below the old
        // ones.
        pageOffset = pageNum * pageSize;
        getData(false);
        return false;
    }
}
