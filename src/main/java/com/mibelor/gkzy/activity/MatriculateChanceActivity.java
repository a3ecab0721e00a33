/*
 * Lets the user estimate their admission chance at a chosen university and shows the result.
 * initView pre-fills province, score and subject from the UserInfo singleton. The school and
 * province fields keep their display names as text and their codes as hints. SearchSchoolActivity
 * sets the school, and a picker built from Configer sets the province. submit posts the hint
 * codes, the subject code and the score. onSucceed then refills the school-line list and reveals
 * the result panel. subjectCode is the shared state: initView seeds it, the radio listener updates
 * it, and getChance reads it.
 */
package com.mibelor.gkzy.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.mibelor.gkzy.BaseActivity;
import com.mibelor.gkzy.R;
import com.mibelor.gkzy.adapter.MatriculateChanceAdapter;
import com.mibelor.gkzy.configs.Configer;
import com.mibelor.gkzy.configs.UrlConfiger;
import com.mibelor.gkzy.http.ClientRes;
import com.mibelor.gkzy.http.GsonHelp;
import com.mibelor.gkzy.http.HttpUtilManager;
import com.mibelor.gkzy.model.MatriculateChanceInfo;
import com.mibelor.gkzy.model.SchoolListInfo;
import com.mibelor.gkzy.model.UserInfo;
import com.mibelor.gkzy.utils.ToastUtil;
import com.mibelor.gkzy.utils.Utils;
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

/**
 * 测大学录取概率
 * 
 */

