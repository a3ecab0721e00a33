/*
 * Shows a paged list of schools' employment data fetched by POST and filtered by one province
 * drop-down. onCreate inflates a list layout that becomes the drop-down menu's content, injects
 * views, builds the menu and adapter, then requests the first page. Each response appends rows to
 * the shared list. Pull-to-refresh and province changes clear it and reset paging through
 * clearAndGetdata, while load-more derives an offset from the count of non-empty pages received.
 * Tapping a row copies its code, logo and name into a SchoolListInfo and opens
 * SchoolDetailActivity with it.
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
import com.mibelor.gkzy.adapter.EmploymentSchoolAdapter;
import com.mibelor.gkzy.adapter.SchoolListConditionAdapter;
import com.mibelor.gkzy.configs.Configer;
import com.mibelor.gkzy.configs.UrlConfiger;
import com.mibelor.gkzy.http.GsonHelp;
import com.mibelor.gkzy.http.HttpUtilManager;
import com.mibelor.gkzy.model.SchoolListInfo;
import com.mibelor.gkzy.model.WatchMajorSelecteSchoolInfo;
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

import org.json.JSONArray;
import org.json.JSONObject;

public class WatchSchoolEmploymentActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    @ViewInject(R.id.init_title_name)
    TextView title;
    @OnClick(R.id.back)
    public void back(View v){
        finish();
    }
    /**
     * One tab title for the one popup view built in initDropMenu; setDropDownMenu pairs titles and
     * popup views by index.
     */
    private String[] titleArrary = { "全国"};
    private List<View> popupViews;
    private ArrayList<WatchMajorSelecteSchoolInfo> list;
    private EmploymentSchoolAdapter adapter;
    private ListView lv;
    @ViewInject(R.id.dropDownMenu)
    DropDownMenu downMenu;
    private SchoolListConditionAdapter adapter1;
    private View contentView;
    private BGARefreshLayout mRefreshLayout;
    private TextView tv_datainfo;
    /**
     * pageSize rows are asked for per request, pageOffset is the offset sent, and pageNum counts
     * responses that returned at least one row.
     */
    private int pageSize=15;
    private int pageOffset=0;
    private int pageNum=0;
    /**
     * Sent as condition[province] on every request; replaced by the matching Configer.cityCode
     * entry when a province is picked.
     */
    private String province="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_school_employment);
        // Inflated with no parent, so its views are looked up here directly; initDropMenu later
        // hands it to downMenu as the menu's content area.
        contentView=LayoutInflater.from(this).inflate(R.layout.init_listview,null);
        mRefreshLayout= (BGARefreshLayout) contentView.findViewById(R.id.rl_modulename_refresh);
        tv_datainfo= (TextView) contentView.findViewById(R.id.tv_datainfo);
        lv= (ListView) contentView.findViewById(R.id.lv);
        // Injection must come before initView and initDropMenu, which use the injected title and
        // downMenu.
        ViewUtils.inject(this);
        initView();
        initDropMenu();
        // initData must create list and the adapter before getData, because onSucceed appends to
        // list.
        initData();
        getData(true);
        initListener();
    }
@Override
    public void initView(){
        title.setText("看学校就业");
        BGARefreshUtils.initRefreshLayout(this, mRefreshLayout,this);
    }

    private void initListener() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SchoolListInfo s=new SchoolListInfo();
                // The tap position indexes list directly, which holds because this ListView gets
                // no header views here.
                WatchMajorSelecteSchoolInfo w=list.get(position);
                s.schoolCode=w.schoolCode;
                s.schoolLogurl=w.schoolLogurl;
                s.schoolName=w.schoolName;
                Bundle b=new Bundle();
                b.putSerializable("SchoolDetailActivity",s);
                openActivity(SchoolDetailActivity.class,b);
            }
        });
    }

    @Override
    public void initData() {
        list=new ArrayList<>();
        adapter=new EmploymentSchoolAdapter(list);
        lv.setAdapter(adapter);
    }

    private void initDropMenu() {
        popupViews = new ArrayList<>();
        // This local ListView is the province popup and shadows the results field lv inside this
        // method.
        final ListView lv=new ListView(this);
            adapter1=new SchoolListConditionAdapter(Configer.cityStr);
        lv.setDividerHeight(0);
        lv.setAdapter(adapter1);
        adapter1.setPosition(0);
        popupViews.add(lv);

        downMenu.setDropDownMenu(Arrays.asList(titleArrary), popupViews, contentView);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                downMenu.setTabText(Configer.cityStr[position]);
                downMenu.closeMenu();
                adapter1.setPosition(position);
                adapter1.notifyDataSetChanged();
                // Configer.cityStr and Configer.cityCode are read at the same index, so the two
                // arrays must stay parallel.
                province=Configer.cityCode[position];
                // A filter change restarts from offset 0 with isShow true, the same as the first
                // load.
                clearAndGetdata(true);

            }
        });
    }

    /**
     * isShow is true for the first load and for filter changes, and false for pull-to-refresh and
     * load-more. It is passed on to doPostData.
     */
    private void getData(boolean isShow) {
        String url= UrlConfiger.SCHOOLEMPLOYMENT;
        Request<String> request= NoHttp.createStringRequest(url, RequestMethod.POST);
        request.add("offset",pageOffset);
        request.add("limit",pageSize);
        request.add("condition[province]",province);


        // SCHOOLEMPLOYMENT_WHAT is the request id that onSucceed switches on.
        HttpUtilManager.getInstance().doPostData(this,isShow,UrlConfiger.SCHOOLEMPLOYMENT_WHAT,request,this);
    }

    @Override
    public void onSucceed(int what, Response response) {
        super.onSucceed(what, response);
        switch (what){
            case UrlConfiger.SCHOOLEMPLOYMENT_WHAT:
                try {
                    // The body must be a JSON object with a "rows" array; each row is mapped to
                    // WatchMajorSelecteSchoolInfo through GsonHelp and appended.
                    JSONArray array=new JSONObject(response.get().toString()).getJSONArray("rows");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj=array.getJSONObject(i);
                        WatchMajorSelecteSchoolInfo info= GsonHelp.getJsonData(obj.toString(),WatchMajorSelecteSchoolInfo.class);
                        list.add(info);
                    }
                    // An empty page leaves pageNum unchanged, so the next load-more asks for the
                    // same offset again.
                    if(array.length()>0){
                        pageNum++;
                    }
                    adapter.notifyDataSetChanged();
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                    // With no rows at all, tv_datainfo is shown and the refresh layout is hidden;
                    // otherwise the reverse.
                    if(list.size()==0){
                        tv_datainfo.setVisibility(View.VISIBLE);
                        mRefreshLayout.setVisibility(View.GONE);
                    }else{
                        tv_datainfo.setVisibility(View.GONE);
                        mRefreshLayout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure still ends both refresh and load-more indicators, so neither
                    // spinner stays running.
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                }
                break;
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-to-refresh reloads from offset 0 with isShow false.
        clearAndGetdata(false);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Example: after two non-empty pages pageNum is 2, so the offset is 2 × 15 = 30.
        pageOffset=pageNum*pageSize;
        getData(false);
        return false;
    }

    private void clearAndGetdata(boolean isShow) {
        // The list is cleared and the adapter notified before the request, so old rows vanish at
        // once; resetting both counters makes the request start at offset 0.
        list.clear();
        adapter.notifyDataSetChanged();
        pageNum=0;
        pageOffset=0;
        getData(isShow);
    }
}
