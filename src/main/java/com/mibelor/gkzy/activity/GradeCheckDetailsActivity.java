/*
 * Shows the score that GradeCheckActivity passes in as a serialized ClientRes under TAG. initView
 * reads that extra into res, and initData then chooses the panels by reg. With reg 1 the content
 * panel is filled by initInfo from the GradeInfo in obj, and with reg 0 the not-issued panel shows
 * msg. Any other reg leaves visibility unchanged.
 */
package com.mibelor.gkzy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibelor.gkzy.BaseActivity;
import com.mibelor.gkzy.R;
import com.mibelor.gkzy.http.ClientRes;
import com.mibelor.gkzy.model.GradeInfo;
import com.mibelor.gkzy.utils.DateUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 高考成绩查询详情界面
 */
public class GradeCheckDetailsActivity extends BaseActivity {
    /**
     * This is the extra key that GradeCheckActivity uses when it opens this screen.
     */
    public final static String TAG="GradeCheckDetailsActivity";
    @ViewInject(R.id.init_title_name)
    TextView title;
    @ViewInject(R.id.grade_name)
    TextView name;
    @ViewInject(R.id.grade_number)
    TextView number;
    @ViewInject(R.id.grade_score)
    TextView score;
    @ViewInject(R.id.grade_ranking)
    TextView ranking;
    @ViewInject(R.id.grade_chinese)
    TextView chinese;
    @ViewInject(R.id.grade_math)
    TextView math;
    @ViewInject(R.id.grade_english)
    TextView english;
    @ViewInject(R.id.grade_composite)
    TextView composite;
    @ViewInject(R.id.grade_time)
    TextView time;
    @ViewInject(R.id.grade_content)
    LinearLayout content;
    @ViewInject(R.id.grade_not_issue)
    LinearLayout not_issue;
    @ViewInject(R.id.tips)
    TextView tips;


    private ClientRes res;

    @OnClick(R.id.init_title_back)  //退出
    public void back(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grade_check_details);
        ViewUtils.inject(this);
        initView();
        initData();
    }

    @Override
    public void initView() {
        title.setText("成绩详情");
        // The activity must be started with this extra; getExtras() returns null when there are no
        // extras, and this line would then throw.
        res= (ClientRes) getIntent().getExtras().getSerializable(TAG);
         initData();
    }

    @Override
    public void initData() {
        if (res.reg == 1) {
            content.setVisibility(View.VISIBLE);
            not_issue.setVisibility(View.GONE);
            // The cast holds when the sender parsed the reply with
            // TypeToken<ClientRes<GradeInfo>>, as GradeCheckActivity does.
            initInfo((GradeInfo) res.obj);
        }else if (res.reg==0){
            not_issue.setVisibility(View.VISIBLE);
            tips.setText(res.msg);
        }

    }

    private void initInfo(GradeInfo info) {
        name.setText(info.studentName);
        number.setText(info.xszkzh);
        // For example, a scoreAll of 600 is shown as "600分".
        score.setText(info.scoreAll + "分");
        ranking.setText("省排名：" + info.ramnking);
        // Appending "" turns each value into text, so setText never receives a bare int, which it
        // would treat as a resource id.
        chinese.setText(info.yuwen + "");
        math.setText(info.shuxue + "");
        english.setText(info.yinyu + "");
        composite.setText(info.zhonghe + "");
        try {
            // Long.valueOf throws NumberFormatException for null or non-numeric addTime, and the
            // catch then leaves the time view unchanged.
            time.setText(DateUtils.longToDateStr( Long.valueOf(info.addTime),"yyyy-MM-dd"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

}
