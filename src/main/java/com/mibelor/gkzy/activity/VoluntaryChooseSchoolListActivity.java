/*
 * Lets the user pick a school for one row of a preference table. It receives that row and the full
 * table through Intent extras, notes which rows already have a school, and posts a search for
 * schools in the row's batch. The reply is parsed into the adapter's list, leaving out schools
 * already chosen in the table. Tapping a school copies its fields onto the received row and
 * returns that row as the activity result, under the key VoluntaryChooseSchoolActivity reads.
 */
package com.mibelor.gkzy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.mibelor.gkzy.BaseActivity;
import com.mibelor.gkzy.R;
import com.mibelor.gkzy.adapter.VoluntarySchoolAdapter;
import com.mibelor.gkzy.configs.UrlConfiger;
import com.mibelor.gkzy.http.HttpUtilManager;
import com.mibelor.gkzy.model.VoluntaryChooseSchoolInfo;
import com.mibelor.gkzy.wedge.ClearEditText;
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

public class VoluntaryChooseSchoolListActivity extends BaseActivity {
	
	public static final String TAG = VoluntaryChooseSchoolListActivity.class.getSimpleName();
	/**
	 * Extra key for the full table list, passed alongside the row being filled.
	 */
	public static final String TAG_LIST = "MajorSelectedListActivity_list";
	@ViewInject(R.id.init_title_name)
	TextView title;
	@ViewInject(R.id.searchEt)
	ClearEditText searchEt;
	@ViewInject(R.id.lv)
	ListView lv;
	@ViewInject(R.id.tv_datainfo)
	TextView tv_datainfo;
	@ViewInject(R.id.rl_modulename_refresh)
	BGARefreshLayout mRefreshLayout;
	
	/**
	 * list feeds the adapter, allSchoolInfos is the whole table, and chooseSchoolInfos holds only
	 * the rows that already have a schoolId.
	 */
	private ArrayList<VoluntaryChooseSchoolInfo> list,allSchoolInfos,chooseSchoolInfos;
	private VoluntarySchoolAdapter adapter;
	/**
	 * The row being filled. Its piciCode and voNumber drive the search, and it is returned
	 * carrying the chosen school's fields.
	 */
	private VoluntaryChooseSchoolInfo info;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voluntary_choose_school_list);
		ViewUtils.inject(this);
		initView();
		initListener();
		initData();
	}

	@Override
	public void initView() { 
		title.setText("选择院校");
		list = new ArrayList<VoluntaryChooseSchoolInfo>();
		allSchoolInfos = new ArrayList<VoluntaryChooseSchoolInfo>();
		chooseSchoolInfos = new ArrayList<VoluntaryChooseSchoolInfo>();
		
		info = (VoluntaryChooseSchoolInfo) getIntent().getExtras().getSerializable(VoluntaryChooseSchoolListActivity.class.getSimpleName());
		allSchoolInfos = (ArrayList<VoluntaryChooseSchoolInfo>) getIntent().getExtras().getSerializable(VoluntaryChooseSchoolListActivity.TAG_LIST);
		// Example: a table of 6 rows where 2 have schoolIds yields 2 entries in chooseSchoolInfos.
		for(int i = 0;i < allSchoolInfos.size();i ++){
			if(!TextUtils.isEmpty(allSchoolInfos.get(i).schoolId)){
				chooseSchoolInfos.add(allSchoolInfos.get(i));
			}
		}
	}

	@Override
	public void initData() {
		adapter = new VoluntarySchoolAdapter(list);
		lv.setAdapter(adapter);
		// The first request is sent with whatever text the search field holds.
		getData();
	}
	
	private void initListener(){
		searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean isOk = false;
                // Only the IME search action triggers a query. list is cleared first because
                // onSucceed appends to it rather than replacing it.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                	hideSoftInputFromWindow(VoluntaryChooseSchoolListActivity.this);
                	list.clear();
                	adapter.notifyDataSetChanged();
                	getData();
                    isOk = true;
                }

                return isOk;
			}
		});
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(VoluntaryChooseSchoolListActivity.this, VoluntaryChooseSchoolActivity.class);
                Bundle bundle = new Bundle();
                VoluntaryChooseSchoolInfo schoolInfo = list.get(position);
                // Only these display fields are overwritten, so the row keeps its position,
                // voNumber, piciCode and major slots.
                info.name = schoolInfo.name;
                info.gailv = schoolInfo.gailv;
                info.score = schoolInfo.score+"";
                info.schoolId = schoolInfo.schoolId;
                info.ranking = schoolInfo.ranking;
                info.img = schoolInfo.img;
                info.province = schoolInfo.province;
                // This key must match the one VoluntaryChooseSchoolActivity.onActivityResult
                // reads.
                bundle.putSerializable(VoluntaryChooseSchoolActivity.class.getSimpleName(), info);
                intent.putExtras(bundle);
                setResult(RESULT_OK,intent);
                finish();
			}
		});
	}
	
	private void getData(){
		try {
			
			String url = UrlConfiger.SELECTSCHOOL;
			Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
			// Search parameters are the row's batch code, the table number, a fixed type of 1 and
			// the name filter.
			request.add("batch", info.piciCode);
			request.add("volOrder", info.voNumber);
			request.add("type", 1);
			request.add("schoolName",searchEt.getText().toString());
			HttpUtilManager.getInstance().doPostData(this, false, UrlConfiger.SELECTSCHOOL_WHAT, request,this);
		} catch (Exception e) {
			e.printStackTrace();
			
		}
	}
	
	@OnClick(R.id.right_bt)
	public void back(View view) {
		finish();
	}
	
	@Override
	public void onSucceed(int what, Response response) {
		super.onSucceed(what, response);
		switch (what) {
		case UrlConfiger.SELECTSCHOOL_WHAT:
			try {
				JSONObject object = new JSONObject(response.get().toString());
				// Only a reply whose success flag is true is parsed. Any other reply leaves list
				// unchanged and falls through to the empty check.
				if(object.getBoolean("success")){
					JSONArray array = object.getJSONArray("obj");
					for (int i = 0; i < array.length(); i++) {
						JSONObject object2 = array.getJSONObject(i);
						VoluntaryChooseSchoolInfo info = new VoluntaryChooseSchoolInfo();
						// Every field is read with getString, so a missing key throws and the
						// catch block shows the empty view.
						info.name = object2.getString("schoolName");
						info.schoolId = object2.getString("scholCode");
						info.score = object2.getString("scoreMin");
						info.province = object2.getString("province");
						info.gailv = object2.getString("luqugailv");
						info.ranking = object2.getString("schoolZhpm");
						info.img = object2.getString("schoolLogurl");
						list.add(info);
						// A school already chosen in the table is removed right after being added.
						// Example: if the chosen ids are {A} and the reply lists A and B, only B
						// stays.
						for (int j = 0; j < chooseSchoolInfos.size(); j++) {
							if(chooseSchoolInfos.get(j).schoolId.equals(info.schoolId)){
								list.remove(info);
							}
						}
					}
				}
				// The empty view tracks the list size once the reply is read.
				if(list.size() == 0){
					tv_datainfo.setVisibility(View.VISIBLE);
					mRefreshLayout.setVisibility(View.GONE);
				}else{
					tv_datainfo.setVisibility(View.GONE);
					mRefreshLayout.setVisibility(View.VISIBLE);
				}
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
				tv_datainfo.setVisibility(View.VISIBLE);
				mRefreshLayout.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}
}
