/*
 * Lists majors with employment data, 15 rows per page, filtered by a one-tab category drop-down. A
 * separately inflated list layout becomes the DropDownMenu's content. getData posts the offset,
 * limit and profType, and onSucceed appends the returned rows and advances pageNum. Choosing a
 * category or pulling to refresh clears the list and restarts from offset 0. Loading more computes
 * the offset from pageNum.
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
import com.mibelor.gkzy.adapter.EmploymentMajorAdapter;
import com.mibelor.gkzy.adapter.SchoolListConditionAdapter;
import com.mibelor.gkzy.configs.Configer;
import com.mibelor.gkzy.configs.UrlConfiger;
import com.mibelor.gkzy.http.GsonHelp;
import com.mibelor.gkzy.http.HttpUtilManager;
import com.mibelor.gkzy.model.WatchEmpSelecteMajorlInfo;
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

/**
 * description:看专业就业
 */
public class WatchMajorEmploymentActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    @ViewInject(R.id.init_title_name)
    TextView title;
    @ViewInject(R.id.dropDownMenu)
    DropDownMenu downMenu;
    private BGARefreshLayout mRefreshLayout;
    private ListView lv;
    private TextView tv_datainfo;
    private List<View> popupViews;
    private View contentView;

    /**
     * Adapter for the category list in the drop-down. Its rows follow Configer.majorStr, whose
     * positions index into Configer.majorCode.
     */
    private SchoolListConditionAdapter adapter1;
    private EmploymentMajorAdapter adapter;
    private ArrayList<WatchEmpSelecteMajorlInfo> list;

    private String[] titleArrary = {"全部类别"};
    private int pageSize = 15;
    /**
     * Row offset sent as "offset". It is reset to 0 on a reload and set to pageNum * pageSize on
     * load-more.
     */
    private int pageOffset = 0;
    private int pageNum = 0;//加载到第几页
    private String profType = "";//专业类别，不传查询所有

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_major_employment);
        // mRefreshLayout, tv_datainfo and lv live in this separately inflated layout, so they are
        // found through contentView. They must be assigned before initView and initData use them.
        contentView = LayoutInflater.from(this).inflate(R.layout.init_listview, null);
        mRefreshLayout = (BGARefreshLayout) contentView.findViewById(R.id.rl_modulename_refresh);
        tv_datainfo = (TextView) contentView.findViewById(R.id.tv_datainfo);
        lv = (ListView) contentView.findViewById(R.id.lv);

        ViewUtils.inject(this);
        initView();
        initDropMenu();
        initData();
        // The first page is loaded with an empty profType and the loading flag set.
        getData(true);
        initListener();
    }

    @Override
    public void initView() {
        title.setText("看专业就业");
        BGARefreshUtils.initRefreshLayout(this, mRefreshLayout, this);
    }

    private void initListener() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The tapped position indexes list directly, and the row's profCode is handed to
                // MajorDetailActivity.
                bundle.putString("MajorDetailActivity", list.get(position).profCode);
                openActivity(MajorDetailActivity.class, bundle);
            }
        });
    }

    @Override
    public void initData() {
        list = new ArrayList<>();
        adapter = new EmploymentMajorAdapter(list);
        lv.setAdapter(adapter);
    }

    private void initDropMenu() {
        popupViews = new ArrayList<>();
        // This local ListView is the drop-down popup. It shadows the lv field, which holds the
        // result list.
        final ListView lv = new ListView(this);
        adapter1 = new SchoolListConditionAdapter(Configer.majorStr);
        lv.setDividerHeight(0);//去掉ListView下划线
        lv.setAdapter(adapter1);
        adapter1.setPosition(0);//默认选中第一项
        popupViews.add(lv);

        // contentView is placed under the menu, so the result list is shown as the menu's content.
        downMenu.setDropDownMenu(Arrays.asList(titleArrary), popupViews, contentView);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                downMenu.setTabText(Configer.majorStr[position]);
                downMenu.closeMenu();
                adapter1.setPosition(position);
                adapter1.notifyDataSetChanged();

                // The category code is looked up at the same index as the label shown in the tab.
                profType = Configer.majorCode[position];

                clearAndGetdata(true);

            }
        });
    }

    private void getData(boolean isShow) {
        String url = UrlConfiger.MAJOREMPLOYMENT;
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        request.add("offset", pageOffset);
        request.add("limit", pageSize);
        // An empty profType is sent as "", which the field's note says queries all categories.
        request.add("condition[profType]", profType);
        HttpUtilManager.getInstance().doPostData(this, isShow, UrlConfiger.MAJOREMPLOYMENT_WHAT, request, this);
    }

    @Override
    public void onSucceed(int what, Response response) {
        super.onSucceed(what, response);
        try {
            switch (what) {
                case UrlConfiger.MAJOREMPLOYMENT_WHAT:
                    // Only the "rows" array of the reply is read, and its objects are parsed one
                    // by one.
                    JSONArray array = new JSONObject(response.get().toString()).getJSONArray("rows");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject rowObject = array.getJSONObject(i);
                        WatchEmpSelecteMajorlInfo info = GsonHelp.getJsonData(rowObject.toString(), WatchEmpSelecteMajorlInfo.class);
                        list.add(info);
                    }
                    // pageNum grows only when a page returns rows. An empty load-more therefore
                    // leaves the offset unchanged, and the next attempt asks for the same page
                    // again.
                    if (array.length() > 0) {
                        pageNum++;
                    }
                    adapter.notifyDataSetChanged();
                    // Both indicators are stopped whichever action started the request.
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                    // An empty result hides the refresh layout and shows the no-data text instead.
                    if (list.size() == 0) {
                        tv_datainfo.setVisibility(View.VISIBLE);
                        mRefreshLayout.setVisibility(View.GONE);
                    } else {
                        tv_datainfo.setVisibility(View.GONE);
                        mRefreshLayout.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On a parse error the indicators still stop, and the list keeps what it already had.
            mRefreshLayout.endRefreshing();
            mRefreshLayout.endLoadingMore();
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        clearAndGetdata(false);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // For example, after two non-empty pages pageNum is 2, so the offset is 2 * 15 = 30.
        pageOffset = pageNum * pageSize;
        getData(false);
        // Returning false lets the layout run its own loading-more state, which onSucceed ends.
        return false;
    }

    private void clearAndGetdata(boolean isShow) {
        // The list is cleared before the request so that rows from the new query are not appended
        // to the old ones. pageNum and pageOffset are reset so the first page is fetched again.
        list.clear();
        adapter.notifyDataSetChanged();
        pageNum = 0;//重置数据初始化
        pageOffset = 0;
        getData(isShow);
    }

    @OnClick(R.id.back_btn)
    public void back(View v) {
        finish();
    }

}
