/*
 * Shows one preference table for a student's score: a header filled from the CanInSchoolScoreInfo
 * passed in the launching Intent, and a list of empty school rows whose count depends on region
 * and batch. Rows are filled in by two paths, the result set by VoluntaryChooseSchoolListActivity
 * (read in onActivityResult) or an EventBus event. Both paths replace the row at the returned
 * info's position in the shared list. Leaving through the title button or the back key asks to
 * save or delete the table only if some row has a school name. Either choice posts to the server,
 * and once the reply is parsed its message is shown and SysApplication.exit() is called.
 */
package com.mibelor.gkzy.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.common.design.MaterialDialog;
import com.mibelor.gkzy.BaseActivity;
import com.mibelor.gkzy.R;
import com.mibelor.gkzy.adapter.ManualVolunteerAdapter;
import com.mibelor.gkzy.configs.UrlConfiger;
import com.mibelor.gkzy.http.ClientRes;
import com.mibelor.gkzy.http.GsonHelp;
import com.mibelor.gkzy.http.HttpUtilManager;
import com.mibelor.gkzy.model.CanInSchoolScoreInfo;
import com.mibelor.gkzy.model.MajorSelectedInfo;
import com.mibelor.gkzy.model.UserInfo;
import com.mibelor.gkzy.model.VoluntaryChooseSchoolInfo;
import com.mibelor.gkzy.utils.ProgressDialogUtil;
import com.mibelor.gkzy.utils.SysApplication;
import com.mibelor.gkzy.utils.ToastUtil;
import com.mibelor.gkzy.utils.Utils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class VoluntaryChooseSchoolActivity extends BaseActivity {
	
	public static final String TAG = VoluntaryChooseSchoolActivity.class.getSimpleName();

	@ViewInject(R.id.init_title_name)
	TextView title;
	@ViewInject(R.id.manual_subject)
	TextView subject;
	@ViewInject(R.id.manual_score)
	TextView score;
	@ViewInject(R.id.manual_ranking)
	TextView ranking;
	@ViewInject(R.id.manual_pici)
	TextView piciTv;
	@ViewInject(R.id.manual_name)
	TextView name;
	@ViewInject(R.id.lv)
	ListView lv;
	
	/**
	 * Header data from the launching Intent; initData, initInfo and initPiCi all read it, so
	 * initView must set it before initData runs.
	 */
	private CanInSchoolScoreInfo scoreInfo;
	/**
	 * Backing list of the adapter; each entry's index matches the position field that
	 * onActivityResult and onEvent use to replace it in place.
	 */
	private ArrayList<VoluntaryChooseSchoolInfo> list;
	private ManualVolunteerAdapter adapter;
    private VoluntaryChooseSchoolInfo info;
    /**
     * Only results that carry this request code are applied in onActivityResult.
     */
    public static final int requestCode = 2001;   //选择学校的请求码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voluntary_choose_school);
		//注册订阅者
		EventBus.getDefault().register(this);
		// Views must be injected before initView, which writes to them.
		ViewUtils.inject(this);
		initView();
		initData();
	}

	@Override
	public void initView() { 
		title.setText("志愿表详情");
		lv.setDivider(new ColorDrawable(getResources().getColor(R.color.line)));
		lv.setDividerHeight(1);
		scoreInfo = (CanInSchoolScoreInfo) getIntent().getExtras().getSerializable("VoluntaryChooseSchoolActivity");
		initInfo();
	}

	@Override
	public void initData() {
		list = new ArrayList<VoluntaryChooseSchoolInfo>();
        int sCount = 0;
		// When the area code is not 51 and the area name does not contain 四川, every batch gets 6
		// school rows; if either condition fails, 本科 batches get 6 rows and the others get 9.
		if(!UserInfo.getInsance().areaCode.equals(51) && !UserInfo.getInsance().areaCodeName.contains("四川")){
            if(scoreInfo.pici.contains("本科")){
                sCount = 6;
            }else{
                sCount = 6;
            }
        }else{
            if(scoreInfo.pici.contains("本科")){
                sCount = 6;
            }else{
                sCount = 9;
            }
        }
        // Each school row gets 6 major slots whichever branch is taken.
        int mCount = 0;
		if(!UserInfo.getInsance().areaCode.equals(51) && !UserInfo.getInsance().areaCodeName.contains("四川")){
            if(scoreInfo.pici.contains("本科")){
                mCount = 6;
            }else{
                mCount = 6;
            }
        }else{
            if(scoreInfo.pici.contains("本科")){
                mCount = 6;
            }else{
                mCount = 6;
            }
        }

		// Example: a 四川 table for 专科第一批 does not contain 本科, so it builds 9 rows, each with the
		// voNumber, code z1 and 6 MajorSelectedInfo slots tagged z1.
		for(int i =0;i<sCount;i++){
			VoluntaryChooseSchoolInfo info  = new VoluntaryChooseSchoolInfo();
			// A null or empty voNumber is stored as an empty string.
			info.voNumber = TextUtils.isEmpty(scoreInfo.voNumber) ? "" : scoreInfo.voNumber;
			info.piciCode = initPiCi();
			for(int j =0;j<mCount;j++){
				MajorSelectedInfo majorSelectedInfo = new MajorSelectedInfo();
				majorSelectedInfo.pici = info.piciCode;
				info.majorSelectedInfos.add(majorSelectedInfo);
			}
			list.add(info);
		}
		adapter = new ManualVolunteerAdapter(list);
		lv.setAdapter(adapter);
        Utils.setListViewHeightBasedOnChildren(lv);
	}
	
	private void initInfo(){
		subject.setText(scoreInfo.province+"  "+scoreInfo.subject);
		score.setText(scoreInfo.score+"分");
		ranking.setText(scoreInfo.ranking+"名");
		piciTv.setText(scoreInfo.pici);
		name.setText("志愿表"+scoreInfo.voNumber);
	}

	@OnClick(R.id.right_bt)
	public void back(View view) {
		judgeShowExitDialog();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ignores cancelled results, other request codes and a null Intent. The row is removed and
		// then reinserted at the same index, so the list size stays the same.
		if(resultCode == RESULT_OK && requestCode == VoluntaryChooseSchoolActivity.requestCode && data!=null){
			info = (VoluntaryChooseSchoolInfo)data.getExtras().getSerializable(VoluntaryChooseSchoolActivity.class.getSimpleName());
			list.remove(info.position);
			list.add(info.position, info);
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * EventBus delivery path for an updated row, handled the same way as onActivityResult. It is
	 * received only between register in onCreate and unregister in onDestroy.
	 */
	public void onEvent(VoluntaryChooseSchoolInfo info){
		list.remove(info.position);
		list.add(info.position, info);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//取消订阅者
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Maps an exact batch name to its code, and any other name yields an empty string. Because
	 * scoreInfo does not change, every row and major slot gets the same code.
	 */
	private String initPiCi() {
		String piciCode = "";
		if(scoreInfo.pici.equals("本科第一批")){
			piciCode = "b1";
		}else if(scoreInfo.pici.equals("本科第二批")){
			piciCode = "b2";
		}else if(scoreInfo.pici.equals("专科第一批")){
			piciCode = "z1";
		}else if(scoreInfo.pici.equals("专科第二批")){
			piciCode = "z2";
		}
		return piciCode;
	}

	/**
	 * Counts the rows that have no school name. If every row is empty the screen just finishes;
	 * otherwise the save dialog appears. Example: 6 rows with 2 named gives a count of 4, not 6,
	 * so the dialog shows. A null list does nothing.
	 */
	private void judgeShowExitDialog() {
		if(list != null){
			int count = 0;
			for(int i = 0;i < list.size();i++){
				if(TextUtils.isEmpty(list.get(i).name)){
					count = count+1;
				}
			}
			if(count != list.size()){
				showExitDialog();
			}else{
				finish();
			}
		}
	}
	
	private void showExitDialog(){
		// The dialog's text field is prefilled with the header's table name, and the cursor is
		// placed at its end.
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_voluntary_submit, null);
		ViewHolder holder = new ViewHolder();
		ViewUtils.inject(holder, view);
		holder.contentEt.setText(name.getText().toString());
		holder.contentEt.setSelection(holder.contentEt.getText().length());
		new MaterialDialog.Builder(this)
		.setContentView(view)
		.setBackground(R.drawable.shap_rectangle_bg)
		.setNegativeButton("删除", new MaterialDialog.OnClickListener() {
			
			@Override
			public boolean onClick(DialogInterface dialog, int which) {
				// Delete sends flag 2 with an empty name, and save sends flag 1 with the edited
				// name.
				saveVoluntary(2,"");
				return false;
			}
		}).setPositiveButton("保存", new MaterialDialog.OnClickListener() {
			
			@Override
			public boolean onClick(DialogInterface dialog, int which) {
				saveVoluntary(1,holder.contentEt.getText().toString());
				return false;
			}
		}).create().show();
	}
	
	/**
	 * Posts the flag and name to the save endpoint; the reply is handled in onSucceed.
	 */
	private void saveVoluntary( int flag,String name){
		String url = UrlConfiger.SAVEVOLUNTARYFOREVER;
		Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
		request.add("baocun",flag);
		request.add("volName",name);
		// Request code SAVEVOLUNTARYFOREVER_WHAT must match the case in onSucceed.
		HttpUtilManager.getInstance().doPostData(this, true, UrlConfiger.SAVEVOLUNTARYFOREVER_WHAT, request, this);
	}
	
	private void getVoluntary(){
		String url = UrlConfiger.COLLECTION_VOLUNTARY_DETAIL;
		Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
		request.add("volNumber",scoreInfo.voNumber);
		request.add("batch","");
		HttpUtilManager.getInstance().doPostData(this, true, UrlConfiger.COLLECTION_VOLUNTARY_DETAIL_WHAT, request, this);
	}
	
	@Override
	public void onSucceed(int what, Response response) {
		super.onSucceed(what, response);
		switch (what) {
		// After a save or delete reply is parsed, its msg is toasted and the app exits. A parse
		// failure is only logged, so the screen stays open.
		case UrlConfiger.SAVEVOLUNTARYFOREVER_WHAT:
			try {
				ClientRes res = GsonHelp.getJsonData(response.get().toString(), ClientRes.class);
				ToastUtil.showToast(this, res.msg);
				SysApplication.getInstance().exit();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Holds the views injected from the inflated dialog layout; showExitDialog reads contentEt
	 * from it.
	 */
	class ViewHolder{
		@ViewInject(R.id.dialog_title_tv)
		TextView title;
		@ViewInject(R.id.dialog_content_et)
		EditText contentEt;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first dismisses any progress dialog and then runs the same check as the title
		// button. Returning true consumes the key, so the default back handling does not finish
		// the activity.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			ProgressDialogUtil.getInstance().dismiss();
			judgeShowExitDialog();
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	};
}
