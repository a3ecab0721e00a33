/*
 * Shows a pageable ranked list of majors that can be narrowed by one level filter, and opens a
 * major's detail screen when a row is tapped. Picking a level stores its code in subjectCode and
 * restarts paging. getData sends that code with the current offset, and onSucceed appends the
 * returned rows. Pull to refresh restarts from offset 0, while load more advances by one page.
 */
package com.mibelor.gkzy.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.mibelor.gkzy.BaseActivity;
import com.mibelor.gkzy.R;
import com.mibelor.gkzy.adapter.MajorRankingListAdapter;
import com.mibelor.gkzy.adapter.SchoolListConditionAdapter;
import com.mibelor.gkzy.configs.UrlConfiger;
import com.mibelor.gkzy.http.GsonHelp;
import com.mibelor.gkzy.http.HttpUtilManager;
import com.mibelor.gkzy.model.MajorListInfo;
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
 * Ranked list of majors filtered by a single level tab. Results arrive as request MAJORRANKINGINFO_WHAT and are
 * paged the same way as the major list.
 */
public class MajorRankingActivity extends BaseActivity implements
BGARefreshLayout.BGARefreshLayoutDelegate {
	@ViewInject(R.id.init_title_name)
	TextView title;
	@ViewInject(R.id.dropDownMenu)
	DropDownMenu downMenu;
	/**
	 * A single tab, so the menu gets a single popup view.
	 */
	private String titleArrary[] = { "科类" };
	private String arr1[] = { "不限","本科", "专科" };
	// 存放筛选条件的View
	private List<View> popupViews;
	// 下拉刷新
	private BGARefreshLayout mRefreshLayout;
	private ListView lv;
	private MajorRankingListAdapter adapter;
	private SchoolListConditionAdapter adapter1;
	private View contentView;
	private ArrayList<MajorListInfo> list;

	private TextView tv_datainfo;
	// 科类
	private String subjectCode;
	// 分页相关
	private int pageSize = 15;
	private int pageOffset = 0;
	/**
	 * Counts only pages that returned rows; the next load more uses pageNum * pageSize as its
	 * offset.
	 */
	private int pageNum = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_major_ranking);
		contentView = LayoutInflater.from(this).inflate(R.layout.init_listview,
				null);
		// These views live in the content layout inflated on its own for the drop-down menu, so
		// they are looked up here rather than injected.
		mRefreshLayout = (BGARefreshLayout) contentView.findViewById(R.id.rl_modulename_refresh);
		lv = (ListView) contentView.findViewById(R.id.lv);
		tv_datainfo = (TextView) contentView.findViewById(R.id.tv_datainfo);
		ViewUtils.inject(this);
		initView();
		initDropMenu();
		getData(false);
		initListener();
	}

	@OnClick(R.id.init_title_back_ll)
	public void back(View view) {
		finish();
	}

	@Override
	public void initView() {
		title.setText("专业排行");
		BGARefreshUtils.initRefreshLayout(this, mRefreshLayout, this);
		// initData runs inside initView, so list and adapter exist before onCreate's first getData
		// appends to them.
		initData();
	}

	private void initListener(){
		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				Bundle bundle = new Bundle();
				// The detail screen receives the tapped row's profCode under its own simple class
				// name.
				bundle.putString(MajorDetailActivity.class.getSimpleName(), list.get(position).profCode);
				openActivity(MajorDetailActivity.class,bundle);
			}
		});
	}

	@Override
	public void initData() {
		list = new ArrayList<MajorListInfo>();
		adapter = new MajorRankingListAdapter(list);
		lv.setAdapter(adapter);
	}

	/**
	 * 初始化下拉筛选菜单
	 */
	private void initDropMenu() {
		popupViews = new ArrayList<View>();
		final ListView lv = new ListView(this);
		adapter1 = new SchoolListConditionAdapter(arr1);
		lv.setDividerHeight(0);
		lv.setAdapter(adapter1);
		adapter1.setPosition(0);

		popupViews.add(lv);

		downMenu.setDropDownMenu(Arrays.asList(titleArrary), popupViews,
				contentView);
		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Every pick, even the one already shown, clears the list and reloads from offset
				// 0.
				downMenu.setTabText(arr1[position]);
				downMenu.closeMenu();
				adapter1.setPosition(position);
				// Row 0 sends an empty code, and rows 1 and 2 send "11" and "13".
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
					default:
						break;
				}
				clearAndgetData();
			}
		});
	}

	private void getData(boolean isDialog) {
		String url = UrlConfiger.MAJORRANKINGINFO;
		Request<String> request = NoHttp.createStringRequest(url,
				RequestMethod.POST);
		request.add("offset", pageOffset);
		request.add("limit", pageSize);
		// search, profType and scoreYear are always sent empty, so only the level and the page
		// vary between requests.
		request.add("search", "");
		request.add("condition[profLevel]", subjectCode);
		request.add("condition[profType]", "");
		request.add("condition[scoreYear]", "");
		HttpUtilManager.getInstance().doPostData(MajorRankingActivity.this,
				isDialog, UrlConfiger.MAJORRANKINGINFO_WHAT, request,
				MajorRankingActivity.this);
	}

	@Override
	public void onSucceed(int what, Response response) {
		super.onSucceed(what, response);
		switch (what) {
			case UrlConfiger.MAJORRANKINGINFO_WHAT:// 列表信息
				try {
					MajorListInfo info = GsonHelp.getJsonData(response.get()
							.toString(), MajorListInfo.class);
					// An empty page is not counted, so the next load more asks for the same offset
					// again.
					if (!info.rows.isEmpty()) {
						pageNum++;
						list.addAll(info.rows);
					}
					adapter.notifyDataSetChanged();
					mRefreshLayout.endRefreshing();
					mRefreshLayout.endLoadingMore();
					// With no rows at all, the empty-data text replaces the list and the refresh
					// layout is hidden.
					if (list.size() == 0) {
						tv_datainfo.setVisibility(View.VISIBLE);
						mRefreshLayout.setVisibility(View.GONE);
					} else {
						tv_datainfo.setVisibility(View.GONE);
						mRefreshLayout.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// After a parse failure, both indicators are still stopped.
					mRefreshLayout.endRefreshing();
					mRefreshLayout.endLoadingMore();
				}
				break;
		}
	}

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		clearAndgetData();
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		// For example, after three non-empty pages this requests offset 45.
		pageOffset = (pageNum * pageSize);
		getData(false);
		return false;
	}
	/**
	 * 清空数据重新加载
	 */
	private void clearAndgetData() {
		// Clearing and notifying first makes the old rows vanish before page one arrives.
		list.clear();
		adapter.notifyDataSetChanged();
		pageNum = 0;
		pageOffset = 0;
		getData(false);
	}
}
