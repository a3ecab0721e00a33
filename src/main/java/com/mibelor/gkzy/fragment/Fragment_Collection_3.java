/*
 * Shows the user's saved volunteer entries in a swipe-to-delete list, fetched once when the view
 * is built. initView binds the adapter to the field list, starts the list request through initData
 * and then attaches the listeners. Both the list reply and the delete reply arrive in onSucceed,
 * which tells them apart by request code and then calls judgeEmpty to switch between the list and
 * the placeholder text. A delete tap stores the row position in indexNum before the request goes
 * out, because the delete branch reads only the success flag and removes by that stored position.
 */
package com.mibelor.gkzy.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mibelor.gkzy.BaseFragment;
import com.mibelor.gkzy.R;
import com.mibelor.gkzy.activity.VolunteerApplyActivity;
import com.mibelor.gkzy.adapter.CollectionVoluntaryAdapter;
import com.mibelor.gkzy.configs.UrlConfiger;
import com.mibelor.gkzy.http.ClientRes;
import com.mibelor.gkzy.http.GsonHelp;
import com.mibelor.gkzy.http.HttpUtilManager;
import com.mibelor.gkzy.model.CollectionVoluntaryInfo;
import com.mibelor.gkzy.model.InterestSchoolInfo;
import com.mibelor.gkzy.swipemenulistview.SwipeMenu;
import com.mibelor.gkzy.swipemenulistview.SwipeMenuCreator;
import com.mibelor.gkzy.swipemenulistview.SwipeMenuItem;
import com.mibelor.gkzy.swipemenulistview.SwipeMenuListView;
import com.mibelor.gkzy.utils.Dip2px;
import com.mibelor.gkzy.utils.ToastUtil;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

/**
 * 描 述：志愿我的收藏
 */
public class Fragment_Collection_3 extends BaseFragment{

    /**
     * Cached fragment handed out by newInstance; onDestroy clears it, so the next newInstance call
     * builds a new fragment.
     */
    private static Fragment_Collection_3 instance;

    /**
     * Filled by ViewUtils.inject in initView; null until that call has run.
     */
    @ViewInject(R.id.lv)
    SwipeMenuListView lv;
    @ViewInject(R.id.tv_datainfo)
    TextView tv_datainfo;

    private CollectionVoluntaryAdapter adapter;
    /**
     * Passed to the adapter's constructor; every add or remove below is followed by
     * notifyDataSetChanged so the rows match the list.
     */
    private ArrayList<CollectionVoluntaryInfo> list;
    /**
     * Position of the row whose delete request is pending. It stays -1 until a swipe menu tap, and
     * the COLLECTION_VOLUNTARY_DELETE_WHAT response removes this row.
     */
    private int indexNum = -1;
    /**
     * Rebuilt on each row click and passed to the apply screen.
     */
    private InterestSchoolInfo info;

    /**
     * Repeated calls before onDestroy return the same object, so its list and indexNum carry over.
     */
    public static Fragment_Collection_3 newInstance(){
        if (instance == null) {
            instance = new Fragment_Collection_3();
        }
        return instance;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment__collection_3;
    }

