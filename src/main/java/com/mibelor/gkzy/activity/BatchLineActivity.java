/*
 * Lists batch cut-off lines for one province and one subject category. A drop-down menu with two
 * lists, cities and 理科/文科, wraps a content view that holds the result ListView. Each pick updates
 * cityCode or subjectCode and calls getData, which clears the list and posts both codes. onSucceed
 * refills the same list from the reply. In onCreate, contentView and lv must exist before
 * initDropMenu hands contentView to the menu, and initData must create list and adapter before
 * getData clears and notifies them.
 */
package com.mibelor.gkzy.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mibelor.gkzy.BaseActivity;
import com.mibelor.gkzy.R;
import com.mibelor.gkzy.adapter.BatchLineAdapter;
import com.mibelor.gkzy.adapter.SchoolListConditionAdapter;
import com.mibelor.gkzy.configs.Configer;
import com.mibelor.gkzy.configs.UrlConfiger;
import com.mibelor.gkzy.http.GsonHelp;
import com.mibelor.gkzy.http.HttpUtilManager;
import com.mibelor.gkzy.model.BatchLineInfo;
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 批次线
 */
public class BatchLineActivity extends BaseActivity {


    @ViewInject(R.id.init_title_name)
    TextView title;




    @ViewInject(R.id.dropDownMenu)
    DropDownMenu downMenu;

    private BatchLineAdapter adapter;
    private ListView lv;

    private List<View> popupViews;
    private View contentView;
    private SchoolListConditionAdapter adapter1, adapter2;
    /**
     * These starting tab labels go with the default cityCode and subjectCode below. In the second
     * list's handler, 理科 sets subjectCode "2", the same as the default.
     */
    private String[] titleArrary = {"四川", "理科"};
    /**
     * arr1 is the full city array, including the first entry that the popup list leaves out, so
     * popup positions index into it with +1.
     */
    private String[] arr1 = Configer.cityStr;
    private String[] arr2 = {"理科", "文科"};

    private String cityCode = "51";
    private String subjectCode = "2";

    private ArrayList<BatchLineInfo> list;


    @OnClick(R.id.init_title_back)
    public void back(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batch_line);
        // contentView is inflated without a parent and is placed on screen only when
        // setDropDownMenu receives it. lv is taken from it here because it is not part of the
        // activity layout.
        contentView = LayoutInflater.from(this).inflate(R.layout.item_batch_line_content, null);
        lv = (ListView) contentView.findViewById(R.id.lv);
        ViewUtils.inject(this);
        initView();
        initDropMenu();
        initData();
        getData();
    }

    @Override
    public void initView() {
        title.setText("批次线");
    }


    @Override
    public void initData() {
        list = new ArrayList<>();
        adapter = new BatchLineAdapter(list);
        lv.setAdapter(adapter);

    }

    private void initDropMenu() {
        popupViews = new ArrayList<>();
        ListView lv1 = new ListView(this);

        // 城市列表不含第一项
        ArrayList<String> citys = new ArrayList<>();
        citys.addAll(Arrays.asList(Configer.cityStr));
        citys.remove(0);

        adapter1 = new SchoolListConditionAdapter(citys);
        lv1.setDividerHeight(0);
        lv1.setAdapter(adapter1);

        ListView lv2 = new ListView(this);
        adapter2 = new SchoolListConditionAdapter(arr2);
        lv2.setDividerHeight(0);
        lv2.setAdapter(adapter2);


        popupViews.add(lv1);
        popupViews.add(lv2);

        downMenu.setDropDownMenu(Arrays.asList(titleArrary), popupViews, contentView);


        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter1.setPosition(position);
                adapter1.notifyDataSetChanged();
                // The popup list has no first city, so row p matches index p+1 in arr1 and in
                // Configer.cityCode. The code treats cityCode as parallel to cityStr. For example,
                // tapping the first row (p=0) shows arr1[1] and sends cityCode[1].
                downMenu.setTabText(arr1[position+1]);
                downMenu.closeMenu();
                cityCode = Configer.cityCode[position+1];
                getData();
            }
        });

        lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter2.setPosition(position);
                adapter2.notifyDataSetChanged();
                downMenu.setTabText(arr2[position]);
                downMenu.closeMenu();
                // Row 0 (理科) sends "2" and row 1 (文科) sends "1". With no default case, any other
                // position would keep the previous code.
                switch (position) {
                    case 0:
                        subjectCode = "2";
                        break;
                    case 1:
                        subjectCode = "1";
                        break;
                }
                getData();
            }
        });


    }

    private void getData(){
        // Old rows are removed before the request goes out, so the previous filter's results are
        // not shown while the new reply is pending.
        list.clear();
        adapter.notifyDataSetChanged();

        String url = UrlConfiger.BATCHLINE;
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        request.add("province",cityCode);
        request.add("branch",subjectCode);
        // BATCHLINE_WHAT must match the case in onSucceed.
        HttpUtilManager.getInstance().doPostData(this,true,UrlConfiger.BATCHLINE_WHAT,request,this);
    }



    @Override
    public void onSucceed(int what, Response response) {
        super.onSucceed(what, response);
        switch (what){
            case UrlConfiger.BATCHLINE_WHAT:
                try {
                    // The list is cleared again here so that each reply replaces the rows instead
                    // of adding to them, even when more than one request is in flight.
                    list.clear();
                    // The body must be a top-level JSON array. A parse error stops the loop; the
                    // rows read so far are still shown.
                    JSONArray array = new JSONArray(response.get().toString());
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        // Each array element is turned back into text and parsed by Gson into a
                        // BatchLineInfo row.
                        BatchLineInfo info = GsonHelp.getJsonData(object.toString(),BatchLineInfo.class);
                        list.add(info);
                    }
                    adapter.notifyDataSetChanged();
                } catch (Exception e){
                    e.printStackTrace();
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

}
