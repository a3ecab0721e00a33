/*
 * Shows one chosen school with its major slots, lets the user change majors and the
 * accept-reassignment choice, and posts the whole choice to the server when the user leaves.
 * initView reads the VoluntaryChooseSchoolInfo passed under TAG. It must run before initData and
 * initListener, which both read schoolInfo. Each change is written into schoolInfo and the school
 * is posted on EventBus. A returned major pick is copied into both the adapter's list and
 * schoolInfo.majorSelectedInfos. The title back button and the hardware back key both call
 * saveVoluntary before finish.
 */
package com.mibelor.gkzy.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mibelor.gkzy.BaseActivity;
import com.mibelor.gkzy.R;
import com.mibelor.gkzy.adapter.MajorSelectedResultAdapter;
import com.mibelor.gkzy.configs.UrlConfiger;
import com.mibelor.gkzy.http.ClientRes;
import com.mibelor.gkzy.http.GsonHelp;
import com.mibelor.gkzy.http.HttpUtilManager;
import com.mibelor.gkzy.model.MajorSelectedInfo;
import com.mibelor.gkzy.model.VoluntaryChooseSchoolInfo;
import com.mibelor.gkzy.utils.ProgressDialogUtil;
import com.mibelor.gkzy.utils.Utils;
import com.joooonho.SelectableRoundedImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;

public class VoluntaryMajorSelectedActivity extends BaseActivity {
    public static final String TAG = VoluntaryMajorSelectedActivity.class.getSimpleName();
    /**
     * Request code that onActivityResult checks; the screen started with it returns a
     * MajorSelectedInfo under TAG, carrying its position in the list.
     */
    public static final int requestCode = 3001;
    @ViewInject(R.id.init_title_name)
    TextView title;
    @ViewInject(R.id.lv)
    ListView lv;
    @ViewInject(R.id.cb)
    CheckBox cb;
    @ViewInject(R.id.item_school_img)
    SelectableRoundedImageView img;
    @ViewInject(R.id.item_school_name)
    TextView name;
    @ViewInject(R.id.item_school_province)
    TextView province;
    @ViewInject(R.id.item_school_ranking)
    TextView ranking;
    @ViewInject(R.id.item_school_score)
    TextView score;
    private VoluntaryChooseSchoolInfo schoolInfo;
    /**
     * Static, so it holds the id of the most recently opened school across instances; initView
     * sets it from schoolInfo.schoolId.
     */
    public static String schoolCode;
    private MajorSelectedResultAdapter adapter;
    private ArrayList<MajorSelectedInfo> list;
    private MajorSelectedInfo info;

