/*
 * Shows a pageable list of majors with a two-tab drop-down filter, and opens a major's detail
 * screen when a row is tapped. Picking a level fetches that level's filter tree, and the reply
 * builds the two linked pickers. Picking a second-level entry, changing level or pulling to
 * refresh clears the list and requests page one again, while loading more requests the next page.
 * Every page request sends the current sujectType, zhuanyeTwo and name, so a filter must be stored
 * before clearGetData or getMajorInofList runs. Both kinds of reply come back through onSucceed,
 * told apart by their request code.
 */
package com.mibelor.gkzy.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.mibelor.gkzy.BaseActivity;
import com.mibelor.gkzy.R;
import com.mibelor.gkzy.adapter.MajorConditionAdapter;
import com.mibelor.gkzy.adapter.MajorListAdapter;
import com.mibelor.gkzy.adapter.SchoolListConditionAdapter;
import com.mibelor.gkzy.configs.UrlConfiger;
import com.mibelor.gkzy.http.ClientRes;
import com.mibelor.gkzy.http.GsonHelp;
import com.mibelor.gkzy.http.HttpUtilManager;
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

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists majors under two filter tabs, level and then second-level major. Request MAJORLIST_WHAT loads the
 * filter tree for the current level, and request MAJORLISTINFO_WHAT loads one page of majors.
 */
