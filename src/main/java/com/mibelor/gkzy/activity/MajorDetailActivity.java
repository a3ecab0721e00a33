/*
 * Shows the details of one major, whose code arrives as an intent string extra keyed by TAG.
 * onCreate injects the views, sizes the header, posts the detail request and then registers the
 * scroll listener. onSucceed tells replies apart by their request code: the detail reply is parsed
 * into a MajorDetail and drawn by initInfo, and the collect reply only shows a toast.
 * onWindowFocusChanged stores the name view's bottom edge. The scroll listener compares the scroll
 * offset with that edge to decide whether the title bar shows the name.
 */
package com.mibelor.gkzy.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mibelor.gkzy.BaseActivity;
import com.mibelor.gkzy.R;
import com.mibelor.gkzy.configs.UrlConfiger;
import com.mibelor.gkzy.http.ClientRes;
import com.mibelor.gkzy.http.GsonHelp;
import com.mibelor.gkzy.http.HttpUtilManager;
import com.mibelor.gkzy.model.MajorDetail;
import com.mibelor.gkzy.model.UserInfo;
import com.mibelor.gkzy.utils.IntentUtil;
import com.mibelor.gkzy.utils.ToastUtil;
import com.mibelor.gkzy.wedge.ExpandableTextView;
import com.mibelor.gkzy.wedge.MyScrollView;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

public class MajorDetailActivity extends BaseActivity{

	public static final String TAG = "MajorDetailActivity";
	@ViewInject(R.id.major_detail_name)
	TextView majorName;
	@ViewInject(R.id.major_detail_code)
	TextView majorCode;
	@ViewInject(R.id.ex_tv_major)
	ExpandableTextView majorDes;
	@ViewInject(R.id.ex_tv_course)
	ExpandableTextView mainCourse;
	@ViewInject(R.id.progressBar)
	ProgressBar pb;
	@ViewInject(R.id.major_detail_man)
	TextView man;
	@ViewInject(R.id.major_detail_woman)
	TextView woman;
	@ViewInject(R.id.init_title_right_iv)
	ImageView rightIv;
	@ViewInject(R.id.init_title_save_tv)
	TextView saveTv;
	@ViewInject(R.id.init_title_name)
	TextView title;
	@ViewInject(R.id.sc)
	MyScrollView sc;
	@ViewInject(R.id.ll)
	LinearLayout ll;
	/**
	 * Bottom edge of majorName, set once the window gains focus; until then it is 0, so any scroll
	 * offset counts as past the name.
	 */
	private int height;
	
	private MajorDetail detail;
	private String id;
	
	
	@OnClick(R.id.init_title_back_img)
	public void back(View v)
	{
		finish();
	}
	
	@OnClick(R.id.init_title_right_iv)
	public void collection(View v)
	{
		//收藏
		celloction();
	}
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_major_detail);
		ViewUtils.inject(this);
		initView();
		initData();
		initListener();
	}

	@Override
	public void initView()
	{
		//专业code
		id = getIntent().getExtras().getString(TAG);
		// The title bar's save text is hidden and its right image becomes the collect button,
		// handled by collection().
		saveTv.setVisibility(View.GONE);
		rightIv.setVisibility(View.VISIBLE);
		rightIv.setImageResource(R.mipmap.collect_icon);
		
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ll.getLayoutParams();
		// The header spans the screen width and is 30% of that tall, e.g. 1080 px wide gives
		// (int)(1080*0.3) = 324 px.
		lp.width = SCREEN_W;
		lp.height = (int) (SCREEN_W*0.3);
		
		ll.setLayoutParams(lp);
	}

	private void initListener(){
		sc.setOnScrollChangedListener(new MyScrollView.ScrollChangedListener()
		{
		
			@Override
			public void onScrollChangedListener(int l, int t, int oldl, int oldt)
			{
				// t is the vertical scroll offset: once it reaches the name's bottom edge the name
				// is copied into the title bar, and above that the title is cleared.
				if(t >= height)
				{
					title.setText(majorName.getText());
				}
				else
				{
					title.setText("");
				}
			}
		});

	}
	
	@Override
	public void initData()
	{
		String url = UrlConfiger.MAJORDETAIL;
		Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
		request.add("profCode", id);
		// MAJORDETAIL_WHAT is the request code that onSucceed matches for this reply.
		HttpUtilManager.getInstance().doPostData(this, true, UrlConfiger.MAJORDETAIL_WHAT, request, this);
		
	}

	
	@Override
	public void onSucceed(int what, Response response)
	{
		super.onSucceed(what, response);
		switch (what)
		{
			case UrlConfiger.MAJORDETAIL_WHAT:
				try 
				{
					// The TypeToken keeps the generic ClientRes<MajorDetail> type for parsing; if
					// success is false the views keep their layout defaults, and parse errors are
					// caught and only printed.
					ClientRes<MajorDetail> res = GsonHelp.getJsonData(response.get().toString(),  new TypeToken<ClientRes<MajorDetail>>(){}.getType());
					if(res.success)
					{
						detail = res.obj;
						initInfo();
					}
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				break;
			case UrlConfiger.COLLECTION_WHAT:
				try 
				{
					// Only the success flag of this reply is read, so it is parsed as a raw
					// ClientRes.
					ClientRes ress = GsonHelp.getJsonData(response.get().toString(), ClientRes.class);
					if(ress.success)
					{
						ToastUtil.showToast(this, "收藏成功" );
					}
				} catch (Exception e) 
				{
					e.printStackTrace();
				}
				
				break;
		}
	}

	private void initInfo()
	{
		majorName.setText(detail.profName);
		majorCode.setText("专业代码："+detail.profCode);
		// A null or empty introduction shows an empty string; otherwise its HTML markup is
		// rendered as styled text, and the same applies to the course list below.
		majorDes.setText(TextUtils.isEmpty(detail.introduce)? "" : Html.fromHtml(detail.introduce));
		mainCourse.setText(TextUtils.isEmpty(detail.subject)? "" : Html.fromHtml(detail.subject));
		// proportion fills the bar and the man figure, and the woman figure is 100 minus it, e.g.
		// 60 gives "60" and "40".
		pb.setProgress(detail.proportion);
		man.setText(""+detail.proportion);
		woman.setText(""+(100-detail.proportion));
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		// getBottom is only meaningful after layout, which has happened by the time the window
		// first gains focus.
		if(hasFocus)
		{
			height = majorName.getBottom();
		}
	}
	
	//收藏
	private void celloction(){
		if(TextUtils.isEmpty(UserInfo.getInsance().userId))//未登录
		{
			IntentUtil.openActivity(this, LoginActivity.class);
		}
		else//已登录
		{
			// The collect request carries the major code, with the school code and candidate sent
			// as empty strings.
			String url = UrlConfiger.COLLECTION;
			Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
			request.add("focusType", "2");
			request.add("profCode", id);
			request.add("schoolCode", "");
			request.add("candidate", "");
			// The reply comes back under COLLECTION_WHAT and shows a toast on success.
			HttpUtilManager.getInstance().doPostData(this, true, UrlConfiger.COLLECTION_WHAT, request, this);
		}
	}
	
	
	
}
