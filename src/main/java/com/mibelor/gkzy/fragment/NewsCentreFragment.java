/*
 * Shows the news centre screen: a title bar with its back and right-hand controls hidden, above a
 * sliding tab strip bound to a pager of three news fragments. initView injects the views and sets
 * up the title bar, then initData builds the pages and binds them to the tabs.
 */
package com.mibelor.gkzy.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibelor.gkzy.BaseFragment;
import com.mibelor.gkzy.R;
import com.mibelor.gkzy.wedge.NoScrollViewPager;
import com.flyco.tablayout.SlidingTabLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class NewsCentreFragment extends BaseFragment {


    @ViewInject(R.id.init_title_name)
    TextView title;
    @ViewInject(R.id.init_title_back)
    LinearLayout back;
    @ViewInject(R.id.init_title_save_tv)
    TextView rightTv;
    @ViewInject(R.id.tab)
    SlidingTabLayout tabLayout;
    @ViewInject(R.id.vp)
    NoScrollViewPager vp;


    /**
     * One shared fragment kept here, so newInstance returns the same object until onDestroy
     * clears it.
     */
    private static NewsCentreFragment instance;
    /**
     * Tab labels in page order; index i labels the fragment added i-th in initData, so the two
     * lists must keep the same length.
     */
    private String[] titles = {"家长学堂","高考政策", "高考攻略"};

    private ArrayList<Fragment> fragments;

    public static NewsCentreFragment newInstance() {

        if (instance == null) {
            instance = new NewsCentreFragment();
        }
        return instance;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_2;
    }

    @Override
    public void initView(View view) {
        ViewUtils.inject(this, view);

        // INVISIBLE hides these controls but keeps their space in the layout, so the title stays
        // in place.
        back.setVisibility(View.INVISIBLE);
        rightTv.setText("消息");
        rightTv.setVisibility(View.INVISIBLE);
        title.setText("新闻中心");

        initData();
    }

    private void initData() {



        fragments = new ArrayList<>();
        fragments.add(NewsFragment_1.newInstance());
        fragments.add(NewsFragment_2.newInstance());
        fragments.add(NewsFragment_3.newInstance());


        tabLayout.setViewPager(vp, titles, getActivity(), fragments);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the next newInstance create a new fragment.
        instance = null;
    }
}
