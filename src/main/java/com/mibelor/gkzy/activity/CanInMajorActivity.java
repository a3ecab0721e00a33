/*
 * Shows, for the user's score and a chosen admission batch, the counts and descriptions of three
 * tiers of majors (冲击, 稳妥, 保底, type 1 to 3). Score data is copied from UserInfo into scoreInfo.
 * The batch drop-down posts a batch code, and a successful reply becomes canInSchoolInfo, which
 * fills the three tabs, sets the selected batch and lets each tab open CanInMajorListActivity. The
 * set-score button opens CanInSchoolFixScoreActivity, whose result replaces scoreInfo. The batch
 * list depends on the province: three entries for code "51" or a name containing 四川, four
 * otherwise.
 */
package com.mibelor.gkzy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mibelor.gkzy.BaseActivity;
import com.mibelor.gkzy.R;
import com.mibelor.gkzy.adapter.SchoolListConditionAdapter;
import com.mibelor.gkzy.configs.UrlConfiger;
import com.mibelor.gkzy.http.ClientRes;
import com.mibelor.gkzy.http.GsonHelp;
import com.mibelor.gkzy.http.HttpUtilManager;
import com.mibelor.gkzy.model.CanInSchoolInfo;
import com.mibelor.gkzy.model.CanInSchoolScoreInfo;
import com.mibelor.gkzy.model.UserInfo;
import com.mibelor.gkzy.utils.ToastUtil;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;
import com.yyydjk.library.DropDownMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 我能上的学校(专业)
 */
