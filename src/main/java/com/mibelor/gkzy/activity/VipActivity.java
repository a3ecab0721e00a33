/*
 * VIP screen that only sets its title. Tapping the VIP view sends a user who is not logged in to
 * the login screen. A logged-in user goes to the order detail screen with "VIP0" under the key
 * "OrderDetailActivity".
 */
package com.mibelor.gkzy.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mibelor.gkzy.BaseActivity;
import com.mibelor.gkzy.R;
import com.mibelor.gkzy.model.UserInfo;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * VIP
 */

public class VipActivity extends BaseActivity {

    @ViewInject(R.id.init_title_name)
    TextView title;

    @OnClick(R.id.back_btn)
    public void back(View view) {
        finish();
    }

    @OnClick(R.id.vip_view)
    public void submit(View view) {
        // A null or empty userId counts as not logged in.
        if (TextUtils.isEmpty(UserInfo.getInsance().userId)) {
            openActivity(LoginActivity.class);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("OrderDetailActivity", "VIP0");
            openActivity(OrderDetailActivity.class, bundle);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);
        ViewUtils.inject(this);
        initView();
    }

    @Override
    public void initView() {
        title.setText("VIP");
    }

    /**
     * Nothing is loaded here; the screen is static apart from the title.
     */
    @Override
    public void initData() {

    }
}