public class MatriculateChanceActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Serves both as the flag value passed to SearchSchoolActivity and as the extras key under
	 * which the chosen school comes back.
	 */
	public static final String TAG = MatriculateChanceActivity.class.getSimpleName();
	private OptionsPickerView pvOptions;
	
	@OnClick({R.id.init_img_back})
	public void back(View v){
		finish();
	}
	
	@ViewInject(R.id.init_title_name)
	TextView title;
	@ViewInject(R.id.matriculate_jianyi)
	TextView jianyi;
	@ViewInject(R.id.matriculate_chance)
	TextView chance;
	@ViewInject(R.id.lv)
	ListView lv;
	@ViewInject(R.id.matriculate_school)
	TextView school;
	@ViewInject(R.id.matriculate_province)
	TextView province;
	@ViewInject(R.id.rb1)
	RadioButton rb1;
	@ViewInject(R.id.rb2)
	RadioButton rb2;
	@ViewInject(R.id.rg)
	RadioGroup rg;
	@ViewInject(R.id.matriculate_score)
	EditText score;
	@ViewInject(R.id.result)
	LinearLayout result;
	@ViewInject(R.id.matriculate_school_result)
	TextView school_result;
	private MatriculateChanceAdapter adapter;
	private ArrayList<MatriculateChanceInfo.SchoolLineBean> list;
	private int subjectCode;
	/**
	 * Request code for the school search. onActivityResult matches it through the class-qualified
	 * name, because the method's own parameter is also called requestCode.
	 */
	public final static int requestCode = 1101;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_matriculate_chance);
		ViewUtils.inject(this);
		// Order matters: initView reads UserInfo into the views before initData builds the empty
		// list and adapter, and listeners are attached last.
		initView();
		initData();
		initListener();
	}

	@Override
	public void initView() {
		title.setText("测大学录取概率");
		province.setText(UserInfo.getInsance().areaCodeName);
		// The hint holds the province code that getChance sends. The text holds only the name
		// shown to the user.
		province.setHint(UserInfo.getInsance().areaCode);
		score.setText(UserInfo.getInsance().score + "");
		// Moves the cursor to the end of the pre-filled score so typing appends to it.
		score.setSelection(score.getText().length());
		subjectCode = UserInfo.getInsance().fenke;
		// A fenke of 1 checks rb1; any other value, including 0, checks rb2 and sends 2.
		if(subjectCode == 1){
			rb1.setChecked(true);
		}else{
			rb2.setChecked(true);
			subjectCode = 2;
		}
	}
	
	private void initListener(){
		school.setOnClickListener(this);
		province.setOnClickListener(this);
		
		// Keeps subjectCode in step with the radio group after initView's initial check, so
		// getChance always sends 1 or 2.
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
					case R.id.rb1:
						subjectCode = 1;
						break;
					case R.id.rb2:
						subjectCode = 2;
						break;
				}
			}
		});
	}

	@Override
	public void initData() {
		list = new ArrayList<>();
		adapter = new MatriculateChanceAdapter(list);
		lv.setAdapter(adapter);
		lv.setDividerHeight(0);
		// Sizes the ListView for its current, still empty, contents. onSucceed calls this again
		// after each data change.
		Utils.setListViewHeightBasedOnChildren(lv);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.matriculate_school:
				Bundle bundle = new Bundle();
				// Tells SearchSchoolActivity which screen opened it, using this class's simple
				// name as the value.
				bundle.putString("SearchSchoolActivity", TAG);
				openActivityForResult(SearchSchoolActivity.class, requestCode, bundle);
				break;
			case R.id.matriculate_province:
				ArrayList<String> list = new ArrayList<>();
				list.addAll(Arrays.asList(Configer.cityStr));
				// Drops the first entry of Configer.cityStr, so picker index i corresponds to
				// cityStr[i + 1]. onOptionsSelect compensates with cityCode[options1 + 1].
				list.remove(0);
				OptionsPickerView(list, province);
				break;
		}
	}

	
	/**
	 * 弹出省份选择器
	 * @param options1Items
	 * @param tv
	 */
	private void OptionsPickerView(final List<String> options1Items, final TextView tv){
		// Hides the keyboard first, since the score EditText may still have focus when the picker
		// opens.
		hideSoftInputFromWindow(this);
		//选项选择器
		pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2,
										int options3, View v) {
				//返回的分别是三个级别的选中位置
				tv.setText(options1Items.get(options1));
				// Offsets by one to undo the entry removed in onClick. For example, picking the
				// first row shows cityStr[1] and stores cityCode[1] as the hint.
				tv.setHint(Configer.cityCode[options1 + 1]);
			}
		}).setLineSpacingMultiplier(1.5f)
				.setCancelColor(Color.parseColor("#EACC20"))
				.setSubmitColor(Color.parseColor("#EACC20"))
				.setTextColorCenter(Color.parseColor("#EACC20"))
				.build();
		pvOptions.setPicker(options1Items, null, null);//一级选择器
		pvOptions.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case MatriculateChanceActivity.requestCode:
					// A RESULT_OK with no Intent is ignored, and the previously chosen school
					// stays.
					if(data == null){
						return;
					}
					Bundle bundle = data.getExtras();
					SchoolListInfo info = (SchoolListInfo) bundle.getSerializable(MatriculateChanceActivity.TAG);
					school.setText(info.schoolName);
					// Stores the school code in the hint. getChance sends it as schoolCode.
					school.setHint(info.schoolCode);
					// Hides any earlier result, because it belonged to the previously chosen
					// school.
					result.setVisibility(View.GONE);
					break;
			}
		}
	}
	
	/**
	 * 测大学录取概率
	 */
	@OnClick({R.id.sunmit})
	public void submit(View v){
		getChance();
	}
	
	/**
	 * 测大学录取概率
	 */
	private void getChance(){
		// Checks only the visible texts. The codes actually sent come from the school and province
		// hints.
		if(!TextUtils.isEmpty(school.getText().toString()) &&
				!TextUtils.isEmpty(province.getText().toString()) &&
				!TextUtils.isEmpty(score.getText().toString())){
			String url = UrlConfiger.ADMISSIONSCHOOLQUERY;
			Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
			request.add("schoolCode", school.getHint().toString());
			request.add("province", province.getHint().toString());
			request.add("fenke", subjectCode);
			request.add("score", score.getText().toString());
			// ADMISSIONSCHOOLQUERY_WHAT is the request id that onSucceed switches on.
			HttpUtilManager.getInstance().doPostData(this, true, UrlConfiger.ADMISSIONSCHOOLQUERY_WHAT, request, this);
			
		}else{
			ToastUtil.showToast(this, "请完善信息");
		}
	}
	
	
	@Override
	public void onSucceed(int what, Response response) {
		super.onSucceed(what, response);
		switch (what) {
			case UrlConfiger.ADMISSIONSCHOOLQUERY_WHAT:
				try {
					// Parses the body as ClientRes wrapping MatriculateChanceInfo. Any parse or
					// cast exception is printed and leaves the screen unchanged.
					ClientRes res = GsonHelp.getJsonData(
							response.get().toString(),
							new TypeToken<ClientRes<MatriculateChanceInfo>>() {
							}.getType());
					if (res.success) {
						MatriculateChanceInfo info = (MatriculateChanceInfo) res.obj;
						// Clears before adding, so each query replaces the earlier school lines
						// rather than appending to them.
						list.clear();
						list.addAll(info.schoolLine);
						adapter.notifyDataSetChanged();
						Utils.setListViewHeightBasedOnChildren(lv);
						result.setVisibility(View.VISIBLE);
						school_result.setText(info.schoolName);
						jianyi.setText(info.yijian);
						chance.setText("录取概率：" + info.luqugailv);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
		}
	}
}