    @OnClick(R.id.tv_title_left)
    public void back(View v) {
        saveVoluntary();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voluntary_major_selected);
        // Registered here and unregistered in onDestroy; EventBus 2 registration needs the onEvent
        // method below to exist.
        EventBus.getDefault().register(this);
        ViewUtils.inject(this);
        initView();
        initData();
        initListener();
    }

    @Override
    public void initView() {
        title.setText("选择专业");
        lv.setDivider(new ColorDrawable(getResources().getColor(R.color.line)));
        lv.setDividerHeight(1);
        // The caller must pass the school under TAG; without extras, getExtras() returns null and
        // this line throws.
        schoolInfo = (VoluntaryChooseSchoolInfo) getIntent().getExtras().getSerializable(TAG);
        schoolCode = schoolInfo.schoolId;
        initInfo();
    }

    private void initListener() {
        // The checked state is set before the listener is attached, so this first setChecked posts
        // nothing. "1" checks the box and any other value leaves it unchecked.
        if (schoolInfo.deployMajor.equals("1")) {
            cb.setChecked(true);
        } else {
            cb.setChecked(false);
        }
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // "1" means the student accepts reassignment and "2" that they do not;
                    // saveVoluntary sends this value to the server as isTp.
                    schoolInfo.deployMajor = "1";
                } else {
                    schoolInfo.deployMajor = "2";
                }
                // Every toggle broadcasts the updated school; this activity's own onEvent also
                // receives the post and ignores it.
                EventBus.getDefault().post(schoolInfo);
            }
        });
    }

    private void initInfo() {
        name.setText(schoolInfo.name);
        province.setText(schoolInfo.province);
        ranking.setText(schoolInfo.ranking);
        // The label uses the calendar year before the current one, computed when shown, followed
        // by the score string exactly as stored.
        score.setText((Calendar.getInstance().get(Calendar.YEAR) - 1) + "年最低录取分" + schoolInfo.score);
        // If the image fails to load, the default school logo is shown instead.
        Glide.with(this).load(schoolInfo.img).asBitmap().error(R.mipmap.school_default_logo).into(img);
    }

    @Override
    public void initData() {
        // A copy of the school's major list, so the adapter's list and
        // schoolInfo.majorSelectedInfos are separate lists holding the same items;
        // onActivityResult updates both.
        list = new ArrayList<>();
        list.addAll(schoolInfo.majorSelectedInfos);
        adapter = new MajorSelectedResultAdapter(list);
        lv.setAdapter(adapter);
        // Called again after every change to list, so the list view's height follows its contents.
        Utils.setListViewHeightBasedOnChildren(lv);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The parameter shadows the static field, so this.requestCode is needed to compare against
        // 3001.
        if (resultCode == RESULT_OK && requestCode == this.requestCode) {
            if (data != null) {
                info = (MajorSelectedInfo) data.getExtras().getSerializable(TAG);
                // Removing and then inserting at the same index replaces the entry in place. For
                // position 2 in a list of four, the size stays four and the order is kept. The
                // position must be inside the list, or remove throws.
                list.remove(info.position);
                list.add(info.position, info);
                adapter.notifyDataSetChanged();
                Utils.setListViewHeightBasedOnChildren(lv);
                // Marks the school as having a chosen major before it is broadcast.
                schoolInfo.hasMajor = 1;
                schoolInfo.majorSelectedInfos.remove(info.position);
                schoolInfo.majorSelectedInfos.add(info.position, info);
                EventBus.getDefault().post(schoolInfo);
            }
        }
    }

    /**
     * Empty handler that gives EventBus a subscriber method; it receives this screen's own posts
     * and does nothing with them.
     */
    public void onEvent(VoluntaryChooseSchoolInfo info) {

    }

    /**
     * 保存
     */
    private void saveVoluntary() {
        String voNumber = schoolInfo.voNameCode;
        Request<String> req = NoHttp.createStringRequest(UrlConfiger.SAVEVOLUNTARY, RequestMethod.POST);
        req.add("batch", schoolInfo.piciCode);
        // An absent volume code sends an empty string; otherwise the code is sent in lower case.
        req.add("volOrder", TextUtils.isEmpty(voNumber) ? "" : voNumber.toLowerCase());//选择有志愿时，传递入参
        req.add("isTp", schoolInfo.deployMajor);//是不是服从调配
        req.add("schoolCode", schoolInfo.schoolId);
        // One profCodeN per slot, in list order and numbered from 1. Three slots send profCode1 to
        // profCode3, and a slot with no id sends an empty string.
        for (int i = 0; i < list.size(); i++) {
            req.add("profCode" + (i + 1), TextUtils.isEmpty(list.get(i).id) ? "" : list.get(i).id);
        }
        // SAVEVOLUNTARY_WHAT is matched in onSucceed.
        HttpUtilManager.getInstance().doPostData(this, false, UrlConfiger.SAVEVOLUNTARY_WHAT, req, this);
    }

    @Override
    public void onSucceed(int what, Response response) {
        super.onSucceed(what, response);
        switch (what) {
            case UrlConfiger.SAVEVOLUNTARY_WHAT://保存志愿
                try {
                    // Parse failures are printed and otherwise ignored.
                    ClientRes clientRes = GsonHelp.getJsonData(response.get().toString(), ClientRes.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Dismisses any progress dialog still showing, then saves and closes.
            ProgressDialogUtil.getInstance().dismiss();
            saveVoluntary();
            finish();
            return true;
        }
        // Back saves first and then closes; other keys reach the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
