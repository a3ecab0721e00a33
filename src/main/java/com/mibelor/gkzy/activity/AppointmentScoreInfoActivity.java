/*
 * Handles the score entry step that follows the basic profile. onCreate binds views, then initView
 * reads the subject label and code from the extras and shows either the art or the science score
 * block. initData asks the server for saved scores when a userId is held. onSucceed fills the form
 * from the first saved record and keeps it in scoreInfo, so judgeInput can send its scoreId with
 * the new scores. A successful save opens AppointmentWantActivity.
 */
package com.mibelor.gkzy.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.mibelor.gkzy.BaseActivity;
import com.mibelor.gkzy.R;
import com.mibelor.gkzy.configs.UrlConfiger;
import com.mibelor.gkzy.http.ClientRes;
import com.mibelor.gkzy.http.GsonHelp;
import com.mibelor.gkzy.http.HttpUtilManager;
import com.mibelor.gkzy.model.ScoreInfo;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppointmentScoreInfoActivity extends BaseActivity{
	/**
	 * Extra keys under which the previous screen passes the subject label (TAG) and its code
	 * (TAG_CODE).
	 */
	public static final String TAG = "AppointmentScoreInfoActivity";
	public static final String TAG_CODE = "AppointmentScoreInfoActivity_Code";

	@ViewInject(R.id.init_title_name)
	TextView title;

	//成绩类型
	@ViewInject(R.id.appointment_score_type)
	TextView type;
	//总成绩
	@ViewInject(R.id.appointment_all_score)
	EditText score_all;
	//语文
	@ViewInject(R.id.appointment_chinese)
	EditText chinese;
	//数学
	@ViewInject(R.id.appointment_math)
	EditText math;
	//英语
	@ViewInject(R.id.appointment_english)
	EditText english;
	//政治
	@ViewInject(R.id.appointment_polity)
	EditText polity;
	//历史
	@ViewInject(R.id.appointment_history)
	EditText history;
	//地理
	@ViewInject(R.id.appointment_geography)
	EditText geography;
	//物理
	@ViewInject(R.id.appointment_physics)
	EditText physics;
	//化学
	@ViewInject(R.id.appointment_chemistry)
	EditText chemistry;
	//生物
	@ViewInject(R.id.appointment_biology)
	EditText biology;

	@ViewInject(R.id.science)
	LinearLayout scinece;
	@ViewInject(R.id.art)
	LinearLayout art;

	/**
	 * subject decides which score block is shown; subjectCode is posted as fenke.
	 */
	private String subject,subjectCode;
	private OptionsPickerView pvOptions;

	/**
	 * Stays null until a saved record loads, and in that case judgeInput sends an empty scoreId.
	 */
	private ScoreInfo scoreInfo;
	/**
	 * The position plus one is the scoreType code: the first entry maps to 1 and the last to 4,
	 * the same mapping initInfo uses in reverse.
	 */
	private String[] scoreType={"一诊","二诊","三诊","高考成绩"};

	@OnClick(R.id.init_title_back)
	public void back(View v){
		finish();
	}

	@OnClick(R.id.appointment_submit)
	public void submit(View v){
		judgeInput();
	}

	@OnClick(R.id.appointment_score_type)
	public void type(View v){
		OptionsPickerView(Arrays.asList(scoreType),type);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appointment_score_info);
		//注入控件
		ViewUtils.inject(this);
		initView();
		initData();
	}

	@Override
	public void initView() {
		title.setText("成绩录入");
		try {
			subject = getIntent().getExtras().getString(TAG);
			subjectCode=getIntent().getExtras().getString(TAG_CODE);
			// Only an exact match on the first subject label shows the art block; any other
			// subject shows science. A missing extras bundle or subject throws and is caught,
			// leaving both blocks at their layout visibility.
			if(subject.equals("文科")){
				scinece.setVisibility(View.GONE);
				art.setVisibility(View.VISIBLE);
			}else{
				art.setVisibility(View.GONE);
				scinece.setVisibility(View.VISIBLE);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void initData() {
		if(!TextUtils.isEmpty(UserInfo.getInsance().userId)){
			String url= UrlConfiger.APPOINTMENTSCORESEARCHINFO;
			Request<String> request=NoHttp.createStringRequest(url,RequestMethod.POST);
			request.add("userId",UserInfo.getInsance().userId);
			HttpUtilManager.getInstance().doPostData(this,false,UrlConfiger.APPOINTMENTSCORESEARCHINFO_WHAT,request,this);
		}
	}

	private void  OptionsPickerView(List<String> options1Items, final TextView tv){
		hideSoftInputFromWindow(this);
		pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3, View v) {
				tv.setText(options1Items.get(options1));
				// Stores the one-based position as the hint, so choosing the third entry gives
				// hint "3", which judgeInput sends as scoreType.
				tv.setHint((options1+1)+"");
			}
		}).setLineSpacingMultiplier(1.5f).setCancelColor(Color.parseColor("#EACC20")).setSubmitColor(Color.parseColor("#EACC20"))
				.setTextColorCenter(Color.parseColor("#EACC20")).build();

		pvOptions.setPicker(options1Items,null,null);
		pvOptions.show();
	}

	private void judgeInput(){
		// The hint carries the scoreType code, while the emptiness check below looks at the
		// visible text.
		String type=this.type.getHint().toString();
		String score_all=this.score_all.getText().toString();
		String chinese=this.chinese.getText().toString();
		String math=this.math.getText().toString();
		String english=this.english.getText().toString();
		String polity=this.polity.getText().toString();
		String history=this.history.getText().toString();
		String geography=this.geography.getText().toString();
		String physics=this.physics.getText().toString();
		String chemistry=this.chemistry.getText().toString();
		String biology=this.biology.getText().toString();
		boolean flag=true;

		// Checks stop at the first failure, so only one toast shows; every single-subject score is
		// optional.
		if(TextUtils.isEmpty(this.type.getText().toString())){
			flag=false;
			ToastUtil.showToast(this,"请选择成绩类型");
		}else if(TextUtils.isEmpty(score_all)){
			flag=false;
			ToastUtil.showToast(this,"请填写总成绩");
		}

		if(flag==true){
			String url=UrlConfiger.APPOINTMENTSCOREINFO;
			Request<String> request= NoHttp.createStringRequest(url, RequestMethod.POST);
			request.add("scoreId",scoreInfo==null?"":scoreInfo.scoreId);
			request.add("fenke",subjectCode);
			request.add("scoreType",type);
			// All nine subject fields are posted whichever block is visible, each with its current
			// text.
			request.add("scoreAll",score_all);
			request.add("yuwen",chinese);
			request.add("shuxue",math);
			request.add("yinyu",english);
			request.add("wuli",physics);
			request.add("huaxue",chemistry);
			request.add("shengwu",biology);
			request.add("lishi",history);
			request.add("dili",geography);
			request.add("zhengzhi",polity);
			HttpUtilManager.getInstance().doPostData(this,true,UrlConfiger.APPOINTMENTSCOREINFO_WHAT,request,this);
		}
	}

	@Override
	public void onSucceed(int what, Response<String> response) {
		super.onSucceed(what,response);
		switch (what){
			case UrlConfiger.APPOINTMENTSCOREINFO_WHAT://成绩录入
				try {
					ClientRes res=GsonHelp.getJsonData(response.get().toString(), ClientRes.class);
					if(res.success==true){
						openActivity(AppointmentWantActivity.class);
					}
				}catch (Exception e){
					e.printStackTrace();
				}
				break;
			case UrlConfiger.APPOINTMENTSCORESEARCHINFO_WHAT:
				try {
					// Only the first record of the list fills the form; an empty list leaves the
					// form blank and scoreInfo null.
					ClientRes<ArrayList<ScoreInfo>> res=GsonHelp.getJsonData(response.get().toString(), new TypeToken<ClientRes<ArrayList<ScoreInfo>>>(){}.getType());
					if(res.success==true){
						ArrayList<ScoreInfo> list=res.obj;
						if(list.size()>0){
							initInfo(list.get(0));
						}
					}
				}catch (Exception e){
					e.printStackTrace();
				}
				break;
		}
	}

	private void initInfo(ScoreInfo info){
		scoreInfo=info;
		// Numbers become text by concatenating with an empty string, and the cursor is then put
		// after the total.
		score_all.setText(""+info.scoreAll);
		score_all.setSelection(score_all.getText().length());

		chinese.setText(""+info.yuwen);
		math.setText(""+info.shuxue);
		english.setText(""+info.yinyu);
		polity.setText(""+info.zhengzhi);
		history.setText(""+info.lishi);
		geography.setText(""+info.dili);
		physics.setText(""+info.wuli);
		chemistry.setText(""+info.huaxue);
		biology.setText(""+info.shengwu);
		type.setHint(""+info.scoreType);
		// A scoreType outside 1 to 4 still sets the hint but leaves the label text unchanged, so
		// the empty-type check in judgeInput can still stop the submit.
		if(info.scoreType==1){
			type.setText("一诊");
		}else if(info.scoreType==2){
			type.setText("二诊");
		}else if(info.scoreType==3){
			type.setText("三诊");
		}else if(info.scoreType==4){
			type.setText("高考成绩");
		}

	}
}
