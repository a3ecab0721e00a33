/*
 * Same paged news list as the menuId 1 tab, here filtered to menuId 2 and reusing the
 * fragment_news_1 layout. initView sets up the refresh layout as delegate, binds the adapter to
 * the list and fires the first request. onSucceed appends each non-empty page under NEWSLIST_WHAT
 * and ends the refresh and load-more indicators. Pull-down resets paging to zero, and load-more
 * derives the next offset from pageNum; row taps open the details screen.
 */
package com.mibelor.gkzy.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.mibelor.gkzy.BaseFragment;
import com.mibelor.gkzy.R;
import com.mibelor.gkzy.activity.NewsDetailsActivity;
import com.mibelor.gkzy.adapter.ExamStrategyAdapter;
import com.mibelor.gkzy.configs.UrlConfiger;
import com.mibelor.gkzy.http.GsonHelp;
import com.mibelor.gkzy.http.HttpUtilManager;
import com.mibelor.gkzy.model.NewsInfo;
import com.mibelor.gkzy.utils.BGARefreshUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

public class NewsFragment_2 extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate{

    /**
     * Cached fragment returned by newInstance until onDestroy sets it to null.
     */
    private static NewsFragment_2 instance;

    @ViewInject(R.id.lv)
    ListView lv;
    @ViewInject(R.id.tv_datainfo)
    TextView tv_datainfo;
    @ViewInject(R.id.rl_modulename_refresh)
    BGARefreshLayout mRefreshLayout;

    private ExamStrategyAdapter adapter;
    private ArrayList<NewsInfo> list;
    /**
     * Page size sent as limit.
     */
    private int pageSize = 10;
    private int pageOffset = 0;
    /**
     * Counts pages that returned rows; reset by pull-down.
     */
    private int pageNum = 0;

    public static NewsFragment_2 newInstance(){
        if (instance == null) {
            instance = new NewsFragment_2();
        }
        return instance;
    }

    @Override
    public int getLayoutResId() {
        // Uses the same layout as the first news tab, so the injected view ids match.
        return R.layout.fragment_news_1;
    }

    @Override
    public void initView(View view) {
        ViewUtils.inject(this,view);

        // Must come before initData so the refresh layout is ready when the first reply ends its
        // indicators.
        BGARefreshUtils.initRefreshLayout(getActivity(), mRefreshLayout, this);

        list = new ArrayList<>();
        adapter = new ExamStrategyAdapter(list);
        lv.setAdapter(adapter);

        initData();

        initListener();
    }

    private void initListener(){

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Bundle bundle = new Bundle();
                // Passes the tapped item to the details screen under this key.
                bundle.putSerializable("NewsDetailsActivity",list.get(position));
                openActivity(NewsDetailsActivity.class, bundle);
            }
        });

    }

    private void initData(){
        String url = UrlConfiger.NEWSLIST;
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        request.add("offset", pageOffset);
        request.add("limit", pageSize);
        // Category filter for this tab.
        request.add("condition[menuId]",2);
        // Same request code as the other news tabs, so onSucceed handles it in the NEWSLIST_WHAT
        // branch.
        HttpUtilManager.getInstance().doPostData(getActivity(), false, UrlConfiger.NEWSLIST_WHAT, request, this);
    }

    @Override
    public void onSucceed(int what, Response response) {
        super.onSucceed(what, response);
        switch (what){
            case UrlConfiger.NEWSLIST_WHAT:
                try {

                    NewsInfo info = GsonHelp.getJsonData(response.get().toString(), NewsInfo.class);
                    // pageNum advances only when rows arrive, so an empty page does not push the
                    // offset forward.
                    if (!info.rows.isEmpty()) {
                        pageNum++;
                        list.addAll(info.rows);
                    }
                    adapter.notifyDataSetChanged();
                    // Ended on every parsed reply, whichever gesture started the request.
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                    // The placeholder replaces the refresh layout only while the list holds no
                    // rows.
                    if(list.size()==0){
                        tv_datainfo.setText("暂无新闻数据！");
                        tv_datainfo.setVisibility(View.VISIBLE);
                        mRefreshLayout.setVisibility(View.GONE);
                    }else {
                        tv_datainfo.setVisibility(View.GONE);
                        mRefreshLayout.setVisibility(View.VISIBLE);
                    }

                }catch (Exception e){
                    // On a failed parse, the list is left as is and only the indicators are
                    // stopped.
                    e.printStackTrace();
                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                }

                break;

            default:
                break;
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // List and paging reset together, so the next reply starts again from the first item.
        list.clear();
        adapter.notifyDataSetChanged();
        pageNum = 0;
        pageOffset = 0;
        initData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Example: pageNum 2 gives offset 20, the 21st record onward.
        pageOffset = pageNum * pageSize;
        initData();
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the static reference so newInstance builds a new fragment next time.
        instance = null;
    }
}
