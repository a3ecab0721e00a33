/*
 * Shows a three-page introduction in a ViewPager, each page a centred text, with a start button
 * that records the guide as seen, opens the main screen and closes itself.
 */
package com.mibelor.gkzy.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mibelor.gkzy.BaseActivity;
import com.mibelor.gkzy.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 引导页: shown on the first run (SplashActivity reads "isFirstIn" from "first_pref"). Its start
 * button stores that the guide was seen and opens the home screen.
 */
public class SplashGuideActivity extends BaseActivity {

    @ViewInject(R.id.guide_vp)
    ViewPager vp;

    /**
     * Both the page count and each page's text come from this array.
     */
    private final String[] pages = {"院校专业 一查便知", "录取概率 心中有数", "智能填报 志愿无忧"};

    @OnClick(R.id.guide_start)
    public void start(View v) {
        // isFirstIn is written as false; apply queues the write without blocking the click before
        // the main screen opens.
        getSharedPreferences("first_pref", MODE_PRIVATE).edit().putBoolean("isFirstIn", false).apply();
        openActivity(MainActivity.class);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_guide);
        ViewUtils.inject(this);
        initView();
    }

    @Override
    public void initView() {
        vp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its own TextView, as returned by instantiateItem.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Pages are built in code with 24 sp text centred in the page, with no layout
                // file.
                TextView page = new TextView(SplashGuideActivity.this);
                page.setText(pages[position]);
                page.setTextSize(24);
                page.setGravity(Gravity.CENTER);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the same view instantiateItem added, so pages that leave the pager's
                // range are dropped.
                container.removeView((View) object);
            }
        });
    }

    /**
     * There is nothing to load; the pages are fixed.
     */
    @Override
    public void initData() {
    }
}
