/*
 * Shows how many schools in three tiers the student can reach for one admission batch, using the
 * score, rank, area and subject held by UserInfo. onCreate fills the header, picks the batch
 * labels for the area, builds a one-tab drop-down over a separately inflated content view, and
 * asks the server for data with an empty batch. Each successful reply, matched by its request id
 * in onSucceed, replaces canInSchoolInfo, which the three tier rows then pass on to
 * CanInSchoolListActivity. Picking a batch requests again with that batch's code. Editing the
 * score goes through CanInSchoolFixScoreActivity and comes back in onActivityResult, which
 * refreshes the header.
 */
package com.mibelor.gkzy.activity;

import android.app.Activity;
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
 * 我能上的学校
 *
 */
public class CanInSchoolActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Key under which the edited score object comes back in the result bundle;
     * CanInSchoolFixScoreActivity writes under this same key when the object's TAG field is empty.
     */
    public static final String TAG = CanInSchoolActivity.class.getSimpleName();

    /**
     * Request code for CanInSchoolFixScoreActivity; onActivityResult only takes results that carry
     * it.
     */
    public static final int requstCode = 1101;
    @ViewInject(R.id.init_title_name)
    TextView title;

    @OnClick(R.id.init_back)
    public void back(View v) {
        finish();
    }

    @ViewInject(R.id.dropDownMenu)
    DropDownMenu downMenu;
    @ViewInject(R.id.can_in_school_score)
    TextView score;
    @ViewInject(R.id.can_in_school_subject)
    TextView subject;
    /*
    以下为标签栏对应的val值
     */
    private String[] titleArrary = {"本科第一批"};
    /**
     * Batch labels shown in the list, indexed like arr2; setShownContent replaces this array with
     * three or four labels, depending on the area.
     */
    private String[] arr1 = {"本科第一批", "本科第二批", "专科批次"};
    /**
     * Batch codes sent to the server, by list row: row 0 sends b1 and row 3 sends z2. With three
     * labels, only the first three codes can be picked.
     */
    private String arr2[] = {"b1", "b2", "z1","z2"};
    private String kelei;
    private String type;
    /**
     * Page under the drop-down tab, inflated on its own so holder can be injected from it before
     * it is handed to downMenu.
     */
    private View contentView;
    private ListView lv;
    private List<View> popupViews;
    private SchoolListConditionAdapter adapter1;
    private ViewHolder holder;
    /**
     * Score, rank, area and subject shown in the header and passed to the edit screen; it is
     * replaced by the object that screen returns.
     */
    private CanInSchoolScoreInfo scoreInfo;
    /**
     * Latest successful reply. It stays null until the first reply arrives, and the tier rows get
     * no click listeners until then.
     */
    private CanInSchoolInfo canInSchoolInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_can_in_school);
        ViewUtils.inject(this);

        contentView = LayoutInflater.from(this).inflate(R.layout.init_can_in_school_content, null);
        holder = new ViewHolder();
        ViewUtils.inject(holder, contentView);
        // initView runs before initDropMenu. At startup adapter1 is still null when
        // setShownContent is called, so that call only picks the batch labels that initDropMenu
        // then shows. Only later calls, after a returned result, rebuild the batch list.
        initView();
        initListener();
        initDropMenu();
        getData("");
    }

    @Override
    public void initView() {
        title.setText("我能上的学校");
        // fenke 1 reads as 文科, and any other value, such as 2, reads as 理科, while subjectCode
        // keeps the raw number.
        scoreInfo = new CanInSchoolScoreInfo();
        scoreInfo.score = UserInfo.getInsance().score;
        scoreInfo.ranking = UserInfo.getInsance().ramnking;
        scoreInfo.province = UserInfo.getInsance().areaCodeName;
        scoreInfo.provinceCode = UserInfo.getInsance().areaCode;
        scoreInfo.subject = UserInfo.getInsance().fenke == 1 ? "文科" : "理科";
        scoreInfo.subjectCode = UserInfo.getInsance().fenke;
        initInfo();
    }

    private void initInfo() {
        subject.setText(scoreInfo.province + "  " + scoreInfo.subject);
        score.setText(scoreInfo.score + "分");
        // Province code and name decide how many batch labels the list offers.
        setShownContent(scoreInfo.provinceCode, scoreInfo.province);
    }

    private void initListener() {
        onTabClickListener();
        findViewById(R.id.can_in_school_set_score).setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    /**
     * 请求网络获取数据
     *
     * @param batch
     */
    private void getData(String batch) {
        String url = UrlConfiger.CANINSCHOOL_1;
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        // An empty batch is sent from onCreate and after a new score; the row highlighted
        // afterwards comes from info.batch in the reply.
        request.add("batch", batch);
        // CANINSCHOOL_1_WHAT is the id that onSucceed switches on, so the two must stay equal.
        HttpUtilManager.getInstance().doPostData(this, false, UrlConfiger.CANINSCHOOL_1_WHAT, request, this);
    }

    /**
     * 批次选择
     */
    private void initDropMenu() {
        // lv and adapter1 are created only here; later label changes put a new adapter on this
        // same lv.
        popupViews = new ArrayList<View>();
        lv = new ListView(this);
        adapter1 = new SchoolListConditionAdapter(arr1);
        lv.setDividerHeight(0);
        lv.setAdapter(adapter1);

        // Row 0 starts highlighted to match the initial tab label 本科第一批.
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
                // The stored reply takes the new code at once, so a tier row tapped before the
                // next reply arrives opens the list with the picked batch.
                if (canInSchoolInfo != null) {
                    canInSchoolInfo.batch = arr2[position];
                }
                // position indexes arr2 directly, so row 2 sends z1 in both the three-label and
                // the four-label list.
                getData(arr2[position]);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.can_in_school_set_score://设置成绩和排名
                Bundle bundle = new Bundle();
                // The score object goes under the edit screen's TAG, which is the key that
                // screen's initView reads.
                bundle.putSerializable(CanInSchoolFixScoreActivity.TAG, scoreInfo);
                openActivityForResult(CanInSchoolFixScoreActivity.class, requstCode, bundle);
                break;
        }
    }

    /**
     * TabLayout下点击事件
     */
    private void onTabClickListener() {
        // Does nothing while no reply has arrived; onSucceed calls it again after each successful
        // reply.
        if (canInSchoolInfo != null) {
            holder.tab1_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // Each row writes its tier number into the shared reply object before
                    // serializing it, so the object keeps the tier tapped last.
                    canInSchoolInfo.type = "1";
                    bundle.putSerializable("CanInSchoolListActivity", canInSchoolInfo);
                    openActivity(CanInSchoolListActivity.class, bundle);
                }
            });
            holder.tab2_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Bundle bundle = new Bundle();
                    canInSchoolInfo.type = "2";
                    bundle.putSerializable("CanInSchoolListActivity", canInSchoolInfo);
                    openActivity(CanInSchoolListActivity.class, bundle);
                }
            });
            holder.tab3_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    canInSchoolInfo.type = "3";
                    bundle.putSerializable("CanInSchoolListActivity", canInSchoolInfo);
                    openActivity(CanInSchoolListActivity.class, bundle);
                }
            });

        }
    }

    @Override
    public void onSucceed(int what, Response response) {
        super.onSucceed(what, response);
        switch (what) {
            case UrlConfiger.CANINSCHOOL_1_WHAT:
                // A reply that fails to parse, or any error while showing it, is caught below and
                // only printed, which leaves the previous data on screen.
                try {
                    ClientRes res = GsonHelp.getJsonData(response.get().toString(), new TypeToken<ClientRes<CanInSchoolInfo>>() {}.getType());
                    if (res.success) {
                        // The new reply replaces the old one; then the listeners are set again and
                        // the tier texts and batch row are refreshed from it.
                        canInSchoolInfo = (CanInSchoolInfo) res.obj;
                        onTabClickListener();
                        initDataInfo(canInSchoolInfo);
                    } else {
                        ToastUtil.showToast(this, res.msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    /**
     * 初始化页面数据
     *
     * @param info
     */
    private void initDataInfo(CanInSchoolInfo info) {
        // Counts are shown as the number followed by 所, so 12 becomes 12所. The description lines
        // take the reply's text as it is.
        holder.tab1.setText(info.chongjiNumber + "所");
        holder.tab2.setText(info.wentuoNumber + "所");
        holder.tab3.setText(info.baodiNumber + "所");
        holder.tab1Des.setText(info.chongji);
        holder.tab2Des.setText(info.wentuo);
        holder.tab3Des.setText(info.baodi);
        // If the batch code matches none of these, the highlighted row stays as it was. z2 takes
        // the last row, which is 专科批次 in the three-row list.
        if (info.batch.equals("b1")) {
            adapter1.setPosition(0);
            downMenu.textViews.get(0).setText(arr1[0]);
        } else if (info.batch.equals("b2")) {
            adapter1.setPosition(1);
            downMenu.textViews.get(0).setText(arr1[1]);
        } else if (info.batch.equals("z1")) {
            adapter1.setPosition(2);
            downMenu.textViews.get(0).setText(arr1[2]);
        } else if (info.batch.equals("z2")) {
            // In the four-label list, z2 lands on row 3, 专科第二批.
            adapter1.setPosition(arr1.length - 1);
            downMenu.textViews.get(0).setText(arr1[arr1.length - 1]);
        }
        // Redraws the list so the newly highlighted row shows.
        adapter1.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with requstCode and a non-null intent is taken. The edit screen's back
        // button finishes without a result, so the old score stays.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == requstCode && null != data) {
                scoreInfo = (CanInSchoolScoreInfo) data.getExtras().getSerializable(TAG);
                // Redraws the header and picks the batch labels again, because the returned area
                // may differ from the old one.
                initInfo();
                if (canInSchoolInfo != null) {
                    getData("");
                }
            }
        }
    }

    /**
     * 检查选择的高考地区
     */
    private void setShownContent(String areaCode, String areaCodeName) {
        // The batch labels for the area are always picked. Once the menu adapter exists, it also
        // installs a new adapter with them, resets to the first row and reloads the student's own
        // batch, as onActivityResult does.
        if (!"51".equals(areaCode) && !areaCodeName.contains("四川")) {
            arr1 = new String[]{"本科第一批", "本科第二批", "专科第一批", "专科第二批"};
        } else {
            arr1 = new String[]{"本科第一批", "本科第二批", "专科批次"};
        }
        if (adapter1 != null) {
            // The label array was replaced, so a new adapter is built over it.
            adapter1 = new SchoolListConditionAdapter(arr1);
            lv.setDividerHeight(0);
            lv.setAdapter(adapter1);

            adapter1.setPosition(0);
            // The tab label is reset to match row 0.
            downMenu.textViews.get(0).setText("本科第一批");
            getData("");
        }
    }

    /*
    以下为标签栏对应的控件ID
     */
    class ViewHolder {
        /**
         * Filled by ViewUtils.inject(holder, contentView), so these ids must exist in
         * init_can_in_school_content. The three row layouts use the ids tab1_ll, tab1_l2 and
         * tab1_l3.
         */
        @ViewInject(R.id.can_in_school_tab1)
        TextView tab1;
        @ViewInject(R.id.can_in_school_tab2)
        TextView tab2;
        @ViewInject(R.id.can_in_school_tab3)
        TextView tab3;
        @ViewInject(R.id.can_in_school_tab1_des)
        TextView tab1Des;
        @ViewInject(R.id.can_in_school_tab2_des)
        TextView tab2Des;
        @ViewInject(R.id.can_in_school_tab3_des)
        TextView tab3Des;
        @ViewInject(R.id.can_in_school_tab1_ll)
        LinearLayout tab1_ll;
        @ViewInject(R.id.can_in_school_tab1_l2)
        LinearLayout tab2_ll;
        @ViewInject(R.id.can_in_school_tab1_l3)
        LinearLayout tab3_ll;

    }
}
