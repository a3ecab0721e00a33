/*
 * Shows an order for one goods code, lets the user apply a coupon, and starts payment. The goods
 * code arrives in the Intent extras, and initData posts it to fetch the price, which initInfo
 * displays. The coupon chooser returns a CouponInfo, and the discounted total is recomputed from
 * the fetched price. Pay posts the goods code, user, pay method and coupon. onSucceed routes the
 * response by request id, handing an "aliPay" order to AlipayUtils and any other to WXPayUtils.
 * The fields type, payWay, couponInfo and goodsInfo carry state between these steps.
 */
package com.mibelor.gkzy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mibelor.gkzy.BaseActivity;
import com.mibelor.gkzy.R;
import com.mibelor.gkzy.alipay.AlipayUtils;
import com.mibelor.gkzy.configs.UrlConfiger;
import com.mibelor.gkzy.http.ClientRes;
import com.mibelor.gkzy.http.GsonHelp;
import com.mibelor.gkzy.http.HttpUtilManager;
import com.mibelor.gkzy.interfaces.PayCompleteListener;
import com.mibelor.gkzy.model.CouponInfo;
import com.mibelor.gkzy.model.GoodsInfo;
import com.mibelor.gkzy.model.UserInfo;
import com.mibelor.gkzy.utils.ToastUtil;
import com.mibelor.gkzy.wxapi.PayInfo;
import com.mibelor.gkzy.wxapi.WXPayUtils;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.math.BigDecimal;

/**
 * 订单详情
 * 
 */

public class OrderDetailActivity extends BaseActivity implements PayCompleteListener{

	public static final String TAG = OrderDetailActivity.class.getSimpleName();
	/**
	 * Request code for CouponChooseActivity. It is matched in onActivityResult through the
	 * class-qualified name, because the parameter shadows it.
	 */
	public final static int requestCode = 18001;
	@OnClick({R.id.init_img_back})
	public void back(View v){
		finish();
	}
	
	@OnClick({R.id.order_discount})
	public void discount(View v){
		Bundle bundle = new Bundle();
		// For goods code "VIP0", the chooser gets "vip" as its flag. For every other code it gets
		// the chooser's own name.
		if(TextUtils.equals(type, "VIP0")){
			bundle.putString("CouponChooseActivity", "vip");
		}else{
			bundle.putString("CouponChooseActivity", "CouponChooseActivity");
		}
		openActivityForResult(CouponChooseActivity.class, requestCode, bundle);
		
	}
	
	@OnClick({R.id.order_pay})
	public void pay(View v){
		alipayInfo();
	}
	
	@ViewInject(R.id.init_title_name)
	TextView title;
	@ViewInject(R.id.order_name)
	TextView name;
	@ViewInject(R.id.order_detail)
	TextView detail;
	@ViewInject(R.id.order_money)
	TextView money;
	@ViewInject(R.id.order_discount_money)
	TextView discount_money;
	@ViewInject(R.id.order_money_all)
	TextView money_all;
	@ViewInject(R.id.order_alipay)
	RadioButton alipay;
	@ViewInject(R.id.order_wepay)
	RadioButton wepay;
	@ViewInject(R.id.order_pay_way)
	RadioGroup rg;
	
