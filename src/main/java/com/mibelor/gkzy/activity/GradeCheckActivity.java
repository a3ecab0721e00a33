/*
 * Lets a user look up an exam score by admission ticket number, with a paid goods check in front
 * of the query. Submit checks the number and calls initData, which sends a GET for goods code
 * VIP3. When that reply has reg -3, a VIP dialog with the price is shown; otherwise queryGrade
 * posts the number. The score reply then opens the VIP dialog, opens GradeCheckDetailsActivity
 * with the whole ClientRes, or shows its message. The dialog callbacks open OrderDetailActivity
 * with a goods code in the extras.
 */
package com.mibelor.gkzy.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mibelor.gkzy.BaseActivity;
import com.mibelor.gkzy.R;
import com.mibelor.gkzy.configs.UrlConfiger;
import com.mibelor.gkzy.http.ClientRes;
import com.mibelor.gkzy.http.GsonHelp;
import com.mibelor.gkzy.http.HttpUtilManager;
import com.mibelor.gkzy.interfaces.IDialogBtnClickListener;
import com.mibelor.gkzy.model.GoodsInfo;
import com.mibelor.gkzy.model.GradeInfo;
import com.mibelor.gkzy.utils.DialogUtils;
import com.mibelor.gkzy.utils.ToastUtil;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

/**
 * 高考成绩查询申请界面
 */
public class GradeCheckActivity extends BaseActivity implements IDialogBtnClickListener {
    @ViewInject(R.id.init_title_name)
    TextView title;
    @ViewInject(R.id.grade_number)
    EditText number;


    private String outTradeNo;
    private int payType = 0;
    private int wepayType = 2;
    private int alipayType = 1;

    @OnClick(R.id.init_title_back)  //退出
    public void back(View view) {
        finish();
    }

    /**
     * Submitting never queries the grade directly; initData checks the VIP3 goods first and only
     * then calls queryGrade.
     */
    @OnClick(R.id.submit) //申请查询
    public void submit(View view) {
        String num = number.getText().toString();
        // An empty ticket number shows a toast and sends no request.
        if (TextUtils.isEmpty(num)) {
            ToastUtil.showToast(this, "请输入准考证号");
            return;
        } else {
            // Here initData is the gating request, not a lifecycle step, so every submit checks
            // the goods again.
            initData();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grade_check);
        // Injection comes before initView so that title is set by the time its text is changed.
        ViewUtils.inject(this);
        initView();
    }

    @Override
    public void initView() {
        title.setText("高考分数查询申请");
    }

    @Override
    public void initData() {
        String url = UrlConfiger.SEARCHVALIDATE;
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        // VIP3 is the same goods code that onCancel passes to the order screen.
        request.add("goodCode", "VIP3");
        // The GET request still goes through doPostData; code SEARCHVALIDATE_WHAT routes the reply to the gating
        // branch in onSucceed.
        HttpUtilManager.getInstance().doPostData(GradeCheckActivity.this, false, UrlConfiger.SEARCHVALIDATE_WHAT, request, this);
    }

    /**
     * 查询成绩
     */
    private void queryGrade() {
        String url = UrlConfiger.CHECHGRADE;
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        // The field is read when the gate reply arrives, so any edit made between submit and that
        // reply is what gets posted.
        request.add("xszkzh", number.getText().toString());
        // Code CHECHGRADE_WHAT routes the reply to the result branch, which hands a found grade on to the
        // details screen.
        HttpUtilManager.getInstance().doPostData(GradeCheckActivity.this, true, UrlConfiger.CHECHGRADE_WHAT, request, this);
    }

    @Override
    public void onSucceed(int what, Response response) {
        super.onSucceed(what, response);
        switch (what) {
            case UrlConfiger.CHECHGRADE_WHAT:  //查询结果
                try {
                    // The TypeToken keeps the generic argument, so client.obj is deserialized as a
                    // GradeInfo and not a generic map.
                    ClientRes<GradeInfo> client = GsonHelp.getJsonData(response.get().toString(), new TypeToken<ClientRes<GradeInfo>>() {
                    }.getType());
                    // reg -3 opens the VIP dialog with an empty price line, reg 1 also hands the
                    // reply on to the details screen, every other value only shows msg.
                    if (client.reg == -3) {
                        DialogUtils.showVipPop(GradeCheckActivity.this, getResources().getString(R.string.vip_score_query), getResources().getString(R.string.vip_content),
                                getResources().getString(R.string.vip_score_submit), getResources().getString(R.string.vip_score_cancle),
                                "", GradeCheckActivity.this);
                    } else if (client.reg == 1) {
                        ToastUtil.showToast(this, client.msg);
                        Bundle bundle = new Bundle();
                        // The whole ClientRes is stored under GradeCheckDetailsActivity.TAG, and
                        // the details screen reads it back with that key and casts obj to
                        // GradeInfo.
                        bundle.putSerializable(GradeCheckDetailsActivity.TAG, client);
                        openActivity(GradeCheckDetailsActivity.class, bundle);
                    } else {
                        ToastUtil.showToast(this, client.msg);
                    }

                } catch (Exception e) {
                    // Parse errors are only printed, so the user sees no message.
                    e.printStackTrace();
                }
                break;
            case UrlConfiger.SEARCHVALIDATE_WHAT:
                try {
                    ClientRes<GoodsInfo> client = GsonHelp.getJsonData(response.get().toString(), new TypeToken<ClientRes<GoodsInfo>>() {
                    }.getType());
                    // obj is only dereferenced in the -3 branch; if it is null there, the
                    // exception is caught below and no dialog appears.
                    GoodsInfo info = client.obj;
                    if (client.reg == -3) {
                        DialogUtils.showVipPop(GradeCheckActivity.this, getResources().getString(R.string.vip_title), getResources().getString(R.string.vip_content),
                                getResources().getString(R.string.vip_submit), getResources().getString(R.string.vip_cancle), "付费" + info.goodAmount + "元/次", GradeCheckActivity.this);
                    } else {
                        // Any reg other than -3, error values included, goes on to the score
                        // query.
                        queryGrade();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }

    @Override
    public void onConfirm(int position) {
        // The popup is closed before the order screen opens.
        DialogUtils.dismissPop();
        Bundle bundle = new Bundle();
        // Confirm passes goods code VIP0 under the key "OrderDetailActivity", which the order
        // screen reads.
        bundle.putString("OrderDetailActivity", "VIP0");
        openActivity(OrderDetailActivity.class,bundle);
    }

    @Override
    public void onCancel(int position) {
        Bundle bundle = new Bundle();
        // Cancel passes VIP3, the goods code checked in initData.
        bundle.putString("OrderDetailActivity", "VIP3");
        openActivity(OrderDetailActivity.class,bundle);
    }

}
