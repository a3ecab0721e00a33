/*
 * Lets the user pick a source province, a major, a subject type and a year, then queries the
 * enrollment plan for that major and lists the rows. Each picker writes its display text into a
 * TextView and keeps the value sent to the server in that view's hint, or in subjectCode for the
 * subject type; initData reads those values back. The major is chosen on SearchMajorActivity and
 * returned through onActivityResult. Replies are appended to a list that the adapter shares. The
 * scroll listener moves the result header into a fixed top container once the scroll passes the
 * submit button.
 */
package com.mibelor.gkzy.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.bigkoo.pickerview.OptionsPickerView;
import com.mibelor.gkzy.BaseActivity;
import com.mibelor.gkzy.R;
import com.mibelor.gkzy.adapter.MajorEnorllPlanAdapter;
import com.mibelor.gkzy.configs.Configer;
import com.mibelor.gkzy.configs.UrlConfiger;
import com.mibelor.gkzy.http.ClientRes;
import com.mibelor.gkzy.http.GsonHelp;
import com.mibelor.gkzy.http.HttpUtilManager;
import com.mibelor.gkzy.model.EnrollPlanInfo;
import com.mibelor.gkzy.model.MajorListInfo;
import com.mibelor.gkzy.model.UserInfo;
import com.mibelor.gkzy.utils.ToastUtil;
import com.mibelor.gkzy.utils.Utils;
import com.mibelor.gkzy.wedge.MyScrollView;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MajorEnrollPlanActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate{

	public static final String TAG = "MajorEnrollPlanActivity";
	@ViewInject(R.id.init_title_name)
	TextView title;
	@ViewInject(R.id.major_line_province)
	TextView province;
	@ViewInject(R.id.major_line_major)
	TextView majorTv;
	@ViewInject(R.id.major_line_type)
	TextView typeTv;
	@ViewInject(R.id.major_line_time)
	TextView timeTv;
	@ViewInject(R.id.result)
	LinearLayout result;
	@ViewInject(R.id.result_top)
	LinearLayout result_top;
	@ViewInject(R.id.result_title)
	LinearLayout result_title;
	@ViewInject(R.id.lv)
	ListView lv;
	@ViewInject(R.id.sc)
	MyScrollView sc;
	@ViewInject(R.id.submit)
	TextView submitTv;
	@ViewInject(R.id.rl_modulename_refresh)
	BGARefreshLayout mRefreshLayout;
	@ViewInject(R.id.tv_datainfo)
	TextView tv_datainfo;
	private OptionsPickerView pvOptions;
	private ArrayList<EnrollPlanInfo> list;
	private MajorEnorllPlanAdapter adapter;
	private MajorListInfo majorListInfo;
	private String subjectCode;
	private int bottomLine;//搜索框底部线距离父容器距离
	
	/**
	 * Paging state: load-more sets pageOffset to pageNum*pageSize (e.g. 2*50 = 100), and refresh
	 * resets both to 0.
	 */
	private int pageSize = 50;
	private int pageOffset = 0;
	private int pageNum = 0;
	@OnClick(R.id.init_title_back_img)
	public void back(View v)
	{
		finish();
	}
	
	@OnClick(R.id.major_line_province)
	public void province(View v)
	{
		// The first city entry is dropped from the picker, so picker index i matches cityStr[i+1];
		// this is why the selection handler reads cityCode[options1+1].
		ArrayList<String> OptionsItems1 = new ArrayList<>();
		OptionsItems1.addAll(Arrays.asList(Configer.cityStr));
		OptionsItems1.remove(0);
		OptionsPickerView(OptionsItems1, province);
	}
	
	@OnClick(R.id.major_line_major)
	public void major(View v)
	{
		Bundle bundle = new Bundle();
		// Passes this activity's TAG under the key "SearchMajorActivity"; the chosen major comes
		// back in onActivityResult, matched by requestCode.
		bundle.putString("SearchMajorActivity", TAG);
		openActivityForResult(SearchMajorActivity.class, requestCode, bundle);
	}
	
	@OnClick(R.id.major_line_type)
	public void type(View v)
	{
		OptionsPickerView(Arrays.asList(Configer.specialSubject), typeTv);
	}
	
	@OnClick(R.id.major_line_time)
	public void time(View v)
	{
		OptionsPickerView(Arrays.asList(Configer.Time), timeTv);
	}
	
	@OnClick(R.id.submit)
	public void submit(View v)
	{
		//查询
		String s = province.getText().toString();
		// The major is checked before the province. The province check reads the shown name, while
		// the request sends the hint code.
		if(majorListInfo == null || TextUtils.isEmpty(majorListInfo.profCode))
		{
			ToastUtil.showToast(this, "请选择查询专业");
			return;
		}
		else if(TextUtils.isEmpty(s))
		{
			ToastUtil.showToast(this, "请选择生源地");
			return;
		}
		// Clearing first makes the new query replace the old rows instead of appending to them.
		list.clear();
		adapter.notifyDataSetChanged();
		initData();
	}
	
	public static final int requestCode = 10001;//专业搜索
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_major_enroll_plan);
		ViewUtils.inject(this);
		initView();
		initListener();
	}

	@Override
	public void initView()
	{
		title.setText("专业招生计划");
		list = new ArrayList<>();
		// The province view shows the area name and keeps the area code in its hint for the
		// request.
		province.setText(UserInfo.getInsance().areaCodeName);
		province.setHint(UserInfo.getInsance().areaCode);
		// fenke 1 is shown as 文科 and any other value as 理科. subjectCode starts as the code of
		// the subject shown.
		subjectCode = (UserInfo.getInsance().fenke == 1 ? 1 : 2)+"";
		typeTv.setText(UserInfo.getInsance().fenke == 1?"文科":"理科");
		// The default matches the year picker's first entry: it shows 不限 with an empty hint, and
		// initData sends that hint as scoreYear.
		timeTv.setText("不限");
		timeTv.setHint("");
		// The adapter is given the same list instance, so clearing or appending to list and then
		// calling notifyDataSetChanged updates the rows.
		adapter = new MajorEnorllPlanAdapter(list);
		lv.setAdapter(adapter);
		
		
	}

	private void initListener(){
		sc.setOnScrollChangedListener(new MyScrollView.ScrollChangedListener()
		{
			
			@Override
			public void onScrollChangedListener(int l, int t, int oldl, int oldt)
			{
				
				// The header moves between result (inline) and result_top (pinned). The parent
				// checks are needed because addView throws if the view already has a parent, and
				// index 0 puts it back above the rows.
				if(t >= bottomLine)
				{
					if(result_title.getParent() != result_top)
					{
						result.removeView(result_title);
						result_top.addView(result_title);
					}
				}
				else
				{
					if(result_title.getParent() == result_top)
					{
						result_top.removeView(result_title);
						result.addView(result_title, 0);
					}
				}
			}
		});
	}

	
	@Override
	public void initData()
	{
		String url = UrlConfiger.MAJORENROLLPLAN;
		Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
		// majorListInfo must be non-null here; submit checks this before calling.
		request.add("profCode", majorListInfo.profCode);
		request.add("province", province.getHint().toString());
		request.add("fenke", subjectCode);
		request.add("scoreYear", timeTv.getHint().toString());
		// MAJORENROLLPLAN_WHAT is the request code that onSucceed matches for this reply.
		HttpUtilManager.getInstance().doPostData(this, false, UrlConfiger.MAJORENROLLPLAN_WHAT, request, this);
	
	}

	
	private void OptionsPickerView(final List<String> options1Items, final TextView tv)
	{
		// The keyboard is hidden first so it does not cover the picker.
		hideSoftInputFromWindow(this);
		// 弹出选择器
		pvOptions = new OptionsPickerView.Builder(this,
				new OptionsPickerView.OnOptionsSelectListener()
				{
					@Override
					public void onOptionsSelect(int options1, int option2, int options3, View v)
					{
						// 返回的分别是三个级别的选中位置
						tv.setText(options1Items.get(options1));
						// The target is found by comparing view identity. For the year, index 0
						// (不限) stores an empty hint and any other index stores the year text
						// itself. For the type, subjectCode is taken from specialCode at the same
						// index. For the province, the index is shifted by one, e.g. option 0
						// gives cityCode[1].
						if(tv == timeTv)
						{
							if(options1 == 0)
							{
								//不限
								tv.setHint("");
							}
							else
							{
								tv.setHint(options1Items.get(options1));
							}
						}
						else if(tv == typeTv)
						{
							//专业类型
							subjectCode = Configer.specialCode[options1];
						}
						else
						{
							tv.setHint(Configer.cityCode[options1+1]);
						}
					}
				}).setLineSpacingMultiplier(1.5f).setCancelColor(Color.parseColor("#EACC20")).setSubmitColor(Color.parseColor("#EACC20"))
				.setTextColorCenter(Color.parseColor("#EACC20")).build();
		// Single-level picker: the second and third option lists are null.
		pvOptions.setPicker(options1Items,null,null);
		pvOptions.show();
	}

	
	@Override
	public void onSucceed(int what, Response response)
	{
		super.onSucceed(what, response);
		switch (what)
		{
			case UrlConfiger.MAJORENROLLPLAN_WHAT:
				try 
				{
					ClientRes<ArrayList<EnrollPlanInfo>> res = GsonHelp.getJsonData(response.get().toString(), new TypeToken<ClientRes<ArrayList<EnrollPlanInfo>>>(){}.getType());
					if(res.success)
					{
						//成功
						// Results are appended. Refresh and submit clear the list first.
						list.addAll(res.obj);
					}
					// This runs even when success is false, so any reply that parses still redraws
					// the list and stops the refresh and load-more indicators.
					adapter.notifyDataSetChanged();
					Utils.setListViewHeightBasedOnChildren(lv);
					mRefreshLayout.endRefreshing();
					mRefreshLayout.endLoadingMore();
					
					result.setVisibility(View.VISIBLE);
					// An empty result hides the refresh layout and shows the no-data message in
					// its place.
					if(list.size() == 0){
						mRefreshLayout.setVisibility(View.GONE);
						tv_datainfo.setVisibility(View.VISIBLE);
						tv_datainfo.setText("暂无相关专业信息");
					}else{
						tv_datainfo.setVisibility(View.GONE);
						mRefreshLayout.setVisibility(View.VISIBLE);
					}
					
				} catch (Exception e) 
				{
					e.printStackTrace();
					// On a parse failure the indicators are still stopped, and the visibility of
					// the result views stays as it was.
					mRefreshLayout.endRefreshing();
					mRefreshLayout.endLoadingMore();
				}
				break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == MajorEnrollPlanActivity.requestCode && resultCode == RESULT_OK && data != null)
		{
			// The selected major is read from the result extras under this activity's TAG.
			majorListInfo = (MajorListInfo) data.getExtras().getSerializable(TAG);
			
			// Picking a different major hides the old results until the next submit; INVISIBLE
			// keeps their space in the layout. Picking the same name keeps them visible.
			if(majorListInfo != null && !majorListInfo.profName.equals(majorTv.getText().toString())){
				result.setVisibility(View.INVISIBLE);
			}else{
				result.setVisibility(View.VISIBLE);
			}
			majorTv.setText(majorListInfo.profName);
		}
	}

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout)
	{
		// Refresh empties the shared list and resets paging before re-requesting.
		list.clear();
		adapter.notifyDataSetChanged();
		pageNum = 0;
		pageOffset = 0;
		initData();
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout)
	{
		pageOffset = pageNum*pageSize;
		initData();
		return false;
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		if(hasFocus)
		{
			int dimen = getResources().getDimensionPixelSize(R.dimen.margin_size_15);
			
			// The header pins once the scroll passes the submit button's bottom plus a margin,
			// e.g. a bottom of 400 px and a margin of 45 px give 445 px.
			bottomLine = submitTv.getBottom() + dimen;
		}
	}

}
