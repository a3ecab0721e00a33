/*
 * Shows the current user's invitation code, read from the UserInfo singleton, and adds a share
 * button to the title bar that opens the ShareUtils share dialog.
 */
package com.mibelor.gkzy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibelor.gkzy.BaseActivity;
import com.mibelor.gkzy.R;
import com.mibelor.gkzy.model.UserInfo;
import com.mibelor.gkzy.utils.ShareUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 我的邀请码界面
 */
public class InvitationActivity extends BaseActivity {
    @ViewInject(R.id.init_title_name)
    TextView title;
    @ViewInject(R.id.init_title_right_iv)
    ImageView shareIv;//分享按钮
    @ViewInject(R.id.init_title_save_tv)
    TextView save;

    @ViewInject(R.id.invitation_code)
    TextView invitationCodeTv;

    @OnClick(R.id.init_title_back)  //退出
    public void back(View view) {
        finish();
    }

    @OnClick(R.id.init_title_right_iv)  //分享
    public void share(View view) {
        ShareUtils.getInstance().showShareDialog(InvitationActivity.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation);
        ViewUtils.inject(this);
        initView();
    }

    @Override
    public void initView() {
        title.setText("我的邀请码");
        // The shared title bar layout is reused here: the save text is hidden and the right icon
        // is turned into the share button.
        save.setVisibility(View.GONE);
        shareIv.setVisibility(View.VISIBLE);
        shareIv.setImageResource(R.mipmap.share_icon);

        // The code is read only once in initView, so it is not refreshed while this screen stays
        // open; initData does nothing.
        invitationCodeTv.setText(UserInfo.getInsance().userCode);
    }

    @Override
    public void initData() {

    }
}
