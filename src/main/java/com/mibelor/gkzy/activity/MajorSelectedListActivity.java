/*
 * Lists the majors a school offers for one volunteer slot so the user can pick one, leaving out
 * majors already chosen. initView takes the slot's MajorSelectedInfo and the current choices from
 * the Intent, and keeps only the choices with an id in arrayList2. getData posts the batch, order
 * and school code. onSucceed turns each "obj" entry into a MajorSelectedInfo and drops any whose
 * id is in arrayList2. A tap sends the row back to the caller with the slot's position carried
 * over.
 */
package com.mibelor.gkzy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.mibelor.gkzy.BaseActivity;
import com.mibelor.gkzy.R;
import com.mibelor.gkzy.adapter.MajorSelectedAdapter;
import com.mibelor.gkzy.configs.UrlConfiger;
import com.mibelor.gkzy.http.HttpUtilManager;
import com.mibelor.gkzy.model.MajorSelectedInfo;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选择专业列表
 */
public class MajorSelectedListActivity extends BaseActivity {
    public static final String TAG = "MajorSelectedListActivity";
    /**
     * Extra key for the list of current major choices passed in by the caller.
     */
    public static final String TAG_LIST="MajorSelectedListActivity_list";
    @ViewInject(R.id.rl_modulename_refresh)
    BGARefreshLayout mRefreshLayout;
    @ViewInject(R.id.init_title_name)
    TextView title;
    @ViewInject(R.id.lv)
    ListView lv;
    @ViewInject(R.id.tv_datainfo)
    TextView tv_datainfo;
    @OnClick(R.id.back)
    public void back(View view){
        finish();
    }
    private MajorSelectedAdapter adapter;
    /**
     * The slot being filled: its pici and volOrder drive the request, and its position is copied
     * onto the row the user taps.
     */
    private MajorSelectedInfo info;
    private ArrayList<MajorSelectedInfo> arrayList;
    /**
     * Holds only the entries of arrayList with a non-empty id; results whose profCode matches one
     * of these ids are removed.
     */
    private ArrayList<MajorSelectedInfo> arrayList2;
    private ArrayList<MajorSelectedInfo> list;

    public static final int requestCode=4001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_major_selected_list);
        ViewUtils.inject(this);
        initView();
        initData();
        initListener();
    }

    @Override
    public void initView() {
        title.setText("选择专业");
        info = (MajorSelectedInfo) getIntent().getExtras().getSerializable("MajorSelectedListActivity");

        arrayList = new ArrayList<MajorSelectedInfo>();
        arrayList2 = new ArrayList<MajorSelectedInfo>();
        // The list read from TAG_LIST replaces the empty list just created; it must be present,
        // because its size is read next.
        arrayList = (ArrayList<MajorSelectedInfo>) getIntent().getExtras().getSerializable(TAG_LIST);

        for (int i=0;i<arrayList.size();i++){
            if(!TextUtils.isEmpty(arrayList.get(i).id)){
                arrayList2.add(arrayList.get(i));
            }
        }
    }

    @Override
    public void initData() {
        // list is created before getData because onSucceed appends into it and the adapter shares
        // it.
        list = new ArrayList<>();

        adapter = new MajorSelectedAdapter(list);
        lv.setAdapter(adapter);


        getData();
    }

    private void initListener(){

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MajorSelectedListActivity.this,VoluntaryMajorSelectedActivity.class);
                Bundle bundle = new Bundle();
                // The tapped row replaces info, so the slot position is saved first and then
                // written onto the row before it is returned.
                int indexTemp = info.position;
                info = list.get(position);
                info.position = indexTemp;
                bundle.putSerializable("VoluntaryMajorSelectedActivity",info);

                intent.putExtras(bundle);
                // The row goes back under the "VoluntaryMajorSelectedActivity" key with RESULT_OK,
                // then this screen closes.
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    private void getData(){
        String url = UrlConfiger.SELECTMAJOR;
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        request.add("batch",info.pici);
        request.add("volOrder",info.volOrder);
        // The school code is read from a static field of VoluntaryMajorSelectedActivity, so that
        // screen must have set it before this one opens.
        request.add("schoolCode",VoluntaryMajorSelectedActivity.schoolCode);


        // SELECTMAJOR_WHAT tags this request and must match the case in onSucceed.
        HttpUtilManager.getInstance().doPostData(this, false, UrlConfiger.SELECTMAJOR_WHAT, request, this);
    }

    @Override
    public void onSucceed(int what, Response response) {
        super.onSucceed(what, response);
        switch (what){
            case UrlConfiger.SELECTMAJOR_WHAT:
                try {
                    JSONObject jsonObject = new JSONObject(response.get().toString());
                    // Unlike the paged lists, all majors arrive in one "obj" array, and no offset
                    // or limit is sent.
                    JSONArray jsonArray = jsonObject.getJSONArray("obj");
                    for (int i=0;i<jsonArray.length();i++){
                        //获得数组⾥的对象即json结构
                        JSONObject buffer = jsonArray.getJSONObject(i);
                        MajorSelectedInfo info = new MajorSelectedInfo();
                        // JSON names map to fields with other names: wage goes to wedge, scoreMin
                        // to score, enrollment to people and luqugailv to gailv.
                        info.id = buffer.getString("profCode");
                        info.name = buffer.getString("profName");
                        info.wedge = buffer.getString("wage");
                        info.score = buffer.getString("scoreMin");
                        info.people = buffer.getString("enrollment");
                        info.gailv = buffer.getString("luqugailv");
                        info.scoreYear = buffer.getString("scoreYear");

                        // Each row is added first and then removed again if its profCode matches
                        // an id in arrayList2; for example, when arrayList2 holds one major, only
                        // that major's row leaves the list.
                        list.add(info);
                        try {
                            // 去掉已选过的专业
                            for (int j=0;j<arrayList2.size();j++){
                                if(info.id.equals(arrayList2.get(j).id)){
                                    list.remove(info);
                                }
                            }
                            // The empty message is updated after every row, so its final state
                            // follows the list as it stands after the last row.
                            if(list.size()==0){
                                tv_datainfo.setVisibility(View.VISIBLE);
                                mRefreshLayout.setVisibility(View.GONE);
                            }else{
                                tv_datainfo.setVisibility(View.GONE);
                                mRefreshLayout.setVisibility(View.VISIBLE);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    adapter.notifyDataSetChanged();

                    mRefreshLayout.endRefreshing();
                    mRefreshLayout.endLoadingMore();
                }catch (Exception e){
                    e.printStackTrace();
                    // Any failure while parsing the response shows the no-data message in place of
                    // the list.
                    tv_datainfo.setVisibility(View.VISIBLE);
                    mRefreshLayout.setVisibility(View.GONE);
                }

                break;

        }
    }
}