    @Override
    public void initView(View view) {
        // Must run before lv or tv_datainfo is touched below, since both stay null until injected.
        ViewUtils.inject(this,view);

        list = new ArrayList<>();
        adapter = new CollectionVoluntaryAdapter(list);
        lv.setAdapter(adapter);
        lv.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.margin_size));

        // The list request goes out before the listeners exist; its reply comes back later through
        // onSucceed.
        initData();

        initListener();

    }

    private void initListener(){
        // Each row gets exactly one menu item, so a tap on it reports index 0 to onMenuItemClick.
        lv.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
                // set item width
                deleteItem.setWidth(Dip2px.dip2px(getActivity(), 100));
                // set item title
                deleteItem.setTitleSize(16);
                deleteItem.setTitle("取消收藏");
                // set item title color
                deleteItem.setTitleColor(getResources().getColor(R.color.color_5f));
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        });

        // listener item click event
        lv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    // The only item built by the menu creator lands here; indexNum holds just the
                    // latest tapped position.
                    case 0:

                        indexNum = position;
                        deleteCollection(position);

                        break;
                    case 1:

                        break;
                }
                // false : close the menu; true : not close the menu
                return false;
            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A fresh info object per click, so nothing from an earlier click carries over.
                Bundle bundle = new Bundle();

                info = new InterestSchoolInfo();

                // The + "" concatenation turns each field into text; a null field becomes the text
                // "null".
                info.voNumber = list.get(position).volNumber+"";
                info.volName = list.get(position).volName+"";
                // Carries this class's simple name as text in the bundle.
                info.type = "Fragment_Collection_3";

                bundle.putSerializable("VolunteerApplyActivity",info);
                openActivity(VolunteerApplyActivity.class, bundle);

            }
        });

    }

    private void initData(){
        String url = UrlConfiger.COLLECTIONVOLUNTARYLIST;
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        // Code COLLECTIONVOLUNTARYLIST_WHAT routes the reply to the list-parsing branch in onSucceed.
        HttpUtilManager.getInstance().doPostData(getActivity(), true, UrlConfiger.COLLECTIONVOLUNTARYLIST_WHAT, request, this);
    }

    //删除收藏
    private void deleteCollection(int position){
        String url = UrlConfiger.COLLECTION_VOLUNTARY_DELETE;
        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        // The server is told which entry to drop by volNumber, not by list position.
        request.add("volNumber",list.get(position).volNumber);
        // Code COLLECTION_VOLUNTARY_DELETE_WHAT routes the reply to the delete branch, which removes the row at indexNum.
        HttpUtilManager.getInstance().doPostData(getActivity(), true, UrlConfiger.COLLECTION_VOLUNTARY_DELETE_WHAT, request, this);
    }

    @Override
    public void onSucceed(int what, Response response) {
        // Base class handling runs before the branch for this request code.
        super.onSucceed(what, response);

        switch (what){
            case UrlConfiger.COLLECTIONVOLUNTARYLIST_WHAT:
                try {

                    // The TypeToken keeps the generic element type, so Gson builds
                    // CollectionVoluntaryInfo objects inside obj instead of generic maps.
                    ClientRes res = GsonHelp.getJsonData(response.get().toString(), new TypeToken<ClientRes<ArrayList<CollectionVoluntaryInfo>>>(){}.getType());

                    if (res.success){

                        ArrayList<CollectionVoluntaryInfo> infos = (ArrayList<CollectionVoluntaryInfo>) res.obj;
                        // Appends without clearing; initData is only called from initView here,
                        // and initView starts from a new empty list.
                        list.addAll(infos);
                        adapter.notifyDataSetChanged();
                        judgeEmpty();
                    }else {
                        // A failed list reply shows the placeholder directly, without checking the
                        // list size.
                        tv_datainfo.setVisibility(View.VISIBLE);
                        lv.setVisibility(View.GONE);
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }

                break;

            case UrlConfiger.COLLECTION_VOLUNTARY_DELETE_WHAT:
                try {

                    ClientRes res = GsonHelp.getJsonData(response.get().toString(), ClientRes.class);

                    if (res.success){

                        // remove(int) drops by position; an out-of-range index throws and is
                        // caught below, so the list, adapter and toast stay untouched.
                        list.remove(indexNum);
                        adapter.notifyDataSetChanged();
                        ToastUtil.showToast(getActivity(),"取消成功");
                        // Deleting the only remaining row leaves size 0, so the placeholder
                        // replaces the list.
                        judgeEmpty();
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }

                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static reference so it stops pointing at this destroyed fragment.
        instance = null;
    }


    //是否显示缺省布局
    private void judgeEmpty(){
        // Shared by both reply branches: size 0 shows the placeholder, any other size shows the
        // list.
        if(list.size() == 0){
            tv_datainfo.setVisibility(View.VISIBLE);
            lv.setVisibility(View.GONE);
        }else{
            tv_datainfo.setVisibility(View.GONE);
            lv.setVisibility(View.VISIBLE);
        }
    }
}
