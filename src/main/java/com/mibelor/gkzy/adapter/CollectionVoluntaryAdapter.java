package com.mibelor.gkzy.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mibelor.gkzy.R;
import com.mibelor.gkzy.model.CollectionVoluntaryInfo;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * Saved volunteer tables: the table's name, and the score and rank it was made for.
 */
public class CollectionVoluntaryAdapter extends BaseAdapter {

    class ViewHolder {
        @ViewInject(R.id.item_collection_vol_name)
        TextView name;
        @ViewInject(R.id.item_collection_vol_score)
        TextView score;
    }

    private ArrayList<CollectionVoluntaryInfo> list;

    public CollectionVoluntaryAdapter(ArrayList<CollectionVoluntaryInfo> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collection_voluntary, null);
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CollectionVoluntaryInfo info = list.get(position);
        holder.name.setText(info.volName);
        holder.score.setText("分数：" + info.score + "    位次：" + info.ranking);
        return convertView;
    }
}
