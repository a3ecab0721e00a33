/*
 * Collects a student's basic profile and posts it before moving on to score entry. Picker-backed
 * TextViews hold two values: the label the user sees as text and, for sex, region and subject, the
 * code the server expects as the hint. judgeInput sends the hints for those fields and plain text
 * for the rest. When UserInfo holds a userId, initData first fetches the stored profile, onSucceed
 * caches part of it in UserInfo and the local database, and initInfo prefills the form. A
 * successful submit opens AppointmentScoreInfoActivity with the chosen subject label and code.
 */
package com.mibelor.gkzy.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.mibelor.gkzy.BaseActivity;
import com.mibelor.gkzy.MyApplication;
import com.mibelor.gkzy.R;
import com.mibelor.gkzy.configs.Configer;
import com.mibelor.gkzy.configs.UrlConfiger;
import com.mibelor.gkzy.db.DBHelper;
import com.mibelor.gkzy.http.ClientRes;
import com.mibelor.gkzy.http.GsonHelp;
import com.mibelor.gkzy.http.HttpUtilManager;
import com.mibelor.gkzy.model.StudentInfo;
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

public class AppointmentInfoCompleteActivity extends BaseActivity implements View.OnClickListener{
	@ViewInject(R.id.init_title_name)
	TextView title;
	//姓名
	@ViewInject(R.id.appointment_name)
	EditText name;
	//性别
	@ViewInject(R.id.appointment_sex)
	TextView sex;
	//所在地区
	@ViewInject(R.id.appointment_province)
	TextView province;
	//分科
	@ViewInject(R.id.appointment_subject)
	TextView subject;
	//手机
	@ViewInject(R.id.appointment_phone)
	EditText phone;
	//QQ/微信
	@ViewInject(R.id.appointment_qq_weichat)
	EditText qq_weichat;
	//考号
	@ViewInject(R.id.appointment_number)
	EditText number;

	//视力
	@ViewInject(R.id.appointment_eyes)
	TextView eyes;
	//特长
	@ViewInject(R.id.appointment_speciality)
	EditText speciality;
	//身高
	@ViewInject(R.id.appointment_height)
	EditText heightState;
	//体重
	@ViewInject(R.id.appointment_weight)
	EditText weight;
	//色觉
	@ViewInject(R.id.appointment_color)
	TextView colorState;

	/**
	 * A new picker is built on every tap, so this field only refers to the last picker shown.
	 */
	private OptionsPickerView pvOptions;
	private String[] sexStr={"男","女"};
	/**
	 * Indexed in step with sexStr: picking position 1 shows the second label and stores "2" as the
	 * hint.
	 */
	private String[] sexCode={"1","2"};

	/**
	 * eyesStr and colorStr have no code arrays, so the chosen label itself is what judgeInput
	 * sends.
	 */
	private  String[] eyesStr={"无近视","轻微近视","中度近视","高度近视"};
	private String[] colorStr={"正常","色盲","色弱"};

	@OnClick(R.id.init_title_back)
	public void back(View v){
		finish();
	}

