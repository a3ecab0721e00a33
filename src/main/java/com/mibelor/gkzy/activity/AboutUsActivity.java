/*
 * Shows an about page. onCreate binds the annotated views, sets the title, then posts a request to
 * UrlConfiger.ABOUTUS through HttpUtilManager with this activity as the callback. When onSucceed
 * gets the matching id and the parsed reply has reg equal to 1, initInfo fills the phone, QQ and
 * intro views and loads two images with Glide. The two phone views also act as call buttons that
 * pass their current text to call.
 */
package com.mibelor.gkzy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mibelor.gkzy.BaseActivity;
import com.mibelor.gkzy.R;
import com.mibelor.gkzy.configs.UrlConfiger;
import com.mibelor.gkzy.http.ClientRes;
import com.mibelor.gkzy.http.GsonHelp;
import com.mibelor.gkzy.http.HttpUtilManager;
import com.mibelor.gkzy.model.AboutUsInfo;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

public class AboutUsActivity extends BaseActivity {
	@ViewInject(R.id.init_title_name)
	TextView title;

	// QQ
	@ViewInject(R.id.about_qq1)
	TextView qq1;
	@ViewInject(R.id.about_qq2)
	TextView qq2;

	// 电话
	@ViewInject(R.id.about_phone1)
	TextView phone1;
	@ViewInject(R.id.about_phone2)
	TextView phone2;

	//简介
	@ViewInject(R.id.about_content)
	TextView content;

	//图片
	@ViewInject(R.id.about_img_1)
	ImageView img1;
	@ViewInject(R.id.about_img_2)
	ImageView img2;

	@OnClick(R.id.init_title_back)
	public void back(View v){
		finish();
	}

	@OnClick(R.id.about_phone1)
	public void call(View v){
		// Reads the phone text at click time, so before initInfo has run it is whatever the layout
		// put there.
		String phone=phone1.getText().toString();
		call(phone);
	}

	@OnClick(R.id.about_phone2)
	public void call2(View v){
		String phone=phone2.getText().toString();
		call(phone);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		// Injection has to run after setContentView and before initView, because the @ViewInject
		// fields stay null until then and title.setText would throw.
		ViewUtils.inject(this);
		initView();
		initData();
	}

	@Override
	public void initView() {
		title.setText("关于我们");
	}

	@Override
	public void initData() {
		String url= UrlConfiger.ABOUTUS;
		Request<String> request= NoHttp.createStringRequest(url, RequestMethod.POST);
		// ABOUTUS_WHAT is the id that onSucceed switches on, so the two values must stay equal.
		HttpUtilManager.getInstance().doPostData(this,false,UrlConfiger.ABOUTUS_WHAT,request,this);
	}

	@Override
	public void onSucceed(int what, Response<String> response) {
		super.onSucceed(what, response);
		switch (what){
			case UrlConfiger.ABOUTUS_WHAT:
				try {
					// A parse failure or a null reply body throws here, and the catch only prints
					// it, leaving the views as the layout set them.
					ClientRes<AboutUsInfo> res= GsonHelp.getJsonData(response.get().toString(),new TypeToken<ClientRes<AboutUsInfo>>(){}.getType());
					// The flag checked is reg, not success; any value other than 1 leaves the page
					// unfilled.
					if(res.reg==1){
						initInfo(res.obj);
					}
				}catch (Exception e){
					e.printStackTrace();
				}
				break;
		}
	}

	private void initInfo(AboutUsInfo info) {
		phone1.setText(info.phone1);
		phone2.setText(info.phone2);

		qq1.setText(info.qqZixun);
		qq2.setText(info.qqZhidao);

		// Two full-width spaces are put in front of the intro text to indent its first line.
		content.setText("　　"+info.info);

		Glide.with(this).
				load(info.weixinZixun).
				asBitmap().
				fitCenter().
				into(img1);

		Glide.with(this).
				load(info.weixinGzh).
				asBitmap().
				fitCenter().
				into(img2);

	}

}
