/*
 * Shows the user's collected majors in a swipe-menu list. initView injects the views, builds the
 * list and adapter, posts the collection-list request and installs the listeners. onSucceed
 * unpacks each entry's "baProfessional" object into a MajorListInfo, adds the entry's focusId and
 * appends it. The swipe item records the row position in indexNum and posts a delete by focusId,
 * and a success reply removes that position. Tapping a row opens the major detail screen with the
 * row's profCode. newInstance returns one cached fragment until onDestroy clears it.
 */
package com.mibelor.gkzy.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mibelor.gkzy.BaseFragment;
import com.mibelor.gkzy.R;
import com.mibelor.gkzy.activity.MajorDetailActivity;
import com.mibelor.gkzy.adapter.MajorListAdapter;
import com.mibelor.gkzy.configs.UrlConfiger;
import com.mibelor.gkzy.http.ClientRes;
import com.mibelor.gkzy.http.GsonHelp;
import com.mibelor.gkzy.http.HttpUtilManager;
import com.mibelor.gkzy.model.MajorListInfo;
import com.mibelor.gkzy.swipemenulistview.SwipeMenu;
import com.mibelor.gkzy.swipemenulistview.SwipeMenuCreator;
import com.mibelor.gkzy.swipemenulistview.SwipeMenuItem;
import com.mibelor.gkzy.swipemenulistview.SwipeMenuListView;
import com.mibelor.gkzy.utils.Dip2px;
import com.mibelor.gkzy.utils.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 专业
 */
public class Fragment_Collection_2 extends BaseFragment {
    /**
     * Cached object returned by newInstance; reset to null in onDestroy.
     */
    private static Fragment_Collection_2 instance;
    @ViewInject(R.id.lv)
    SwipeMenuListView lv;
    @ViewInject(R.id.tv_datainfo)
    TextView tv_datainfo;
    private MajorListAdapter adapter;
    /**
     * Backing list shared with the adapter; onSucceed appends and removes rows and then notifies
     * the adapter.
     */
    private ArrayList<MajorListInfo> list;
    /**
     * Position of the row whose delete request is pending. Each new swipe overwrites it, and only
     * a COLLECTION_DELETE_WHAT success reads it.
     */
    private int indexNum=-1;//收藏删除 item索引
    /**
     * Builds the fragment lazily and returns that same object until onDestroy clears the cache.
     */
    public static Fragment_Collection_2 newInstance(){
        if(instance==null){
            instance=new Fragment_Collection_2();
        }
        return instance;
    }
    @Override
    public int getLayoutResId() {
        return R.layout.fragment__collection_2;
    }
    @Override
    public void initView(View view) {
        // Must come first, because lv and tv_datainfo are null until ViewUtils injects them.
        ViewUtils.inject(this,view);
        // Created before initData so the reply has a list to fill.
        list=new ArrayList<>();
        adapter=new MajorListAdapter(list);
        lv.setAdapter(adapter);
        initData();
        initListener();
    }
    private void initListener() {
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
                deleteItem.setTitleColor(getResources().getColor(R.color.color_5f));
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        });
        // listener item click event
        lv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The menu creator adds one item, so index 0 is the only case handled.
                switch (index){
                    case 0://收藏删除
                        // Recorded before sending so the success branch can remove the right row;
                        // it indexes list as it was when the user swiped.
                        indexNum=position;
                        deleteCollection(position);
                        break;
                }
                return false;
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle=new Bundle();
                // Unlike the school list, only the profCode string is passed, under the key
                // "MajorDetailActivity".
                bundle.putString("MajorDetailActivity",list.get(position).profCode);
                openActivity(MajorDetailActivity.class,bundle);
            }
        });
    }
    private void initData(){
        String url= UrlConfiger.COLLECTIONLIST;
        Request<String> request=NoHttp.createStringRequest(url,RequestMethod.POST);
        // focusType "2" selects major collections. Request code COLLECTION_MAJOR_WHAT routes the reply to the
        // matching case.
        request.add("focusType","2");
        HttpUtilManager.getInstance().doPostData(getActivity(),true,UrlConfiger.COLLECTION_MAJOR_WHAT,request,this);
    }
    private void deleteCollection(int position) {
        String url=UrlConfiger.COLLECTION_DELETE;
        Request<String> request=NoHttp.createStringRequest(url,RequestMethod.POST);
        // The server deletes the collection entry by its focusId, which was copied onto the item
        // when the list loaded.
        request.add("focusId",list.get(position).focusId);
        HttpUtilManager.getInstance().doPostData(getActivity(),true,UrlConfiger.COLLECTION_DELETE_WHAT,request,this);
    }
    @Override
    public void onSucceed(int what, Response response) {
        super.onSucceed(what,response);
        switch (what){
            case UrlConfiger.COLLECTION_MAJOR_WHAT:
                try {
                    // Expected reply: an object whose "obj" array holds entries, each with a
                    // "focusId" and a "baProfessional" object.
                    JSONArray array=  new JSONObject(response.get().toString()).getJSONArray("obj");
                    for(int i=0;i<array.length();i++){
                        JSONObject object1=array.getJSONObject(i);
                        String focusId=object1.getString("focusId");
                        JSONObject object2=object1.getJSONObject("baProfessional");
                        MajorListInfo info=  GsonHelp.getJsonData(object2.toString(),MajorListInfo.class);
                        // focusId comes from the wrapper entry, not from the major object, so it
                        // is attached after Gson parsing.
                        info.focusId=focusId;
                        // Appends without clearing, so each load adds to the rows already present.
                        list.add(info);
                    }
                    adapter.notifyDataSetChanged();
                    judgeEmpty();
                } catch (Exception e) {
                    e.printStackTrace();
                    // On a parse failure partway through, the rows added before it stay in the
                    // list and are still displayed.
                    adapter.notifyDataSetChanged();
                    judgeEmpty();
                }
                break;
            // Code COLLECTION_DELETE_WHAT is shared with the school list. Each fragment only receives the replies
            // to requests it made with itself as listener.
            case UrlConfiger.COLLECTION_DELETE_WHAT:
                try {
                    ClientRes res=GsonHelp.getJsonData(response.get().toString(),ClientRes.class);
                    // When success is false, nothing is removed and no toast is shown.
                    if(res.success){
                        // Calls remove(int index) because indexNum is an int.
                        list.remove(indexNum);
                        adapter.notifyDataSetChanged();
                        ToastUtil.showToast(getActivity(),"取消成功");
                        judgeEmpty();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets newInstance create a fresh fragment after this one is destroyed.
        instance=null;
    }
    /**
     * Called after each load and each successful delete. An empty list hides lv and shows
     * tv_datainfo; otherwise the reverse.
     */
    private void judgeEmpty(){
        if(list.size()==0){
            tv_datainfo.setVisibility(View.VISIBLE);
            lv.setVisibility(View.GONE);
        }else{
            tv_datainfo.setVisibility(View.GONE);
            lv.setVisibility(View.VISIBLE);
        }
    }
}
