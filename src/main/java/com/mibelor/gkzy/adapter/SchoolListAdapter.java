/*
 * Binds SchoolListInfo entries to school rows with a logo, name, province, ranking and a type
 * line, plus a collection button on each row. Calling setCollection with anything but -1 hides
 * that button on rows bound afterwards. A tap on the button opens LoginActivity when no user id is
 * stored. Otherwise it posts the row's schoolCode to UrlConfiger.COLLECTION through
 * HttpUtilManager and shows a toast when the parsed response reports success.
 */
package com.mibelor.gkzy.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mibelor.gkzy.R;
import com.mibelor.gkzy.activity.LoginActivity;
import com.mibelor.gkzy.configs.UrlConfiger;
import com.mibelor.gkzy.http.ClientRes;
import com.mibelor.gkzy.http.GsonHelp;
import com.mibelor.gkzy.http.HttpUtilManager;
import com.mibelor.gkzy.model.SchoolListInfo;
import com.mibelor.gkzy.model.UserInfo;
import com.mibelor.gkzy.utils.IntentUtil;
import com.mibelor.gkzy.utils.ProgressDialogUtil;
import com.mibelor.gkzy.utils.ToastUtil;
import com.joooonho.SelectableRoundedImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;

//院校列表adapter
public class SchoolListAdapter extends BaseAdapter {

    ArrayList<SchoolListInfo> list;
    /**
     * Works only as a flag: its value is compared with -1 and never read for anything else.
     */
    private  int collection = -1;
    public SchoolListAdapter(ArrayList<SchoolListInfo> list) {
        this.list = list;
    }

    /**
     * Does not refresh the list, so rows already on screen change only when they are next bound.
     */
    public void setCollection(int collection) {
        this.collection = collection;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if(convertView == null) {

            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.item_school_list, null);
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }
        // Stored on each bind so the click handler, which reads the tag back from this same view,
        // finds the row that the recycled view now shows.
        holder.collection.setTag(i);
        SchoolListInfo info = list.get(i);
        holder.name.setText(info.schoolName);
        holder.privince.setText(info.provinceName);
        // A ranking of 0 shows "NO.—", and e.g. 5 shows "NO.5".
        holder.ranking.setText("NO." + (info.schoolZhpm == 0 ? "—" : info.schoolZhpm));
        // Builds the type line: both parts give "X  Y" with two spaces, only the second gives "Y",
        // and neither gives an empty line.
        StringBuffer sb = new StringBuffer();
        sb.append(TextUtils.isEmpty(info.schoolZmxx) ? "" : info.schoolZmxx + "  ");
        sb.append(TextUtils.isEmpty(info.schoolTypeName) ? "" : info.schoolTypeName);
        holder.subject.setText(sb.toString());
        // The logo is scaled with fitCenter, and a failed load shows the default school logo.
        Glide.with(parent.getContext()).load(info.schoolLogurl).asBitmap().fitCenter().error(R.mipmap.school_default_logo).into(holder.img);
        // 设置了收藏标记时隐藏收藏按钮
        if(collection != -1) {
            holder.collection.setVisibility(View.GONE);
        } else {
            holder.collection.setVisibility(View.VISIBLE);
        }
        return convertView;

    }

    class ViewHolder {

        @ViewInject(R.id.item_school_img)
        SelectableRoundedImageView img;
        @ViewInject(R.id.item_school_name)
        TextView name;
        @ViewInject(R.id.item_school_province)
        TextView privince;
        @ViewInject(R.id.item_school_ranking)
        TextView ranking;
        @ViewInject(R.id.item_school_subject)
        TextView subject;
        @ViewInject(R.id.item_school_collection)
        TextView collection;

        /**
         * ViewUtils.inject wires this handler; view is final because the response listener uses
         * its context for the toast.
         */
        @OnClick(R.id.item_school_collection)
        public void collection(final View view) {
            // An empty or null user id opens the login screen and sends no request.
            if(TextUtils.isEmpty(UserInfo.getInsance().userId)) {
                IntentUtil.openActivity(view.getContext(), LoginActivity.class);
            } else {
                int index = (Integer) collection.getTag();
                final SchoolListInfo info = list.get(index);
                String url = UrlConfiger.COLLECTION;
                // The POST body holds focusType "1", the row's schoolCode, and empty profCode and
                // candidate.
                Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
                request.add("focusType", "1");
                request.add("schoolCode", info.schoolCode);
                request.add("profCode", "");
                request.add("candidate", "");
                // COLLECTION_WHAT is the request code passed to the HTTP manager for this call.
                HttpUtilManager.getInstance().doPostData(view.getContext(), true, UrlConfiger.COLLECTION_WHAT, request, new OnResponseListener() {
                    @Override
                    public void onStart(int i) {
                    }

                    @Override
                    public void onSucceed(int i, Response response) {

                        // Logs the raw response body before it is parsed.
                        LogUtils.e(response.get().toString());
                        // The progress dialog is dismissed here as well as in onFinish.
                        ProgressDialogUtil.getInstance().dismiss();
                        try {
                            // Parsing errors are caught and printed, and a parsed response with
                            // success false shows nothing.
                            ClientRes res = GsonHelp.getJsonData(response.get().toString(), ClientRes.class);
                            if (res.success) {
                                ToastUtil.showToast(view.getContext(), "收藏成功");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(int i, Response response) {

                    }

                    @Override
                    public void onFinish(int i) {
                        ProgressDialogUtil.getInstance().dismiss();
                    }
                });
            }
        }
    }

}
