/*
 * Shows a banner or news item's web page, with the item's name in the title bar. onCreate inflates
 * the layout and binds the views, then initView reads the item from the intent and initData passes
 * its advUrl to the WebView helper and loads it. The back key steps back through the WebView's
 * history before it leaves the screen.
 */
package com.mibelor.gkzy.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.mibelor.gkzy.BaseActivity;
import com.mibelor.gkzy.R;
import com.mibelor.gkzy.model.BannerInfo;
import com.mibelor.gkzy.utils.WebViewUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 到顶级公告、到资讯详情
 */
public class BannerDetailsActivity extends BaseActivity {
    public static final String TAG = "BannerDetailsActivity";

    @ViewInject(R.id.web)
    WebView webView;
    @ViewInject(R.id.init_title_name)
    TextView title;

    private BannerInfo.UrlListBean bean;

    @OnClick(R.id.init_title_back)
    public void back(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_details);
        ViewUtils.inject(this);
        initView();
    }

    @Override
    public void initView() {
        // The launcher must put a BannerInfo.UrlListBean under the key TAG. With no extras,
        // getExtras() returns null and this line throws.
        bean = (BannerInfo.UrlListBean) getIntent().getExtras().getSerializable(TAG);
        title.setText(bean.name);
        initData();
    }


    @Override
    public void initData() {
        WebViewUtil.getInstance().setWebViewAndLoadUrl(bean.advUrl,webView);
        webView.loadUrl(bean.advUrl);

    }

    //设置回退
    //覆盖Activity类的onKeyDown(int keyCoder,KeyEvent event)方法
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the previous page only while the WebView has history, and the event is
        // consumed. Otherwise the key goes to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();  //goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