	private GoodsInfo goodsInfo;
	private CouponInfo couponInfo;
	private String type;
	/**
	 * Set to "wechatPayApp" or "aliPay" by the radio listener. It stays "aliPay" until the group's
	 * checked item changes.
	 */
	private String payWay = "aliPay";// 支付方式 默认为支付宝
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		ViewUtils.inject(this);
		initView();
		initListener();
	}

	@Override
	public void initView() {
		title.setText("订单详情");
		try {
			// If the extras are missing, the exception is printed and type stays null. That null
			// is then sent as goodCode.
			type = getIntent().getExtras().getString(TAG);
		} catch (Exception e) {
			e.printStackTrace();
		}
		initData();
	}
	
	private void initListener(){
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId == R.id.order_wepay){
					payWay = "wechatPayApp";
				}else if(checkedId == R.id.order_alipay){
					payWay = "aliPay";
				}
			}
		});
	}

	@Override
	public void initData() {
		String url = UrlConfiger.GOODAMOUNT;
		Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
		request.add("goodCode", type);
		// GOODAMOUNT_WHAT loads the price; goodsInfo stays null until that response parses with reg 1.
		HttpUtilManager.getInstance().doPostData(this, true, UrlConfiger.GOODAMOUNT_WHAT, request, this);
	}
	
	/**
	 * 支付
	 */
	private void alipayInfo(){
		String url = UrlConfiger.PAY;
		Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
		request.add("goodCode", type);
		request.add("userId", UserInfo.getInsance().userId);
		request.add("teacherId", "");
		request.add("payType", payWay);// aliPay, wechatPayApp
		if(couponInfo != null){
			// Sends a single coupon as "code:count" with a count of 1, so ticket code T5 gives
			// "T5:1". An empty string means no coupon.
			request.add("ticketCodesAndNum", couponInfo.ticketCode + ":" + 1);
		}else{
			request.add("ticketCodesAndNum", "");
		}
		HttpUtilManager.getInstance().doPostData(this, true, UrlConfiger.PAY_WHAT, request, this);
	}
	
	@Override
	public void onSucceed(int what, Response response) {
		super.onSucceed(what, response);
		switch (what) {
			case UrlConfiger.PAY_WHAT:// 支付
				try {
					ClientRes payRes = GsonHelp.getJsonData(response.get().toString(), new TypeToken<ClientRes<PayInfo>>() {}.getType());
					// On this endpoint, reg == 1 marks success. Otherwise the server's msg is
					// shown as a toast.
					if(payRes.reg == 1){
						PayInfo info = (PayInfo) payRes.obj;
						if(payWay.equals("aliPay")){
							AlipayUtils alipayUtils = new AlipayUtils(this, info.indentNo, info.amount, info.goodName, info.goodDesc);
							alipayUtils.payV2();
							// Registers this activity, so AlipayUtils can call onSuccess or
							// onFailed when the Alipay flow finishes.
							alipayUtils.setOnPayCompaleteListener(this);
						}else{
							WXPayUtils wxPayUtils = new WXPayUtils(this);
							wxPayUtils.pay(info);
						}
					}else{
						ToastUtil.showToast(this, payRes.msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case UrlConfiger.GOODAMOUNT_WHAT:// 商品价格
				try {
					ClientRes res = GsonHelp.getJsonData(response.get().toString(), new TypeToken<ClientRes<GoodsInfo>>() {}.getType());
					if(res.reg == 1){
						goodsInfo = (GoodsInfo) res.obj;
						initInfo(goodsInfo);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} 
				break;
		}
	}
	
	/**
	 * 显示商品信息
	 * @param info
	 */
	private void initInfo(GoodsInfo info){
		name.setText(info.goodName);
		detail.setText(info.goodDesc);
		money.setText("￥" + info.goodAmount);
		money_all.setText("￥" + info.goodAmount);
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == OrderDetailActivity.requestCode && resultCode == Activity.RESULT_OK){
			if(data == null){
				return;
			}
			Bundle bundle = data.getExtras();
			// The chosen coupon is kept in couponInfo so alipayInfo can include its code in the
			// payment request.
			couponInfo = (CouponInfo) bundle.getSerializable(OrderDetailActivity.TAG);
			// Relies on goodsInfo from the GOODAMOUNT_WHAT response having arrived before a coupon is
			// chosen.
			double money = goodsInfo.goodAmount - couponInfo.ticketAmount;
			
			
			// new BigDecimal(double) keeps the double's exact binary value, so it is rounded to
			// two places. For example, 99.9 - 10 gives 89.9000000000000056…, which becomes 89.90.
			BigDecimal bgNum  = new  BigDecimal(money);
			bgNum = bgNum.setScale(2, BigDecimal.ROUND_HALF_UP);
			
			money_all.setText(bgNum + "元");
			// Shows the coupon amount as the discount. The money label set by initInfo keeps the
			// undiscounted price.
			discount_money.setText(couponInfo.ticketAmount + "元");
			
		}
		
	}

	@Override
	public void onSuccess() {

		// Closes the order screen once payment completes. onFailed leaves it open, so the user can
		// retry.
		finish();
	}

	@Override
	public void onFailed() {

	}
}