public class CanInMajorActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "CanInMajorActivity";

    /**
     * Request code for the score screen, checked in onActivityResult.
     */
    public static final int requstCode = 1102;

    @ViewInject(R.id.init_title_name)
    TextView title;

    @ViewInject(R.id.can_in_school_subject)
    TextView subject;

    @ViewInject(R.id.can_in_school_score)
    TextView score;


    private ViewHolder holder;


    @ViewInject(R.id.dropDownMenu)
    DropDownMenu downMenu;

    private List<View> popupViews;
    private View contentView;
    private SchoolListConditionAdapter adapter1;
    private String[] titleArrary = {"本科第一批"};
    private String[] arr1 = {"本科第一批","本科第二批","专科批次"};
    /**
     * Batch codes sent to the server, indexed by list row. In the three-item list, 专科批次 at row 2
     * sends z1, so z2 can be picked only from the four-item list.
     */
    private String[] arr2 = {"b1","b2","z1","z2"};

    private ListView lv;

    /**
     * Built from UserInfo in initView, and replaced by the score screen's result.
     */
    private CanInSchoolScoreInfo scoreInfo;
    /**
     * Null until the first successful reply. Tab clicks and batch picks both check it first.
     */
    private CanInSchoolInfo canInSchoolInfo;


    /**
     * type 为 1  冲击
     * 2 稳妥
     * 3 保底
     */
    private String type,kelei;


    @OnClick(R.id.init_title_back)
    public void back(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_can_in_school);
        ViewUtils.inject(this);
        contentView = LayoutInflater.from(this).inflate(R.layout.init_can_in_school_content,null);
        holder = new ViewHolder();
        // The tab views are inside contentView, not the activity layout, so they are bound on a
        // separate holder.
        ViewUtils.inject(holder,contentView);

        // During onCreate adapter1 is still null, so setShownContent does nothing here. onResume
        // then calls initInfo with the adapter present, replaces the list and requests the stored
        // batch, or "" before any reply. A first start therefore sends "" twice.
        initView();
        initListener();
        initDropMenu();
        getData("");
    }

    @Override
    public void initView() {
        title.setText("我能上的专业");
        scoreInfo = new CanInSchoolScoreInfo();

        scoreInfo.score = UserInfo.getInsance().score;
        scoreInfo.ranking = UserInfo.getInsance().ramnking;
        scoreInfo.province = UserInfo.getInsance().areaCodeName;
        scoreInfo.provinceCode = UserInfo.getInsance().areaCode;
        // A fenke of 1 shows 文科 and any other value shows 理科. subjectCode keeps the raw fenke
        // number.
        scoreInfo.subject = UserInfo.getInsance().fenke == 1 ? "文科" : "理科";
        scoreInfo.subjectCode = UserInfo.getInsance().fenke;

        initInfo();
    }


    private void initInfo() {
        subject.setText(scoreInfo.province + "  " + scoreInfo.subject);
        score.setText(scoreInfo.score+"分");

        setShownContent(scoreInfo.provinceCode,scoreInfo.province);

    }

    private void initListener() {
       // On a first start canInSchoolInfo is still null here, so no tab listeners are attached.
       // onSucceed attaches them after the first good reply.
       onTabClickListener();
        findViewById(R.id.can_in_school_set_score).setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    private void getData(String batch) {
        String url = UrlConfiger.CANINMAJOR_1;
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        request.add("batch",batch);
        // CANINMAJOR_1_WHAT must match the case in onSucceed.
        HttpUtilManager.getInstance().doPostData(this, false, UrlConfiger.CANINMAJOR_1_WHAT, request, this);
    }

    private void initDropMenu() {
        popupViews = new ArrayList<>();
        lv = new ListView(this);
        adapter1 = new SchoolListConditionAdapter(arr1);
        lv.setDividerHeight(0);
        lv.setAdapter(adapter1);
        // Marks the first row, 本科第一批, to match the starting tab label.
        adapter1.setPosition(0);

        popupViews.add(lv);

        downMenu.setDropDownMenu(Arrays.asList(titleArrary), popupViews, contentView);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter1.setPosition(position);
                adapter1.notifyDataSetChanged();
                downMenu.setTabText(arr1[position]);
                downMenu.closeMenu();
                // Storing the pick on the reply object makes later refetches from onResume or
                // onActivityResult use it. Before any reply, the pick is sent only once and is
                // lost on the next resume.
                if(canInSchoolInfo != null) {
                    canInSchoolInfo.batch = arr2[position];
                }

                getData(arr2[position]);

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.can_in_school_set_score:
                Bundle bundle = new Bundle();
                // The score screen gets scoreInfo under the key "CanInSchoolFixScoreActivity". Its
                // result is read back under "CanInMajorActivity", which equals TAG.
                scoreInfo.TAG = TAG;
                bundle.putSerializable("CanInSchoolFixScoreActivity", scoreInfo);
                openActivityForResult(CanInSchoolFixScoreActivity.class, requstCode, bundle);
                break;
        }
    }
    private void onTabClickListener() {
        // Each tab writes its type onto the shared canInSchoolInfo before putting it in the
        // bundle, so the field holds the last tab tapped.
        if(canInSchoolInfo != null) {
            holder.tab1_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    canInSchoolInfo.type = "1";
                    bundle.putSerializable("CanInSchoolListActivity", canInSchoolInfo);
                    openActivity(CanInMajorListActivity.class, bundle);
                }
            });

            holder.tab2_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    canInSchoolInfo.type = "2";
                    bundle.putSerializable("CanInSchoolListActivity", canInSchoolInfo);
                    openActivity(CanInMajorListActivity.class, bundle);
                }
            });

            holder.tab3_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    canInSchoolInfo.type = "3";
                    bundle.putSerializable("CanInSchoolListActivity", canInSchoolInfo);
                    openActivity(CanInMajorListActivity.class, bundle);


                }
            });
        }
    }

    /**
     * Fields are bound to views inside contentView by ViewUtils.inject(holder, contentView) in
     * onCreate.
     */
    class ViewHolder {
        @ViewInject(R.id.can_in_school_tab1_ll)
        LinearLayout tab1_ll;
        @ViewInject(R.id.can_in_school_tab1_l2)
        LinearLayout tab2_ll;
        @ViewInject(R.id.can_in_school_tab1_l3)
        LinearLayout tab3_ll;

        @ViewInject(R.id.can_in_school_tab1)
        TextView tab1;
        @ViewInject(R.id.can_in_school_tab1_des)
        TextView tab1Des;
        @ViewInject(R.id.can_in_school_tab2)
        TextView tab2;
        @ViewInject(R.id.can_in_school_tab2_des)
        TextView tab2Des;
        @ViewInject(R.id.can_in_school_tab3)
        TextView tab3;
        @ViewInject(R.id.can_in_school_tab3_des)
        TextView tab3Des;

    }

    @Override
    public void onSucceed(int what, Response response) {
        super.onSucceed(what, response);
        switch (what){
            case UrlConfiger.CANINMAJOR_1_WHAT:
                try {
                    // The reply is parsed as a ClientRes that wraps a CanInSchoolInfo. When
                    // success is false, msg is shown. Parse errors are only printed, and the
                    // earlier data stays on screen.
                    ClientRes res = GsonHelp.getJsonData(response.get().toString(),new TypeToken<ClientRes<CanInSchoolInfo>>(){}.getType());
                    if(res.success) {
                        canInSchoolInfo = (CanInSchoolInfo) res.obj;
                        // setOnClickListener replaces any earlier listener, so repeated replies do
                        // not stack listeners. The listeners read canInSchoolInfo when clicked, so
                        // they use the latest reply.
                        onTabClickListener();
                        initDataInfo(canInSchoolInfo);
                    } else {
                        ToastUtil.showToast(this,res.msg);
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
                break;
        }
    }

    private void initDataInfo(CanInSchoolInfo info) {
        holder.tab1.setText(info.chongjiNumber+"个");
        holder.tab2.setText(info.wentuoNumber+"个");
        holder.tab3.setText(info.baodiNumber+"个");
        holder.tab1Des.setText(info.chongji);
        holder.tab2Des.setText(info.wentuo);
        holder.tab3Des.setText(info.baodi);



        // This maps the returned batch code back to a list position, the reverse of arr2. An
        // unknown code leaves the selection unchanged; z2 takes the last row, which is 专科批次 in
        // the three-item list.
        if(info.batch.equals("b1")) {
            adapter1.setPosition(0);
            downMenu.textViews.get(0).setText(arr1[0]);
        } else if(info.batch.equals("b2")) {
            adapter1.setPosition(1);
            downMenu.textViews.get(0).setText(arr1[1]);
        } else if(info.batch.equals("z1")) {
            adapter1.setPosition(2);
            downMenu.textViews.get(0).setText(arr1[2]);
        }else if(info.batch.equals("z2")) {
            adapter1.setPosition(arr1.length - 1);
            downMenu.textViews.get(0).setText(arr1[arr1.length - 1]);
        }
        adapter1.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == requstCode) {
            if (data != null) {
                // The score screen returns the updated score data under "CanInMajorActivity", the
                // value of TAG.
                scoreInfo = (CanInSchoolScoreInfo) data.getExtras().getSerializable("CanInMajorActivity");
                // initInfo already requests the stored batch through setShownContent, and onResume,
                // which runs after this, calls initInfo again.
                initInfo();

                if(canInSchoolInfo != null ) {
                    getData(canInSchoolInfo.batch);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume rebuilds the batch list, resets the selection to 本科第一批 and refetches the
        // stored batch, whose reply sets the selection again.
        initInfo();
    }

    /**
     * Does nothing until initDropMenu has created adapter1, so the call made from onCreate through
     * initView has no effect.
     */
    private void setShownContent(String areaCode,String areaCodeName) {
        if (adapter1 != null) {
            // Because of the short-circuit, areaCode "51" gives the three-item list without
            // reading the name. For example, another code with the name 四川 also gives three items,
            // and any other province gives four.
            if ("51".equals(areaCode) || areaCodeName.contains("四川")) {
                arr1 = new String[]{"本科第一批", "本科第二批", "专科批次"};
            } else {
                arr1 = new String[]{"本科第一批", "本科第二批", "专科第一批", "专科第二批"};
            }

            // The item-click handler reads the adapter1 field when clicked, so it works with this
            // new adapter and the new arr1.
            adapter1 = new SchoolListConditionAdapter(arr1);
            lv.setDividerHeight(0);
            lv.setAdapter(adapter1);
            adapter1.setPosition(0);
            // The menu's single tab is index 0 in textViews. Its label is reset here to match row
            // 0.
            downMenu.textViews.get(0).setText("本科第一批");
            getData(canInSchoolInfo == null ? "" : canInSchoolInfo.batch);
        }
    }

}
