/*
 * Builds the home screen: a banner carousel filled from a server response, four category tabs and
 * two icon grids that open feature screens. initView injects the views, fills both grids from
 * parallel image and label arrays, requests the banner data and attaches listeners. Most grid and
 * banner taps first pass a login, VIP or purchase check before a screen opens. The purchase check
 * is asynchronous, so the target class and product code wait in fields until onSucceed or a dialog
 * callback uses them. The images and urlList lists are shared between onSucceed, initBanner and
 * OnBannerClick.
 */
package com.mibelor.gkzy.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.mibelor.gkzy.BaseFragment;
import com.mibelor.gkzy.R;
import com.mibelor.gkzy.activity.AboutUsActivity;
import com.mibelor.gkzy.activity.BannerDetailsActivity;
import com.mibelor.gkzy.activity.BatchLineActivity;
import com.mibelor.gkzy.activity.CanInMajorActivity;
import com.mibelor.gkzy.activity.CanInSchoolActivity;
import com.mibelor.gkzy.activity.CollegeInQueryActivity;
import com.mibelor.gkzy.activity.GradeCheckActivity;
import com.mibelor.gkzy.activity.MajorEnrollPlanActivity;
import com.mibelor.gkzy.activity.MajorListActivity;
import com.mibelor.gkzy.activity.MajorRankingActivity;
import com.mibelor.gkzy.activity.MajorScoreLineActivity;
import com.mibelor.gkzy.activity.MatriculateChanceActivity;
import com.mibelor.gkzy.activity.OrderDetailActivity;
import com.mibelor.gkzy.activity.ProfessorAppointmentActivity;
import com.mibelor.gkzy.activity.SchoolEnrollPlanActivity;
import com.mibelor.gkzy.activity.SchoolListActivity;
import com.mibelor.gkzy.activity.SchoolRankingActivity;
import com.mibelor.gkzy.activity.SchoolScoreLineActivity;
import com.mibelor.gkzy.activity.VoluntaryReportingActivity;
import com.mibelor.gkzy.activity.VolunteerManualActivity;
import com.mibelor.gkzy.activity.WatchMajorEmploymentActivity;
import com.mibelor.gkzy.activity.WatchSchoolEmploymentActivity;
import com.mibelor.gkzy.adapter.HomeTab1Adapter;
import com.mibelor.gkzy.adapter.HomeTab2Adapter;
import com.mibelor.gkzy.configs.UrlConfiger;
import com.mibelor.gkzy.http.ClientRes;
import com.mibelor.gkzy.http.GsonHelp;
import com.mibelor.gkzy.http.HttpUtilManager;
import com.mibelor.gkzy.interfaces.IDialogBtnClickListener;
import com.mibelor.gkzy.model.BannerInfo;
import com.mibelor.gkzy.model.GoodsInfo;
import com.mibelor.gkzy.model.UserInfo;
import com.mibelor.gkzy.utils.DialogUtils;
import com.mibelor.gkzy.utils.Utils;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerClickListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * One object serves as the tab click listener, the banner click listener and the purchase dialog's
 * button listener, besides receiving the HTTP results in onSucceed.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, OnBannerClickListener, IDialogBtnClickListener {


    @ViewInject(R.id.tab1)
    LinearLayout tab1;
    @ViewInject(R.id.tab2)
    LinearLayout tab2;
    @ViewInject(R.id.tab3)
    LinearLayout tab3;
    @ViewInject(R.id.tab4)
    LinearLayout tab4;
    @ViewInject(R.id.banner)
    Banner banner;
    @ViewInject(R.id.gv)
    GridView gv1;
    @ViewInject(R.id.gv_tools)
    GridView gv2;

    private HomeTab1Adapter adapter1;
    private HomeTab2Adapter adapter2;
    /**
     * One shared fragment kept here, so newInstance returns the same object until onDestroy
     * clears it.
     */
    private static HomeFragment instance;

    /**
     * Image addresses for the banner, filled in onSucceed before initBanner passes the list to
     * setImages.
     */
    private ArrayList<String> images;

    /**
     * Link entries read by index in OnBannerClick's default case to open BannerDetailsActivity.
     */
    private List<BannerInfo.UrlListBean> urlList;

    /**
     * Icons for gv1, paired by index with tab1Tips; the cell position picks the action in gv1's
     * item listener, so the order must stay in step with that switch.
     */
    private int[] tab1Images = {R.mipmap.home_page_classify1_png1, R.mipmap.home_page_classify1_png2, R.mipmap.home_page_classify1_png3, R.mipmap.home_page_classify1_png4};
    private String[] tab1Tips = {"我能上的学校", "专家预约答疑", "成绩查询申请", "智能填报志愿"};

    private int[] tab2Images = {R.mipmap.home_page_classify3_icon7, R.mipmap.home_page_classify3_icon8,
            R.mipmap.home_page_classify3_icon4, R.mipmap.home_page_classify3_icon10,
            R.mipmap.home_page_classify3_icon5, R.mipmap.home_page_classify3_icon11,
            R.mipmap.home_page_classify3_icon14, R.mipmap.home_page_classify3_icon12,
            R.mipmap.home_page_classify3_icon13, R.mipmap.home_page_classify3_icon15,
            R.mipmap.home_page_classify3_icon16, R.mipmap.home_page_classify3_icon17,};
    /**
     * Labels for gv2, twelve of them, parallel to the twelve tab2Images; positions 0 to 11 map to
     * the cases in gv2's listener, so reordering here changes which screen a cell opens.
     */
    private String[] tab2Tips = {"测录取概率", "高校录取查询 ", "看学校就业", "看专业就业", "手动填志愿", "批次线",
            "院校录取线", "专业录取线", "院校招生计划", "专业招生计划", "我能上的专业", "关于我们"};

    /**
     * Screen to open once the purchase check answered in onSucceed passes; set by
     * judgeCharge(Class, String).
     */
    private Class<?> toClass;
    /**
     * Product code of the last paid feature tapped, for example VIP6 for gv2 position 0; onCancel
     * passes it on to OrderDetailActivity.
     */
    private String payType;

    public static HomeFragment newInstance() {

        if (instance == null) {

            instance = new HomeFragment();
        }
        return instance;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_1;
    }

    @Override
    public void initView(View view) {
        // Injection must come first, because initData and initListener dereference the @ViewInject
        // fields, which stay null until this runs.
        ViewUtils.inject(this, view);

        initData();
        // Only sends the request; the banner is configured and started later, when the response
        // reaches onSucceed.
        getBanner();
        initListener();
    }

    private void initData() {

        images = new ArrayList<>();
        urlList = new ArrayList<>();


        // Each adapter receives an image array and a label array of equal length, one cell per
        // index.
        adapter1 = new HomeTab1Adapter(tab1Images,tab1Tips);
        gv1.setAdapter(adapter1);

        adapter2 = new HomeTab2Adapter(tab2Images,tab2Tips);
        gv2.setAdapter(adapter2);


    }

    /**
     * 获取广告
     */
    private void getBanner() {

        // Request id BANNER_WHAT sends the response to the matching case in onSucceed.
        String url = UrlConfiger.BANNER;
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        HttpUtilManager.getInstance().doPostData(getActivity(), false, UrlConfiger.BANNER_WHAT, request, this);

    }


    /**
     * 广告设置
     */
    private void initBanner(BannerInfo mBannerInfo) {


        // The cast requires the banner's parent in fragment_1 to be a LinearLayout; any other
        // parent would throw ClassCastException here.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) banner.getLayoutParams(); //取控件当前的布局参数
        linearParams.width = Utils.getWidthPixels(getContext());// 宽设为屏幕宽度
        // Keeps a 2.3:1 shape; on a screen 1080 pixels wide, 1080 / 2.3 = 469.56, which is floored
        // to 469.
        linearParams.height = (int) Math.floor(linearParams.width / 2.3);// 高按宽的比例计算
        banner.setLayoutParams(linearParams); //应用布局参数


        //设置样式
        banner.setBannerStyle(1);
        //设置图片加载器
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // Glide loads each path as a bitmap and shows default_image if loading fails.
                Glide.with(context)
                        .load(path)
                        .asBitmap()
                        .error(R.mipmap.default_image)
                        .into(imageView);
            }
        });
        //设置图片传值
        banner.setImages(images);
        //设置动画
        banner.setBannerAnimation(Transformer.Default);

        //设置轮播效果
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(5000);

        //设置指示器位置
        banner.setIndicatorGravity(7);

        //后台给出的间隔以秒为单位，为0时默认2秒
        if (mBannerInfo != null)
            banner.setDelayTime((mBannerInfo.times == 0 ? 2 : mBannerInfo.times) * 1000);

        // Starts only after the images, loader and delay are set, so the server's interval
        // applies: times of 3 gives 3000 ms and times of 0 gives 2000 ms, both replacing the 5000
        // ms set above.
        banner.start();
        // Taps reach OnBannerClick along with the page position.
        banner.setOnBannerClickListener(this);
    }

    private void initListener() {
        tab1.setOnClickListener(this);
        tab2.setOnClickListener(this);
        tab3.setOnClickListener(this);
        tab4.setOnClickListener(this);

        gv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Positions follow tab1Tips: 0 is a paid feature with code VIP4, 1 and 2 need only
                // a login, and 3 needs a login and VIP.
                switch (position) {
                    case 0:
                        payType = "VIP4";
                        judgeCharge(CanInSchoolActivity.class, payType);
                        break;
                    case 1:
                        judgeLogin(ProfessorAppointmentActivity.class);
                        break;
                    case 2:
                        judgeLogin(GradeCheckActivity.class);
                        break;
                    case 3:

                        // A guest gets the login dialog here; judgeVipLogin repeats the same
                        // check, so the result is the same either way.
                        if (TextUtils.isEmpty(UserInfo.getInsance().userId)) {
                            DialogUtils.showLoginPop(getActivity(), getResources().getString(R.string.login_title), getResources().getString(R.string.login_content),
                                    getResources().getString(R.string.login_submit), getResources().getString(R.string.login_cancle));

                        } else {
                            judgeVipLogin(VoluntaryReportingActivity.class);
                        }
                        break;
                }
            }
        });
        gv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Positions follow tab2Tips: the paid features 0, 8, 9 and 10 set payType before
                // judgeCharge so that a later onCancel knows the code, 6 and 7 need VIP, 11 opens
                // with no check, and the rest need a login.
                switch (position) {
                    case 0:
                        payType = "VIP6";
                        judgeCharge(MatriculateChanceActivity.class, payType);
                        break;
                    case 1:
                        judgeLogin(CollegeInQueryActivity.class);
                        break;
                    case 2:
                        judgeLogin(WatchSchoolEmploymentActivity.class);
                        break;
                    case 3:
                        judgeLogin(WatchMajorEmploymentActivity.class);
                        break;
                    case 4:
                        judgeLogin(VolunteerManualActivity.class);
                        break;
                    case 5:
                        judgeLogin(BatchLineActivity.class);
                        break;
                    case 6:
                        judgeVipLogin(SchoolScoreLineActivity.class);
                        break;
                    case 7:
                        judgeVipLogin(MajorScoreLineActivity.class);
                        break;
                    case 8:
                        payType = "VIP7";
                        judgeCharge(SchoolEnrollPlanActivity.class, payType);
                        break;
                    case 9:
                        payType = "VIP8";
                        judgeCharge(MajorEnrollPlanActivity.class, payType);
                        break;
                    case 10:
                        payType = "VIP5";
                        judgeCharge(CanInMajorActivity.class, payType);
                        break;
                    case 11:
                        openActivity(AboutUsActivity.class);
                        break;
                }
            }
        });

    }


    @Override
    public void onClick(View v) {

        // The four tabs open list and ranking screens with no login check.
        switch (v.getId()) {
            case R.id.tab1:
                openActivity(SchoolListActivity.class);

                break;
            case R.id.tab2:
                openActivity(MajorListActivity.class);
                break;
            case R.id.tab3:
                openActivity(SchoolRankingActivity.class);
                break;
            case R.id.tab4:
                openActivity(MajorRankingActivity.class);
                break;
        }
    }

    private void judgeLogin(Class<?> aClass) {

        // TextUtils.isEmpty is true for both null and an empty userId, so either one counts as a
        // guest; only a logged-in user reaches openActivity.
        if (TextUtils.isEmpty(UserInfo.getInsance().userId)) {
            //游客时弹出登录框
            DialogUtils.showLoginPop(getActivity(), getResources().getString(R.string.login_title), getResources().getString(R.string.login_content),
                    getResources().getString(R.string.login_submit), getResources().getString(R.string.login_cancle));

        } else {
            openActivity(aClass);
        }
    }


    private void judgeVipLogin(Class<?> aClass) {

        if (TextUtils.isEmpty(UserInfo.getInsance().userId)) {
            //游客时弹出登录框
            DialogUtils.showLoginPop(getActivity(), getResources().getString(R.string.login_title), getResources().getString(R.string.login_content),
                    getResources().getString(R.string.login_submit), getResources().getString(R.string.login_cancle));

        } else {
            // A logged-in user whose vip is 0 gets the VIP prompt instead of the screen; any
            // non-zero vip opens it.
            if (UserInfo.getInsance().vip == 0) {
                DialogUtils.showOnlyLoginPop(getActivity(), getResources().getString(R.string.vip_title), getResources().getString(R.string.vip_content),
                        getResources().getString(R.string.vip_submit), getResources().getString(R.string.vip_cancle));
            } else {
                openActivity(aClass);
            }
        }
    }

    /**
     * The target is stored even for a guest. It is opened later from the SEARCHVALIDATE_WHAT response, so only
     * the most recent target is used.
     */
    private void judgeCharge(Class<?> aClass, String goodCode) {


        toClass = aClass;
        if (TextUtils.isEmpty(UserInfo.getInsance().userId)) {
            //游客时弹出登录框
            DialogUtils.showLoginPop(getActivity(), getResources().getString(R.string.login_title), getResources().getString(R.string.login_content),
                    getResources().getString(R.string.login_submit), getResources().getString(R.string.login_cancle));

        } else {
            // Hands off to the network check; the screen opens only when the reply arrives in
            // onSucceed.
            judgeCharge(goodCode);

        }
    }

    @Override
    public void onSucceed(int what, Response response) {
        // The base class handles the same response first, before the request-specific handling
        // below.
        super.onSucceed(what, response);
        // The request id tells the banner response (BANNER_WHAT) apart from the purchase check (SEARCHVALIDATE_WHAT).
        switch (what) {
            case UrlConfiger.BANNER_WHAT:
                try {
                    // Any parse or null failure in this block is caught and only logged, so a
                    // failure before initBanner leaves the banner unstarted.
                    String result = response.get().toString();
                    ClientRes<BannerInfo> info = GsonHelp.getJsonData(result, new TypeToken<ClientRes<BannerInfo>>() {
                    }.getType());
                    // When success is false nothing is added and initBanner is not called.
                    if (info.success) {
                        final BannerInfo mInfo = info.obj;
                        BannerInfo.UrlListBean mBean;
                        for (int i = 0; i < mInfo.urlList.size(); i++) {
                            mBean = mInfo.urlList.get(i);
                            // Adds one image address per server entry, in server order.
                            images.add(mBean.imgUrl);
                            urlList.addAll(mInfo.urlList);

                        }

                        // Runs only after images is filled, because initBanner hands that list to
                        // setImages.
                        initBanner(mInfo);

                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
                break;
            case UrlConfiger.SEARCHVALIDATE_WHAT:
                try {
                    String result = response.get().toString();
                    ClientRes<GoodsInfo> info = GsonHelp.getJsonData(result, new TypeToken<ClientRes<GoodsInfo>>() {
                    }.getType());
                    // vipInfo is read only in the -3 branch, to build the price label.
                    GoodsInfo vipInfo = info.obj;
                    // A reg of -3 means the item is not yet bought: the dialog shows the price
                    // taken from goodAmount, so 9 reads 付费9元/次, and its buttons call back
                    // onConfirm or onCancel. Any other reg opens toClass.
                    if (info.reg == -3) {
                        DialogUtils.showVipPop(getActivity(), getResources().getString(R.string.vip_title), getResources().getString(R.string.vip_content),
                                getResources().getString(R.string.vip_submit), getResources().getString(R.string.vip_cancle), "付费" + vipInfo.goodAmount + "元/次",
                                HomeFragment.this);


                    } else {
                        openActivity(toClass);
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                }
                break;

        }
    }


    /**
     * Asks the server whether goodCode has already been bought. The answer arrives in onSucceed
     * under id SEARCHVALIDATE_WHAT.
     */
    private void judgeCharge(String goodCode) {

        // Every pending request in the shared queue is cancelled before sending, so a check still
        // waiting from an earlier tap is dropped before this one goes out.
        HttpUtilManager.getInstance().getRequestQueue().cancelAll();
        //查询该商品是否已购买
        String url = UrlConfiger.SEARCHVALIDATE;
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.GET);
        // Sent as the goodCode parameter, for example VIP7 for gv2 position 8.
        request.add("goodCode", goodCode);

        HttpUtilManager.getInstance().doPostData(getActivity(), false, UrlConfiger.SEARCHVALIDATE_WHAT, request, this);


    }

    @Override
    public void OnBannerClick(int position) {


        // Positions 1 to 3 run fixed feature checks whatever the banner shows; any other position,
        // including 0, opens the detail screen with the urlList entry at that index.
        switch (position) {
            case 1:
                judgeLogin(GradeCheckActivity.class);
                break;
            case 2:
                payType = "VIP7";
                judgeCharge(SchoolEnrollPlanActivity.class, payType);
                break;
            case 3:
                judgeLogin(CollegeInQueryActivity.class);
                break;
            default:
                Bundle bundle = new Bundle();
                // putSerializable requires the bean to implement Serializable; it is passed under
                // the key BannerDetailsActivity.
                bundle.putSerializable("BannerDetailsActivity", urlList.get(position));
                openActivity(BannerDetailsActivity.class, bundle);
                break;
        }


    }


    /**
     * Paired with onResume so the carousel scrolls only while the fragment is resumed.
     */
    @Override
    public void onPause() {
        super.onPause();
        //结束轮播
        banner.stopAutoPlay();
    }

    @Override
    public void onResume() {
        super.onResume();
        //开始轮播
        banner.startAutoPlay();
    }


    @Override
    public void onConfirm(int position) {
        // The confirm button always orders code VIP0, whatever feature was tapped.
        Bundle bundle = new Bundle();
        bundle.putString("OrderDetailActivity", "VIP0");
        openActivity(OrderDetailActivity.class, bundle);
    }

    @Override
    public void onCancel(int position) {
        // The cancel button orders the code of the last paid feature tapped, kept in payType.
        Bundle bundle = new Bundle();
        bundle.putString("OrderDetailActivity", payType);
        openActivity(OrderDetailActivity.class, bundle);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the cache makes the next newInstance build a fresh fragment instead of
        // returning a destroyed one.
        instance = null;
    }
}
