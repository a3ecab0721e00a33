/*
 * Shows one school's detail page from a SchoolListInfo passed in the launching Intent under TAG.
 * The school's name and logo come from that extra at once, and POST requests fill in the rest.
 * onCreate starts the detail and banner requests. onResume chooses between a membership prompt and
 * the major-score list, and requests the list only for members and only while it is still empty.
 * Every reply comes back through onSucceed, which switches on the request code and fills views or
 * the shared lists. A touch listener lets the user pull the header image larger while the page is
 * scrolled to the top, and releasing animates it back to 16:9.
 */
package com.mibelor.gkzy.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.bumptech.glide.Glide;
import com.mibelor.gkzy.BaseActivity;
import com.mibelor.gkzy.R;
import com.mibelor.gkzy.adapter.MajorSchoolDetailAdapter;
import com.mibelor.gkzy.configs.UrlConfiger;
import com.mibelor.gkzy.http.ClientRes;
import com.mibelor.gkzy.http.GsonHelp;
import com.mibelor.gkzy.http.HttpUtilManager;
import com.mibelor.gkzy.imagezoom.util.ImageZoom;
import com.mibelor.gkzy.model.MajorSchoolDetailInfo;
import com.mibelor.gkzy.model.SchoolBannerInfo;
import com.mibelor.gkzy.model.SchoolDetail;
import com.mibelor.gkzy.model.SchoolListInfo;
import com.mibelor.gkzy.model.UserInfo;
import com.mibelor.gkzy.utils.IntentUtil;
import com.mibelor.gkzy.utils.ToastUtil;
import com.mibelor.gkzy.utils.Utils;
import com.mibelor.gkzy.wedge.ExpandableTextView;
import com.google.gson.reflect.TypeToken;
import com.joooonho.SelectableRoundedImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description：院校详情
 */
public class SchoolDetailActivity extends BaseActivity {
    public static final String TAG = "SchoolDetailActivity";
    private SchoolListInfo info;
    /**
     * Finger Y recorded when a pull starts at the top of the scroll view; the zoom distance is
     * measured from this point.
     */
    private float mFirstPosition = 0;
    /**
     * True while a pull-to-zoom gesture is in progress, so later MOVE events keep measuring from
     * the same start point even after scrollY leaves 0.
     */
    private Boolean mScaling = false;
    private MajorSchoolDetailAdapter adapter;
    /**
     * Major score rows shown in lv; onResume fetches them only while this is empty, so a filled
     * list is not requested again on resume.
     */
    private ArrayList<MajorSchoolDetailInfo> list;
    /**
     * Banner entries from the banner reply; the whole list is handed to ImageZoom when the header
     * image is tapped.
     */
    private ArrayList<SchoolBannerInfo> bannerInfos;
    /**
     * Image URLs copied from bannerInfos in the same order; its size is the count shown on the
     * header, and the zoom tap only works once it is non-empty.
     */
    private ArrayList<String> bannerArray;
    @ViewInject(R.id.expand_text_view)
    ExpandableTextView des;
    @ViewInject(R.id.item_school_img) //院校logo
    SelectableRoundedImageView img;
    @ViewInject(R.id.item_school_ranking)//院校排名
    TextView ranking;
    @ViewInject(R.id.item_school_name)//院校名字
    TextView name;
    @ViewInject(R.id.item_school_province)//所属省份
    TextView privince;
    @ViewInject(R.id.item_school_subject)//开设专业
    TextView subject;
    @ViewInject(R.id.lv)
    ListView lv;
    @ViewInject(R.id.detail_img)
    ImageView imgTop;
    @ViewInject(R.id.detail_img_count)
    TextView img_count;
    @ViewInject(R.id.rl_modulename_refresh)
    BGARefreshLayout mRefreshLayout;
    @ViewInject(R.id.tv_datainfo)
    TextView tv_datainfo;
    @ViewInject(R.id.init_title_name)//标题
    TextView title;
    @ViewInject(R.id.detail_sc)
    ScrollView scrollView;
    @ViewInject(R.id.detail_school_vip)//会员提示
    LinearLayout vip;
    @OnClick(R.id.back)
    public void back(View view){
        finish();
    }

    @OnClick(R.id.submit)
    public void submit(View view){
        openActivity(VipActivity.class);
    }

    @OnClick(R.id.bottom_school_collection)
    public void collection(View view){
        celloction();
    }

