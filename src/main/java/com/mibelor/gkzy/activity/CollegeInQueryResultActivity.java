/*
 * Shows the admission result that CollegeInQueryActivity found. initView reads the info object
 * from the intent extras under the key "CollegeInQueryResultActivity". It then calls initData,
 * which fills six labels, each a fixed prefix plus one field of info.
 */
package com.mibelor.gkzy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mibelor.gkzy.BaseActivity;
import com.mibelor.gkzy.R;
import com.mibelor.gkzy.model.CollegeInQueryResultInfo;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 高校录取查询结果界面
 */
public class CollegeInQueryResultActivity extends BaseActivity {
    public static final String TAG = "CollegeInQueryResultActivity";

    @ViewInject(R.id.init_title_name)
    TextView title;
    @ViewInject(R.id.college_result_name)
    TextView name;
    @ViewInject(R.id.college_result_number)
    TextView number;
    @ViewInject(R.id.college_result_idcard)
    TextView idcard;
    @ViewInject(R.id.college_result_school)
    TextView school;
    @ViewInject(R.id.college_result_time)
    TextView time;
    @ViewInject(R.id.college_result_major)
    TextView major;

    private CollegeInQueryResultInfo info;

    @OnClick(R.id.init_top_left)
    public void back(View v) {
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_college_in_query_result);
        ViewUtils.inject(this);
        initView();
    }

    @Override
    public void initView() {
        title.setText("录取通知");
        //从intent传过来的结果
        info = (CollegeInQueryResultInfo) getIntent().getExtras().getSerializable("CollegeInQueryResultActivity");
        initData();
    }

    @Override
    public void initData() {
        // Each label is a prefix concatenated with a field, so a null field is shown as the text
        // "null".
        name.setText("姓名：" + info.schoolName);
        number.setText("准考证号：" + info.xszkzh);
        idcard.setText("身份证号：" + info.idCard);
        school.setText("学校：" + info.schoolName);
        major.setText("专业：" + info.profName);
        time.setText("寄送时间：" + info.sendDate);
    }
}
