/*
 * Shows a collections screen with three tabbed pages, one for each entry in titles, each backed by
 * a Fragment_Collection_ instance. onCreate inflates the layout and injects the views. It then
 * sets the title and turns off swiping before it builds the fragments and binds them to the tab
 * strip.
 */
package com.mibelor.gkzy.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.mibelor.gkzy.BaseActivity;
import com.mibelor.gkzy.R;
import com.mibelor.gkzy.fragment.Fragment_Collection_1;
import com.mibelor.gkzy.fragment.Fragment_Collection_2;
import com.mibelor.gkzy.fragment.Fragment_Collection_3;
import com.mibelor.gkzy.wedge.NoScrollViewPager;
import com.flyco.tablayout.SlidingTabLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

/**
 * 收藏
 */
public class CollectActivity extends BaseActivity {
    @ViewInject(R.id.init_title_name)
    TextView title;
    @ViewInject(R.id.tab)
    SlidingTabLayout tabLayout;
    @ViewInject(R.id.vp)
    NoScrollViewPager vp;

    /**
     * Titles and fragments are paired by index, so this array and the three adds in initData must
     * keep the same length and order.
     */
    private String[] titles = {"学校", "专业", "志愿"};
    private ArrayList<Fragment> fragments;

    @OnClick(R.id.init_top_left)
    public void back(View v) {
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        ViewUtils.inject(this);
        initView();
        initData();
    }

    @Override
    public void initView() {
        title.setText("收藏");
        // With swiping off, pages change only when a tab in the tab strip is tapped.
        vp.setNoScroll(true);
    }

    @Override
    public void initData() {
        fragments = new ArrayList<>();
        fragments.add(Fragment_Collection_1.newInstance());
        fragments.add(Fragment_Collection_2.newInstance());
        fragments.add(Fragment_Collection_3.newInstance());
        // This must run after ViewUtils.inject, since tabLayout and vp stay null until injection.
        tabLayout.setViewPager(vp, titles, this, fragments);
    }
}
