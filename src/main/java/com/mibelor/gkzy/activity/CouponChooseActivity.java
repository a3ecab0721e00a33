/*
 * Lets the user pick one usable coupon and hands it back to the calling screen as an activity
 * result. It is built like CouponActivity, except that the flag extra chooses ticketType in the
 * single MYTICKET request. onSucceed fills the list that the adapter shares. Clicking a coupon
 * whose isSy is -1 sets RESULT_OK with that coupon under "OrderDetailActivity" and finishes. The
 * pick reaches only a caller that started this screen for a result.
 */
package com.mibelor.gkzy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.mibelor.gkzy.BaseActivity;
import com.mibelor.gkzy.R;
import com.mibelor.gkzy.adapter.CouponAdapter;
import com.mibelor.gkzy.configs.UrlConfiger;
import com.mibelor.gkzy.http.ClientRes;
import com.mibelor.gkzy.http.GsonHelp;
import com.mibelor.gkzy.http.HttpUtilManager;
import com.mibelor.gkzy.model.CouponInfo;
import com.mibelor.gkzy.model.UserInfo;
import com.mibelor.gkzy.utils.BGARefreshUtils;
import com.mibelor.gkzy.utils.ToastUtil;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

/**
 * 优惠券界面
 */
public class CouponChooseActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    public static final String TAG = "CouponChooseActivity";

    @ViewInject(R.id.init_title_name)
    TextView title;
    @ViewInject(R.id.rl_modulename_refresh)
    BGARefreshLayout mRefreshLayout;
    @ViewInject(R.id.lv)
    ListView lv;
    @ViewInject(R.id.tv_datainfo)
    TextView tv_datainfo;

    private CouponAdapter adapter;
    private ArrayList<CouponInfo> list;

    //为"vip"时查询会员优惠券，否则查询其他优惠券
    private String flag;

    @OnClick(R.id.init_top_left)
    public void back(View v) {
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        ViewUtils.inject(this);
        initView();
        initData();
        initListener();
    }

    @Override
    public void initView() {
        title.setText("优惠券");
        BGARefreshUtils.initRefreshLayout(this, mRefreshLayout, this);

        try {
            // This runs before initData because onCreate calls initView first, and the request
            // built in initData depends on flag.
            flag = getIntent().getExtras().getString("CouponChooseActivity");
        } catch (Exception e) {

        }

        list = new ArrayList<>();
        adapter = new CouponAdapter(list);
        lv.setAdapter(adapter);
    }

    private void initListener() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With a null or empty flag, clicks do nothing, so picking needs the extra to be
                // set.
                if (!TextUtils.isEmpty(flag)) {
                    CouponInfo info = list.get(position);
                    // Only isSy of -1 is accepted; any other value gives the toast, and the screen
                    // stays open.
                    if (info.isSy == -1) {
                        // The target class here only labels the intent; setResult does not start
                        // OrderDetailActivity, it only carries the extras back to the caller.
                        Intent intent = new Intent(CouponChooseActivity.this, OrderDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("OrderDetailActivity", info);
                        intent.putExtras(bundle);
                        // The caller receives this intent in onActivityResult and can read the
                        // coupon under the "OrderDetailActivity" key.
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else {
                        ToastUtil.showToast(CouponChooseActivity.this, "此券不可用");
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        String url = UrlConfiger.MYTICKET;
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        request.add("userId", UserInfo.getInsance().userId);
        // The request sends isSy as -1, the same value the click handler accepts.
        request.add("isSy", -1);
        // TextUtils.equals copes with a null flag. For example, flag "vip" sends ticketType 1, and
        // any other value, including a missing extra, sends 2.
        if (TextUtils.equals(flag, "vip")) {
            request.add("ticketType", 1);
        } else {
            request.add("ticketType", 2);
        }
        HttpUtilManager.getInstance().doPostData(this, true, UrlConfiger.MYTICKET_WHAT, request, this);
    }

    @Override
    public void onSucceed(int what, Response response) {
        super.onSucceed(what, response);
        switch (what) {
            case UrlConfiger.MYTICKET_WHAT:
                try {
                    ClientRes<ArrayList<CouponInfo>> res = GsonHelp.getJsonData(response.get().toString(), new
                            TypeToken<ClientRes<ArrayList<CouponInfo>>>() {
                            }.getType());
                    // Unlike CouponActivity, either the success flag or reg of 1 is accepted.
                    if (res.success || res.reg == 1) {
                        // This appends to the list the adapter holds. If obj is null, addAll
                        // throws and the catch below shows the placeholder.
                        list.addAll(res.obj);
                        adapter.notifyDataSetChanged();
                        if (list.size() == 0) {
                            tv_datainfo.setVisibility(View.VISIBLE);
                            mRefreshLayout.setVisibility(View.GONE);
                            tv_datainfo.setText("暂无可使用的优惠券");
                        } else {
                            tv_datainfo.setVisibility(View.GONE);
                            mRefreshLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Any other reply shows the server's msg and leaves both views as the
                        // layout set them.
                        ToastUtil.showToast(this, res.msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure shows the same placeholder as an empty list, as in
                    // CouponActivity.
                    tv_datainfo.setVisibility(View.VISIBLE);
                    mRefreshLayout.setVisibility(View.GONE);
                    tv_datainfo.setText("暂无可使用的优惠券");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Refreshing ends immediately and no new request is sent.
        mRefreshLayout.endRefreshing();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Load-more ends at once and returns false, so nothing more is fetched.
        mRefreshLayout.endLoadingMore();
        return false;
    }
}
