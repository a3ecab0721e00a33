/*
 * Shows a paged, pull-to-refresh list of professors fetched from the server. Pages are requested
 * with an offset and limit. Each response's rows are appended to the shared list behind the
 * adapter. Pull-to-refresh clears the list and resets paging to the start. Load-more computes the
 * next offset from the number of pages already received. When the list is empty, the refresh
 * layout is hidden and a no-data view is shown.
 */
package com.mibelor.gkzy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.mibelor.gkzy.BaseActivity;
import com.mibelor.gkzy.R;
import com.mibelor.gkzy.adapter.PerfessorAppoinmentAdapter;
import com.mibelor.gkzy.configs.UrlConfiger;
import com.mibelor.gkzy.http.GsonHelp;
import com.mibelor.gkzy.http.HttpUtilManager;
import com.mibelor.gkzy.model.ProfessorInfo;
import com.mibelor.gkzy.utils.BGARefreshUtils;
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
 * 专家预约列表
 * 
 */

public class ProfessorAppointmentActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate{

	public static String teacherId;// 专家ID
	
	@OnClick({R.id.init_img_back})
	public void back(View v){
		finish();
	}
	
	@ViewInject(R.id.init_title_name)
	TextView title;
	@ViewInject(R.id.lv)
	ListView lv;
	@ViewInject(R.id.tv_datainfo)
	TextView tv_datainfo;
	@ViewInject(R.id.rl_modulename_refresh)
	BGARefreshLayout mRefreshLayout;
	
	private PerfessorAppoinmentAdapter adapter;
	private ArrayList<ProfessorInfo> list;
	/**
	 * Also used to compute pageOffset, so it must match the limit sent in getData.
	 */
	private int pageSize = 10;//默认请求的数量
	private int pageOffset = 0;//默认请求的起始位置
	/**
	 * Counts only non-empty pages received. Load-more turns it into the next offset.
	 */
	private int pageNum = 0;//已加载的页数
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_professor_appointment);
		ViewUtils.inject(this);
		initView();
		initData();
		// Only the first load shows the request dialog. Refresh and load-more pass false and rely
		// on the refresh layout's own indicators.
		getData(true);
	}

	@Override
	public void initView() {
		title.setText("专家预约");
		BGARefreshUtils.initRefreshLayout(ProfessorAppointmentActivity.this, mRefreshLayout, this);
		list = new ArrayList<>();
	}

	@Override
	public void initData() {
		adapter = new PerfessorAppoinmentAdapter(this, list);
		lv.setAdapter(adapter);
		
	}
	
	/**
	 * 获取数据
	 * @param showDialog 是否显示dialog
	 */
	private void getData(boolean showDialog){
		String url = UrlConfiger.TEACHERLIST;
		Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
		// The offset is an item index, not a page number. For example, the third page is requested
		// with offset 20.
		request.add("offset", pageOffset);// 偏移值
		request.add("limit", pageSize);// 每页显示条数
		request.add("search", "");
		HttpUtilManager.getInstance().doPostData(this, showDialog, UrlConfiger.TEACHERLIST_WHAT, request, this);
	}
	
	@Override
	public void onSucceed(int what, Response response) {
		super.onSucceed(what, response);
		switch (what) {
			case UrlConfiger.TEACHERLIST_WHAT:// 专家列表
				try {
					// Expects a JSON object whose "rows" array holds one professor per element.
					// Each element is converted separately with Gson.
					JSONArray array = new JSONObject(response.get().toString()).getJSONArray("rows");
					for(int i = 0; i < array.length(); i++){
						JSONObject object = array.getJSONObject(i);
						ProfessorInfo info = GsonHelp.getJsonData(object.toString(), ProfessorInfo.class);
						list.add(info);
					}
					// Advances only on a non-empty page. After an empty page, the next load-more
					// requests the same offset again.
					if (array.length() > 0) {
						pageNum += 1;// 如果请求成功 pageNum值加1
					}
					adapter.notifyDataSetChanged();
					// Both indicators are ended because this one handler serves the initial load,
					// refresh and load-more.
					mRefreshLayout.endRefreshing();
					mRefreshLayout.endLoadingMore();
					if (list.size() == 0) {
						tv_datainfo.setVisibility(View.VISIBLE);
						mRefreshLayout.setVisibility(View.GONE);
					} else {
						tv_datainfo.setVisibility(View.GONE);
						mRefreshLayout.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Stops the indicators even when parsing fails, so the layout does not stay in
					// its loading state. pageNum is left unchanged.
					mRefreshLayout.endRefreshing();
					mRefreshLayout.endLoadingMore();
				}
				break;
		}
	}

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		// Clears the list and resets paging before the request, so the refreshed rows replace the
		// old ones instead of being appended.
		list.clear();
		adapter.notifyDataSetChanged();
		pageNum = 0;
		pageOffset = 0;
		getData(false);
		
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		// For example, after two full pages pageNum is 2 and the next request starts at offset 20.
		pageOffset = pageNum * pageSize;
		getData(false);
		return false;
	}
}
