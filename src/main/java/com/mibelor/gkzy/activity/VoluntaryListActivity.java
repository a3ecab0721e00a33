/*
 * Fetches the user's saved preference tables from the server once on creation and lists them. It
 * switches to an empty-state view when the reply is empty, unsuccessful or unreadable.
 */
package com.mibelor.gkzy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mibelor.gkzy.BaseActivity;
import com.mibelor.gkzy.R;
import com.mibelor.gkzy.adapter.CollectionVoluntaryAdapter;
import com.mibelor.gkzy.configs.UrlConfiger;
import com.mibelor.gkzy.http.ClientRes;
import com.mibelor.gkzy.http.GsonHelp;
import com.mibelor.gkzy.http.HttpUtilManager;
import com.mibelor.gkzy.model.CollectionVoluntaryInfo;
import com.mibelor.gkzy.utils.SysApplication;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

public class VoluntaryListActivity extends BaseActivity {

	@ViewInject(R.id.init_title_name)
	TextView title;
	@ViewInject(R.id.lv)
	ListView lv;
	@ViewInject(R.id.tv_datainfo)
	TextView tv_datainfo;
	
	private CollectionVoluntaryAdapter adapter;
	/**
	 * Adapter's backing list; each reply is appended to it.
	 */
	private ArrayList<CollectionVoluntaryInfo> list;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voluntary_list);
		ViewUtils.inject(this);
		initView();
		initData();
	}

	@Override
	public void initView() { 
		title.setText("志愿表");
		list = new ArrayList<CollectionVoluntaryInfo>();
		adapter = new CollectionVoluntaryAdapter(list);
		lv.setAdapter(adapter);
	}

	@Override
	public void initData() {
		String url = UrlConfiger.COLLECTIONVOLUNTARYLIST;
		// The request carries no parameters.
		Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
		// Request code COLLECTIONVOLUNTARYLIST_WHAT must match the case in onSucceed.
		HttpUtilManager.getInstance().doPostData(this, true, UrlConfiger.COLLECTIONVOLUNTARYLIST_WHAT, request, this);
	}
	
	@OnClick(R.id.right_bt)
	public void back(View view) {
		// The title button calls SysApplication.exit() instead of finishing only this screen.
		SysApplication.getInstance().exit();
	}
	
	@Override
	public void onSucceed(int what, Response response) {
		super.onSucceed(what, response);
		switch (what) {
		case UrlConfiger.COLLECTIONVOLUNTARYLIST_WHAT:
			try {
				ClientRes<ArrayList<CollectionVoluntaryInfo>> res = GsonHelp.getJsonData(response.get().toString(), new TypeToken<ClientRes<ArrayList<CollectionVoluntaryInfo>>>() {
				}.getType());
				// A successful reply appends obj and sets the empty view from the resulting size.
				// A false success flag, or any parsing error such as addAll throwing on a null
				// obj, shows the empty view.
				if (res.success) {
					this.list.addAll(res.obj);
					adapter.notifyDataSetChanged();
					if(this.list.size() == 0){
						tv_datainfo.setVisibility(View.VISIBLE);
						lv.setVisibility(View.GONE);
					}else{
						tv_datainfo.setVisibility(View.GONE);
						lv.setVisibility(View.VISIBLE);
					}
				} else {
					tv_datainfo.setVisibility(View.VISIBLE);
					lv.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
				tv_datainfo.setVisibility(View.VISIBLE);
				lv.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

}