public class MajorListActivity extends BaseActivity implements
		BGARefreshLayout.BGARefreshLayoutDelegate {
	public static final String TAG = "MajorListActivity";
	@ViewInject(R.id.init_title_name)
	TextView title;
	@ViewInject(R.id.init_title_save_tv)
	TextView saveTv;
	@ViewInject(R.id.init_title_right_iv)
	ImageView right_iv;
	@ViewInject(R.id.dropDownMenu)
	DropDownMenu downMenu;
	/**
	 * Tab captions in tab order: the level tab is index 0 and the second-level tab is index 1, the
	 * same indexes the level click handler uses on downMenu.textViews.
	 */
	private String titleArrary[] = { "科类", "专业" };
	/**
	 * Level choices; the click handler maps row 0 to "", row 1 to "11" and row 2 to "13" as the
	 * profLevel code.
	 */
	private String arr1[] = { "不限", "本科", "专科" };
	// 存放筛选条件的View
	private List<View> popupViews;
	// 下拉刷新
	private BGARefreshLayout mRefreshLayout;
	private ListView lv, lv1, lv2;
	private MajorListAdapter adapter;
	private SchoolListConditionAdapter adapter1;
	private MajorConditionAdapter adapter2, adapter3;
	private View contentView;
	private ArrayList<MajorListInfo> list;

	private String name = "";
	private TextView tv_datainfo;
	/**
	 * Cached filter trees, one per level: buxian for no level, benList for "11" and zhuanList for
	 * "13". Each is rebuilt in onSucceed with a 不限 placeholder first, and that placeholder's own
	 * list holds only itself.
	 */
	private ArrayList<MajorInfo> buxian, benList, zhuanList;
	private String zhuanyeTwo = "";// 二级专业
	private String sujectType = "";// 科类
	// 分页相关
	private int pageSize = 15;
	private int pageOffset = 0;
	/**
	 * Counts only pages that returned rows, so an empty reply leaves it unchanged and the next
	 * load more repeats the same offset.
	 */
	private int pageNum = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_major_list);
		// The list layout is inflated on its own and handed to the drop-down menu as its content,
		// so its views are looked up here; ViewUtils.inject fills the @ViewInject fields from the
		// activity layout.
		contentView = LayoutInflater.from(this).inflate(R.layout.init_listview,
				null);
		mRefreshLayout = (BGARefreshLayout) contentView
				.findViewById(R.id.rl_modulename_refresh);
		lv = (ListView) contentView.findViewById(R.id.lv);
		tv_datainfo = (TextView) contentView.findViewById(R.id.tv_datainfo);
		ViewUtils.inject(this);
		initView();
		// initView must run first because it reads name from the intent, and the first MAJORLISTINFO_WHAT
		// request sends name as profName.
		initData();
		initDropMenu();
		initListener();
	}

	private void initListener() {
		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Bundle bundle = new Bundle();
				// The detail screen receives the tapped row's profCode under its own simple class
				// name; position indexes list directly because the adapter shows list.
				bundle.putString(MajorDetailActivity.class.getSimpleName(),
						list.get(position).profCode);
				openActivity(MajorDetailActivity.class, bundle);
			}
		});
	}

	@OnClick(R.id.init_title_back_ll)
	public void back(View view) {
		finish();
	}

	@Override
	public void initView() {
		title.setText("专业大全");
		saveTv.setVisibility(View.GONE);
		right_iv.setVisibility(View.VISIBLE);
		right_iv.setImageResource(R.mipmap.home_page_college_seek);
		BGARefreshUtils.initRefreshLayout(this, mRefreshLayout, this);
		buxian = new ArrayList<MajorInfo>();
		benList = new ArrayList<MajorInfo>();
		zhuanList = new ArrayList<MajorInfo>();
		// Any failure reading the extra, such as an intent with no extras, is caught and leaves
		// name as the empty string.
		try {
			name = getIntent().getExtras().getString(
					MajorListActivity.class.getSimpleName());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@OnClick(R.id.init_title_right_iv)
	public void search(View view) {
		openActivity(SearchMajorActivity.class);
	}

	@Override
	public void initData() {
		list = new ArrayList<MajorListInfo>();
		adapter = new MajorListAdapter(list);
		lv.setAdapter(adapter);

		// Starts with no level: this fetches the unrestricted filter tree and sets sujectType to
		// "" before the first page request below reads it.
		getMajorList("");
		getMajorInofList();
	}

	/**
	 * 初始化下拉筛选菜单
	 */
	private void initDropMenu() {
		popupViews = new ArrayList<View>();
		// This local ListView shadows the lv field; it holds the level choices, while the field
		// holds the results.
		final ListView lv = new ListView(this);
		adapter1 = new SchoolListConditionAdapter(arr1);
		lv.setDividerHeight(0);
		lv.setAdapter(adapter1);
		adapter1.setPosition(0);
		View v = LayoutInflater.from(this).inflate(R.layout.major_list_item,
				null);
		lv1 = (ListView) v.findViewById(R.id.major_lv1);
		lv2 = (ListView) v.findViewById(R.id.major_lv2);

		popupViews.add(lv);
		popupViews.add(v);

		downMenu.setDropDownMenu(Arrays.asList(titleArrary), popupViews,
				contentView);
		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				try {
					// Each level choice fetches its own filter tree; choosing 不限 also clears the
					// second-level filter and resets that tab's caption.
					if (position == 0) {
						zhuanyeTwo = "";
						getMajorList("");
						downMenu.textViews.get(1).setText("专业");
					} else if (position == 1) {
						getMajorList("11");
					} else if (position == 2) {
						getMajorList("13");
					}
					// The tab still shows the previous choice here, because setTabText runs later.
					// The page list reloads only when the choice differs; for example, picking 本科
					// while 本科 is shown only refetches the filter tree.
					String titleTxt = downMenu.textViews.get(0).getText()
							.toString();
					String info = (String) adapter1.getItem(position);
					if (!TextUtils.equals(titleTxt, info)) {
						downMenu.textViews.get(1).setText("专业");
						zhuanyeTwo = "";
						clearGetData();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				adapter1.setPosition(position);
				adapter1.notifyDataSetChanged();
				// The picker adapters exist only once a filter tree reply has arrived.
				if (adapter2 != null) {
					adapter2.notifyDataSetChanged();
					adapter3.notifyDataSetChanged();
				}

				downMenu.setTabText(arr1[position]);
				downMenu.closeMenu();
			}
		});

		lv1.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				try {
					// The tree used matches the level held in sujectType, so tapping row 2 under
					// level "11" shows the children of benList row 2 in the right column.
					if (sujectType == "11") {
						adapter3 = new MajorConditionAdapter(
								benList.get(position).list);
						lv2.setAdapter(adapter3);
					} else if (sujectType == "13") {
						adapter3 = new MajorConditionAdapter(
								zhuanList.get(position).list);
						lv2.setAdapter(adapter3);
					} else {
						adapter3 = new MajorConditionAdapter(
								buxian.get(position).list);
						lv2.setAdapter(adapter3);
					}
					adapter2.setPosition(position);
					adapter2.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		lv2.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The chosen entry's code becomes the profTwoType filter and paging restarts from
				// offset 0; the 不限 row has an empty code, which sends no second-level filter.
				MajorInfo info = (MajorInfo) adapter3.getItem(position);
				downMenu.setTabText(info.name);
				downMenu.closeMenu();
				adapter3.setPosition(position);
				adapter3.notifyDataSetChanged();
				zhuanyeTwo = info.code;
				clearGetData();
			}
		});
	}

	/**
	 * As a side effect this sets sujectType, which later MAJORLISTINFO_WHAT requests send as profLevel.
	 */
	private void getMajorList(String type) {
		sujectType = type;
		String url = UrlConfiger.MAJORLIST;
		Request<String> request = NoHttp.createStringRequest(url,
				RequestMethod.POST);
		// The reply is matched in onSucceed by MAJORLIST_WHAT, where the cached tree it fills
		// depends on sujectType at reply time, not on this argument.
		request.add("profLevel", type);
		HttpUtilManager.getInstance().doPostData(MajorListActivity.this, false,
				UrlConfiger.MAJORLIST_WHAT, request, MajorListActivity.this);
	}

	private void getMajorInofList() {
		try {
			String url = UrlConfiger.MAJORLISTINFO;
			Request<String> request = NoHttp.createStringRequest(url,
					RequestMethod.POST);
			// offset and limit select one page; the second-level code, the name from the intent
			// and the level are sent with every page, so each page keeps the current filters.
			request.add("offset", pageOffset);
			request.add("limit", pageSize);
			String xmString = new String((zhuanyeTwo).getBytes("UTF-8"));
			request.add("condition[profTwoType]", xmString);
			request.add("condition[profName]", name);
			request.add("condition[profLevel]", sujectType);

			HttpUtilManager.getInstance().doPostData(MajorListActivity.this,
					false, UrlConfiger.MAJORLISTINFO_WHAT, request,
					MajorListActivity.this);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSucceed(int what, Response response) {
		super.onSucceed(what, response);
		switch (what) {
		case UrlConfiger.MAJORLIST_WHAT:// 列表信息
			try {
				ClientRes res = GsonHelp
						.getJsonData(
								response.get().toString(),
								new TypeToken<ClientRes<ArrayList<MajorInfo>>>() {
								}.getType());
				// When success is false nothing changes, so the pickers keep their previous tree.
				if (res.success) {
					ArrayList<MajorInfo> infos = (ArrayList<MajorInfo>) res.obj;
					// Each branch rebuilds one cached tree with the placeholder first and the
					// server rows after it, so server row i sits at picker row i + 1.
					if (sujectType == "11") {
						benList.clear();
						MajorInfo ii = new MajorInfo();
						ii.name = "不限";
						ii.code = "";
						ii.list = new ArrayList<MajorInfo>();
						ii.list.add(ii);
						benList.add(ii);

						benList.addAll(infos);
						adapter2 = new MajorConditionAdapter(benList);
						lv1.setAdapter(adapter2);
						adapter3 = new MajorConditionAdapter(
								benList.get(0).list);
						lv2.setAdapter(adapter3);
					} else if (sujectType == "13") {
						zhuanList.clear();

						MajorInfo ii = new MajorInfo();
						ii.name = "不限";
						ii.code = "";
						ii.list = new ArrayList<MajorInfo>();
						ii.list.add(ii);
						zhuanList.add(ii);

						zhuanList.addAll(infos);
						adapter2 = new MajorConditionAdapter(zhuanList);
						lv1.setAdapter(adapter2);
						adapter3 = new MajorConditionAdapter(zhuanList.get(0).list);
						lv2.setAdapter(adapter3);
					} else {
						buxian.clear();
						MajorInfo ii = new MajorInfo();
						ii.name = "不限";
						ii.code = "";
						ii.list = new ArrayList<MajorInfo>();
						ii.list.add(ii);
						buxian.add(ii);

						buxian.addAll(infos);
						adapter2 = new MajorConditionAdapter(buxian);
						lv1.setAdapter(adapter2);
						adapter3 = new MajorConditionAdapter(
								buxian.get(0).list);
						lv2.setAdapter(adapter3);
					}
					// The first column marks row 0, and the second column gets -1, which is
					// outside any row index.
					adapter2.setPosition(0);
					adapter3.setPosition(-1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case UrlConfiger.MAJORLISTINFO_WHAT:// 列表信息
			try {
				MajorListInfo info = GsonHelp.getJsonData(response.get()
						.toString(), MajorListInfo.class);
				// Rows are appended, so starting over needs list cleared first, which clearGetData
				// does.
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
				mRefreshLayout.endRefreshing();
				mRefreshLayout.endLoadingMore();
			}
			break;
		}
	}

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		clearGetData();
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		// Next offset from the pages already received: with pageNum 1 and pageSize 15, this asks
		// for rows from offset 15.
		pageOffset = (pageNum * pageSize);
		getMajorInofList();
		return false;
	}

	/**
	 * 清空数据重新加载
	 */
	private void clearGetData() {
		// The list is emptied and the adapter told before the request goes out, so old rows vanish
		// at once; offset 0 makes the reply page one.
		list.clear();
		adapter.notifyDataSetChanged();
		pageNum = 0;
		pageOffset = 0;
		getMajorInofList();
	}
}