	@OnClick(R.id.appointment_submit)
	public void submit(View v){
		judgeInput();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appointment_info_complete);
		ViewUtils.inject(this);
		initView();
		initListener();
		initData();
	}

	@Override
	public void initView() {
		title.setText("基本资料填写");
	}

	private void initListener(){
		sex.setOnClickListener(this);
		eyes.setOnClickListener(this);
		subject.setOnClickListener(this);
		province.setOnClickListener(this);
		colorState.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// Without a stored userId no profile is fetched and the form starts empty.
		if(!TextUtils.isEmpty(UserInfo.getInsance().userId)){
			String url= UrlConfiger.STUDENT_INFO;
			Request<String> request=NoHttp.createStringRequest(url,RequestMethod.POST);
			request.add("userId",UserInfo.getInsance().userId);
			HttpUtilManager.getInstance().doPostData(this,false,UrlConfiger.STUDENT_INFO_WHAT,request,this);
		}
	}

	private void  OptionsPickerView(List<String> options1Items,final String type, final TextView tv){
		hideSoftInputFromWindow(this);
		pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3, View v) {
				tv.setText(options1Items.get(options1));
				// The region list shown dropped the first entry of Configer.cityStr, so the first
				// entry of Configer.cityCode is dropped too. Picking position 0 then stores
				// cityCode[1], which keeps label and code aligned.
				if(type.equals("city")){
					ArrayList<String> list=new ArrayList<>();
					list.addAll(Arrays.asList(Configer.cityCode));
					list.remove(0);
					tv.setHint(list.get(options1));
				}
				else if(type.equals("sex")){
					tv.setHint(sexCode[options1]);
				}else if(type.equals("subject")){
					// Subject options come from Configer.subject with no shift, so the position
					// indexes Configer.subjectCode directly. The eyes and color types match no
					// branch and leave the hint untouched.
					tv.setHint(Configer.subjectCode[options1]);
				}
			}
		}).setLineSpacingMultiplier(1.5f).setCancelColor(Color.parseColor("#EACC20")).setSubmitColor(Color.parseColor("#EACC20"))
		.setTextColorCenter(Color.parseColor("#EACC20")).build();

		pvOptions.setPicker(options1Items,null,null);
		pvOptions.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.appointment_sex:
				OptionsPickerView(Arrays.asList(sexStr),"sex",sex);
				break;
			case R.id.appointment_province:
				// Copies into an ArrayList because Arrays.asList returns a fixed-size list whose
				// remove would throw. The first entry is removed to match the same shift on
				// cityCode in the picker callback.
				ArrayList<String> list=new ArrayList<>();
				list.addAll(Arrays.asList(Configer.cityStr));
				list.remove(0);
				OptionsPickerView(list,"city",province);
				break;
			case R.id.appointment_subject:
				OptionsPickerView(Arrays.asList(Configer.subject),"subject",subject);
				break;
			case R.id.appointment_eyes:
				OptionsPickerView(Arrays.asList(eyesStr),"eyes",eyes);
				break;
			case R.id.appointment_color:
				OptionsPickerView(Arrays.asList(colorStr),"color",colorState);
				break;
		}
	}

	private void judgeInput(){
		String subject=this.subject.getText().toString();
		// sex is read from the hint, which holds the code set by the picker or by initInfo, not
		// the displayed label.
		String sex=this.sex.getHint().toString();
		String name=this.name.getText().toString();
		String qq_weichat=this.qq_weichat.getText().toString();
		String phone=this.phone.getText().toString();
		String province=this.province.getText().toString();
		String speciality=this.speciality.getText().toString();
		String number=this.number.getText().toString();
		String heightState=this.heightState.getText().toString();
		String weight=this.weight.getText().toString();
		String eyes=this.eyes.getText().toString();
		String colorState=this.colorState.getText().toString();
		// Only name, phone, sex code, subject label and region label are required; the other
		// fields may be sent empty.
		if(TextUtils.isEmpty(name)||TextUtils.isEmpty(phone)||TextUtils.isEmpty(sex)||TextUtils.isEmpty(subject)||TextUtils.isEmpty(province)
				){
			ToastUtil.showToast(this,"带星号的为必填项");
		}else {
			String url=UrlConfiger.APPOINTMENTBASEINFO;
			Request<String> request= NoHttp.createStringRequest(url, RequestMethod.POST);
			request.add("name",name);
			request.add("sex",sex);
			// Region and subject go out as their hint codes, while eyes and color below go out as
			// the label text the picker showed.
			request.add("province",this.province.getHint().toString());
			request.add("mobile",phone);
			request.add("fenke",this.subject.getHint().toString());
			request.add("xstc",speciality);
			request.add("xssg",heightState);
			request.add("xstz",weight);
			request.add("xssl",eyes);
			request.add("xssj",colorState);
			request.add("xszkzh",number);

			// The four parent fields are always posted as empty strings.
			request.add("fatherName","");
			request.add("fatherMobile","");
			request.add("momName","");
			request.add("momMobile","");
			// APPOINTMENTBASEINFO_WHAT here and STUDENT_INFO_WHAT in initData are the ids matched in onSucceed.
			HttpUtilManager.getInstance().doPostData(this,true,UrlConfiger.APPOINTMENTBASEINFO_WHAT,request,this);
		}


	}

	@Override
	public void onSucceed(int what, Response<String> response) {
		super.onSucceed(what,response);
		switch (what){
			case UrlConfiger.APPOINTMENTBASEINFO_WHAT://基本信息
				try {
					// The reply is parsed as a raw ClientRes only to read success. On success the
					// subject label and its code go to the score screen under the two keys that
					// screen reads in initView.
					ClientRes res=GsonHelp.getJsonData(response.get().toString(), ClientRes.class);
					if(res.success==true){
						Bundle bundle=new Bundle();
						bundle.putString(AppointmentScoreInfoActivity.TAG,subject.getText().toString());
						bundle.putString(AppointmentScoreInfoActivity.TAG_CODE,subject.getHint().toString());
						openActivity(AppointmentScoreInfoActivity.class,bundle);
					}
				}catch (Exception e){
					e.printStackTrace();
				}
				break;
			case UrlConfiger.STUDENT_INFO_WHAT:
				try {
					ClientRes<StudentInfo> res=GsonHelp.getJsonData(response.get().toString(), new TypeToken<ClientRes<StudentInfo>>(){}.getType());
					// A null obj or a null info.user throws inside the try, and the catch only
					// prints it, so the form stays as it was.
					StudentInfo info=res.obj;
					if(res.success==true){
						UserInfo.getInsance().score=info.score;
						UserInfo.getInsance().fenke=info.fenke;
						UserInfo.getInsance().ramnking=info.ramnking;
						UserInfo.getInsance().areaCode = info.user.areaCode;
						UserInfo.getInsance().areaCodeName = info.user.areaCodeName;

						// The whole UserInfo singleton is serialized to JSON and stored under the
						// key "userInfo", so the cached copy includes the fields just copied in.
						String user= GsonHelp.toJson(UserInfo.getInsance());
						DBHelper.getInstance(MyApplication.getInstance()).saveOrUpdate("userInfo",user);
						initInfo(info);

					}
				}catch (Exception e){
					e.printStackTrace();
				}
				break;
		}


	}

	private void initInfo(StudentInfo info){
		name.setText(info.user.userName);
		name.setSelection(name.getText().length());
		// Any sex code other than "1", including null, shows the second label; the raw code goes
		// into the hint for judgeInput.
		sex.setText(TextUtils.equals(info.user.sex, "1") ? "男" : "女");
		sex.setHint(info.user.sex);
		province.setText(info.user.areaCodeName);
		province.setHint(info.user.areaCode);

		// fenke 1 shows the first subject label and any other value shows the second; the hint
		// keeps the number, so fenke 2 gives hint "2".
		subject.setText(info.fenke==1?"文科":"理科");
		subject.setHint(""+info.fenke);
		phone.setText(info.user.mobile);

		speciality.setText(info.xstc);

		number.setText(info.xszkzh);

		eyes.setText(info.xssl);
		colorState.setText(info.xssj);
		heightState.setText(info.xssg);
		weight.setText(info.xstz);
	}
}
