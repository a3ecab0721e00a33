/*
 * Shows one news item. It reads the NewsInfo passed in the launching Intent, puts its title in the
 * header, and displays it in a WebView. The content goes through WebViewUtil, and then the
 * server's details URL for the item's id is loaded.
 */
package com.mibelor.gkzy.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.mibelor.gkzy.BaseActivity;
import com.mibelor.gkzy.R;
import com.mibelor.gkzy.configs.UrlConfiger;
import com.mibelor.gkzy.model.NewsInfo;
import com.mibelor.gkzy.utils.WebViewUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 新闻详情
 * 
 */

public class NewsDetailsActivity extends BaseActivity {

	public static final String TAG = NewsDetailsActivity.class.getSimpleName();
	
	@OnClick({R.id.init_img_back})
	public void back(View v){
		finish();
	}
	
	@ViewInject(R.id.init_title_name)
	TextView title;
	@ViewInject(R.id.web)
	WebView webView;
	
	private NewsInfo newsInfo;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_details);
		ViewUtils.inject(this);
		initView();
	}

	@Override
	public void initView() {
		// Requires the launching Intent to carry a Serializable NewsInfo under this class's simple
		// name. initData is called from here because it needs newsInfo.
		newsInfo = (NewsInfo) getIntent().getExtras().getSerializable(TAG);
		title.setText(newsInfo.title);
		initData();
	}

	@Override
	public void initData() {
		WebViewUtil.getInstance().setWebViewAndLoadUrl(newsInfo.content, webView);
		// The URL is NEWSDETAILS with the news id as a query parameter. For example, id 42 gives
		// NEWSDETAILS?newsId=42.
		webView.loadUrl(UrlConfiger.NEWSDETAILS + "?newsId=" + newsInfo.id);
	}

}
