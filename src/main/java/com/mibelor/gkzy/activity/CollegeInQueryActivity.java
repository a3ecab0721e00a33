/*
 * Lets a user look up a college admission result by exam ticket number and ID card number. The
 * submit button calls initData, which checks the number and posts both fields. The reply arrives
 * in onSucceed, which either opens CollegeInQueryResultActivity with the parsed result and closes
 * this screen, or shows a paid-query dialog. That dialog's two buttons come back through onConfirm
 * and onCancel. Because onCreate never calls initData, nothing is sent until the user submits.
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
import com.mibelor.gkzy.model.CollegeInQueryResultInfo;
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
 * 高校录取查询界面
 */
public class CollegeInQueryActivity extends BaseActivity implements IDialogBtnClickListener {
    @ViewInject(R.id.init_title_name)
    TextView title;

    @ViewInject(R.id.grade_number)
    EditText number;
    @ViewInject(R.id.grade_idcard)
    EditText idcard;

    @OnClick(R.id.init_top_left)
    public void back(View v) {
        this.finish();
    }

    @OnClick(R.id.submit)
    public void submit(View v) {
        // Here initData does the validation and sends the request; it is not a start-up data load.
        initData();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_college_in_query);
        ViewUtils.inject(this);
        initView();
    }

    @Override
    public void initView() {
        title.setText("高校录取查询");
    }

    @Override
    public void initData() {
        String number = this.number.getText().toString();
        String idcard = this.idcard.getText().toString();

        // Only the exam number is required, and an empty ID card is still sent as an empty string.
        if (TextUtils.isEmpty(number)) {
            ToastUtil.showToast(this, "请输入准考证号");
        } else {
            String url = UrlConfiger.ADMISSIONQUERY;
            Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
            request.add("xszkzh", number);
            request.add("idCard", idcard);
            // ADMISSIONQUERY_WHAT is the request tag, and onSucceed switches on the same value, so change both
            // together.
            HttpUtilManager.getInstance().doPostData(this, true, UrlConfiger.ADMISSIONQUERY_WHAT, request, this);
        }


    }

    @Override
    public void onSucceed(int what, Response response) {
        super.onSucceed(what, response);
        switch (what) {
            case UrlConfiger.ADMISSIONQUERY_WHAT:
                try {
                    // Any parse failure or missing field is caught below and only logged, so the
                    // user sees no message in that case.
                    ClientRes<CollegeInQueryResultInfo> res = GsonHelp.getJsonData(response.get().toString(), new
                            TypeToken<ClientRes<CollegeInQueryResultInfo>>() {
                            }.getType());
                    //成功
                    if (res.success || res.reg == 1) {

                        // Either the success flag or reg of 1 counts as a hit. The result object
                        // is passed as a Serializable under the key the result screen reads. This
                        // screen then finishes, so pressing back from the result skips it.
                        Bundle bundle = new Bundle();
                        CollegeInQueryResultInfo info = res.obj;
                        bundle.putSerializable("CollegeInQueryResultActivity", info);
                        openActivity(CollegeInQueryResultActivity.class, bundle);
                        finish();
                    }
                    //需要会员或支付才能查询
                    else if (res.reg == -3) {
                        // goodAmount from the returned object fills the price text, so 5 gives
                        // "付费5元/次". This activity is passed as the listener, so the dialog buttons
                        // call onConfirm or onCancel.
                        CollegeInQueryResultInfo info = res.obj;
                        DialogUtils.showVipPop(this, getResources().getString(R.string.vip_title), getResources().getString(R.string.vip_content),
                                getResources().getString(R.string.vip_submit), getResources().getString(R.string.vip_cancle), "付费" + info.goodAmount + "元/次", this);
                    } else {
                        // Any other reg value shows the server's msg as a toast.
                        ToastUtil.showToast(this, res.msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfirm(int position) {
        // Confirm closes the dialog first and then opens the order screen with the VIP0 code.
        DialogUtils.dismissPop();
        Bundle bundle = new Bundle();
        bundle.putString("OrderDetailActivity", "VIP0");
        openActivity(OrderDetailActivity.class, bundle);
    }

    @Override
    public void onCancel(int position) {
        // Cancel also opens the order screen, with the VIP9 code instead.
        Bundle bundle = new Bundle();
        bundle.putString("OrderDetailActivity", "VIP9");
        openActivity(OrderDetailActivity.class, bundle);
    }
}