    @OnClick(R.id.item_school_more)
    public void majorMore(View view){
        // A vip of 0 sends the user to the membership page; any other value opens the full major
        // list for this school's code.
        if (UserInfo.getInsance().vip==0){
            openActivity(VipActivity.class);
        }else {
            Bundle bundle = new Bundle();
            bundle.putString("MajorSchoolDetailActivity", info.schoolCode);
            openActivity(MajorSchoolDetailActivity.class, bundle);
        }
    }
    @ViewInject(R.id.result)
    LinearLayout result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_detail);
        // Binds the ViewInject fields and OnClick handlers, so it must run after setContentView
        // and before initView touches any view.
        ViewUtils.inject(this);
        // initView sets info from the Intent, and initData and getSchoolBanner then read
        // schoolCode from it, so this order matters.
        initView();
        initData();
        initListener();
        getSchoolBanner();
    }


    @Override
    public void initView() {
        list=new ArrayList<>();
        // The caller must put the SchoolListInfo into the Intent extras under this class's TAG.
        info = (SchoolListInfo) getIntent().getExtras().getSerializable(TAG);
        subject.setMaxLines(8);
        if (info!=null){
            title.setText(info.schoolName);
            name.setText(info.schoolName);
           Glide.with(this)
                    .load(info.schoolLogurl)
                   .asBitmap()
                   .error(R.mipmap.school_default_logo)
                   .fitCenter()
                    .into(img);
        }
        // Sizes the header to full screen width at 16:9 with integer division, e.g. SCREEN_W 1080
        // gives 1080 × 607.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imgTop.getLayoutParams();
        lp.width =SCREEN_W;
        lp.height = 9* SCREEN_W / 16;
        imgTop.setLayoutParams(lp);

        bannerInfos=new ArrayList<>();
        bannerArray=new ArrayList<>();

    }

    private void initListener() {
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imgTop.getLayoutParams();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        // Lifting the finger ends the gesture and animates the image back; falling
                        // through to return false lets the scroll view still handle the UP.
                        mScaling = false;
                        replyImage();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (!mScaling) {
                            // A start point is only recorded while the scroll view is at its very
                            // top; a drag that begins mid-scroll breaks out and returns false, so
                            // normal scrolling happens.
                            if (scrollView.getScrollY() == 0) {
                                mFirstPosition = event.getY(); // 滚动到顶部时确定位置，记录
                            } else {
                                break;
                            }
                        }
                        // Damped by 0.6, so a 100 px drag widens the image by 60 px; height
                        // follows at 9/16 of the new width, e.g. 1140 wide gives 641 high.
                        int distance = (int) ((event.getY() - mFirstPosition) * 0.6); // 滚动距离乘个系数
                        if (distance < 0) { // 当前位置 怎么又小于刚点击下的位置了？ 那就不管了
                            break;
                        }
                        mScaling = true;
                        lp.width = SCREEN_W + distance;
                        lp.height = (SCREEN_W + distance) * 9 / 16;
                        imgTop.setLayoutParams(lp);
                        return true; // 记录位置，并且更改了图片宽高，消费事件
                }
                return false;
            }
        });

        imgTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The zoom viewer opens only once at least one banner URL has arrived, and it
                // always starts at the first image.
                if (!bannerArray.isEmpty()){
                    ImageZoom.show(SchoolDetailActivity.this, 0, bannerInfos);
                }
            }
        });

    }

    @Override
    public void initData() {
        // Requests the full school detail; the reply is parsed in onSucceed and applied by
        // initInfo.
        String url = UrlConfiger.SCHOOLDETAIL;
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        request.add("schoolCode",info.schoolCode);
        // Request code SCHOOLDETAIL_WHAT routes the reply to the matching case in onSucceed.
        HttpUtilManager.getInstance().doPostData(this, true, UrlConfiger.SCHOOLDETAIL_WHAT, request, this);
    }

    private void getMajorList() {
        // Asks only for the first five rows (offset 0, limit 5), filtered by this school and the
        // user's areaCode; nothing here requests further pages.
        String url = UrlConfiger.SCHOOLDETAILMAJORSCORE;
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        request.add("offset",0);
        request.add("limit",5);
        request.add("condition[schoolCode]",info.schoolCode);
        request.add("condition[province]",UserInfo.getInsance().areaCode);
        HttpUtilManager.getInstance().doPostData(this, false, UrlConfiger.SCHOOLDETAILMAJORSCORE_WHAT, request, this);
    }

    /**
     * 回弹
     */
    public void replyImage() {
        // Animates from the current layout size back to SCREEN_W wide at 9/16 height over 200 ms.
        final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imgTop.getLayoutParams();
        final float w = lp.width;
        final float h = lp.height;
        final float newW = SCREEN_W;
        final float newH =  9* SCREEN_W / 16;
        ValueAnimator anim = ObjectAnimator.ofFloat(0.0F, 1.0F).setDuration(200);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame interpolates linearly from the pulled size to the rest size, e.g. at
                // 0.5 a width of 1140 returning to 1080 becomes 1110.
                float cVal = (Float) animation.getAnimatedValue();
                lp.width = (int) (w - (w - newW) * cVal);
                lp.height = (int) (h - (h - newH) * cVal);
                imgTop.setLayoutParams(lp);
            }
        });
        anim.start();
    }

    @Override
    public void onSucceed(int what, Response response) {
        super.onSucceed(what, response);
        // Any exception while parsing is caught and only printed, so a malformed reply leaves the
        // views as they were.
        try {
            switch (what) {
                case UrlConfiger.SCHOOLDETAIL_WHAT:
                    ClientRes<SchoolDetail> res = GsonHelp.getJsonData(response.get().toString(), new TypeToken<ClientRes<SchoolDetail>>() {
                    }.getType());
                    if (res.success) {
                        initInfo(res.obj);
                    }
                    break;
                case UrlConfiger.COLLECTION_WHAT:
                    ClientRes<Object> res1 = GsonHelp.getJsonData(response.get().toString(), ClientRes.class);
                    // Only a successful reply shows a message; a failed collect request gives no
                    // feedback here.
                    if (res1.success) {
                        ToastUtil.showToast(this,"收藏成功");
                    }
                    break;
                case UrlConfiger.SCHOOLDETAILMAJORSCORE_WHAT:
                    // Rows are read from the "rows" array one by one and appended to list, and a
                    // new adapter is set on each reply.
                    JSONArray array = new JSONObject(response.get().toString()).getJSONArray("rows");
                    MajorSchoolDetailInfo majorInfo;
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        majorInfo = GsonHelp.getJsonData(object.toString(),MajorSchoolDetailInfo.class);
                        list.add(majorInfo);
                    }
                    adapter=new MajorSchoolDetailAdapter(list);
                    lv.setAdapter(adapter);
                    // Expands the list view to the height of all its rows so the outer scroll view
                    // can show them all.
                    Utils.setListViewHeightBasedOnChildren(lv);
                    // With no rows, the refresh layout is hidden and a no-data message is shown in
                    // its place.
                    if (list.size()==0){
                        tv_datainfo.setTextSize(16);
                        tv_datainfo.setText("暂无相关专业数据！");
                        tv_datainfo.setVisibility(View.VISIBLE);
                        mRefreshLayout.setVisibility(View.GONE);
                    }else {
                        tv_datainfo.setVisibility(View.GONE);
                        mRefreshLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                case UrlConfiger.SCHOOLBANNER_WHAT:
                    ClientRes<ArrayList<SchoolBannerInfo>> res3 = GsonHelp.getJsonData(response.get().toString(), new TypeToken<ClientRes<ArrayList<SchoolBannerInfo>>>() {
                    }.getType());
                    if (res3.success) {
                        bannerInfos.addAll(res3.obj);
                    }
                    // The loop rebuilds URLs from all of bannerInfos, so index i in both lists
                    // refers to the same banner.
                    for (int i = 0; i <bannerInfos.size() ; i++) {
                        bannerArray.add(bannerInfos.get(i).imgUrl);
                    }
                    img_count.setText(""+bannerArray.size());
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The header uses the detail's image URL, or the default image when it is empty. The subject
     * view receives the school address. The logo is loaded from the detail only when the list
     * extra had no logo URL, so an existing logo is not reloaded.
     */
    private void initInfo(SchoolDetail obj) {


        if (TextUtils.isEmpty(obj.imgurl)){
            imgTop.setImageResource(R.mipmap.default_image);
        }else {
            Glide.with(this).load(obj.imgurl).asBitmap().error(R.mipmap.default_image).into(imgTop);
        }
        subject.setText(obj.schoolAddress);
        // The introduction is rendered as HTML; an empty one shows placeholder text instead.
        des.setText(TextUtils.isEmpty(obj.schoolIntroduce)?"暂无相关简介": Html.fromHtml(obj.schoolIntroduce));
        if(TextUtils.isEmpty(info.schoolLogurl)){
            Glide.with(this).load(obj.schoolLogurl).asBitmap().error(R.mipmap.school_default_logo).fitCenter().into(img);
        }


    }

    private void getSchoolBanner(){
        // Banners are requested only when the Intent supplied a school.
        if (info!=null){
            String url = UrlConfiger.SCHOOLBANNER;
            Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
            request.add("schoolCode",info.schoolCode);
            HttpUtilManager.getInstance().doPostData(this, false, UrlConfiger.SCHOOLBANNER_WHAT, request, this);
        }
    }

    /**个人中心收藏
     * */
    private void celloction() {
        // Without a userId the login page opens instead and no request is sent.
        if (TextUtils.isEmpty(UserInfo.getInsance().userId)){
            IntentUtil.openActivity(this,LoginActivity.class);
        }else {
            String url = UrlConfiger.COLLECTION;
            Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);//1:院校/2:专业
            // A school collection sends focusType 1 with empty profCode and candidate.
            request.add("focusType","1");
            request.add("schoolCode",info.schoolCode);
            request.add("profCode","");
            request.add("candidate","");
            HttpUtilManager.getInstance().doPostData(this, true, UrlConfiger.COLLECTION_WHAT, request, this);
        }
    }

    /**判断会员显示
     * */
    private void judgeVipShow(){
        // Runs on every resume, so coming back from the membership page updates which panel is
        // shown and loads the majors if needed.
        if (UserInfo.getInsance().vip==0){
            result.setVisibility(View.GONE);
            vip.setVisibility(View.VISIBLE);
        }else {
            vip.setVisibility(View.GONE);
            result.setVisibility(View.VISIBLE);
            if (list.isEmpty()){
                getMajorList();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        judgeVipShow();
    }
}
