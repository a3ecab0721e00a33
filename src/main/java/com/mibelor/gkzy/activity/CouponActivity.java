/*
 * Lists the current user's coupons in a pull-to-refresh list. onCreate injects views, sets up the
 * adapter over list, posts one MYTICKET request and attaches the item click listener. onSucceed
 * appends the returned coupons and switches between the list and a "no coupons" text. The refresh
 * and load-more callbacks end at once without a new request, so the list is filled only once per
 * launch.
 */
package com.mibelor.gkzy.activity;

import android.content.Intent;
import android.os.Bundle;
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
public class CouponActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    public static final String TAG = "CouponActivity";

    @ViewInject(R.id.init_title_name)
    TextView title;
    @ViewInject(R.id.rl_modulename_refresh)
    BGARefreshLayout mRefreshLayout;
    @ViewInject(R.id.lv)
    ListView lv;
    @ViewInject(R.id.tv_datainfo)
    TextView tv_datainfo;

    private CouponAdapter adapter;
    /**
     * The adapter is built over this same list object, so addAll followed by notifyDataSetChanged
     * is enough to update the rows.
     */
    private ArrayList<CouponInfo> list;

    /**
     * Read from the "CouponActivity" extra; if the extra is missing, flag stays null.
     */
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

        // getExtras returns null when no extras were passed, and the empty catch lets initView
        // carry on with flag left null.
        try {
            flag = getIntent().getExtras().getString("CouponActivity");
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
                // position indexes list directly, which holds because the adapter shows this same
                // list.
                CouponInfo info = list.get(position);
                // Only a coupon whose isSy is -1 takes the first branch; any other value shows the
                // "not usable" toast.
                if (info.isSy == -1) {
                    Intent intent = new Intent(CouponActivity.this, OrderDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("OrderDetailActivity", info);
                    intent.putExtras(bundle);
                } else {
                    ToastUtil.showToast(CouponActivity.this, "此券不可用");
                }
            }
        });
    }

    @Override
    public void initData() {
        String url = UrlConfiger.MYTICKET;
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        // userId comes from the UserInfo singleton. isSy and ticketType are both sent as 0 here,
        // whereas CouponChooseActivity sends -1 and then 1 or 2.
        request.add("userId", UserInfo.getInsance().userId);
        request.add("isSy", 0);
        request.add("ticketType", 0);
        // MYTICKET_WHAT is the tag that onSucceed matches.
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
                    // Only reg of 1 is treated as success here; the success flag is not checked.
                    if (res.reg == 1) {
                        // This appends rather than replaces. With one request per launch the list
                        // starts empty, so after this it holds exactly the reply. A null obj
                        // throws and lands in the catch, which shows the empty text.
                        list.addAll(res.obj);
                        adapter.notifyDataSetChanged();
                        // An empty list after the add hides the refresh layout and shows the
                        // placeholder; otherwise the reverse. Both views must be switched together
                        // to change state.
                        if (list.size() == 0) {
                            tv_datainfo.setVisibility(View.VISIBLE);
                            mRefreshLayout.setVisibility(View.GONE);
                            tv_datainfo.setText("暂无可使用的优惠券");
                        } else {
                            tv_datainfo.setVisibility(View.GONE);
                            mRefreshLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        ToastUtil.showToast(this, res.msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure is shown to the user as an empty list, not as an error.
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
        // Refreshing ends at once and nothing is refetched.
        mRefreshLayout.endRefreshing();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        mRefreshLayout.endLoadingMore();
        // Load-more ends at once and returns false, so no further page is requested.
        return false;
    }
}
