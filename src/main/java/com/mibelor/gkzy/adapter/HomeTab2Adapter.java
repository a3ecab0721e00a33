package com.mibelor.gkzy.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibelor.gkzy.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * Home grid of tool icons with captions. imags and tips are read by the same index.
 */
public class HomeTab2Adapter extends BaseAdapter {

    class ViewHolder {
        @ViewInject(R.id.item_home_tools_text)
        TextView tv;
        @ViewInject(R.id.item_home_tools_img)
        ImageView img;
    }

    private int[] imags;
    private String[] tips;

    public HomeTab2Adapter(int[] imags, String[] tips) {
        this.tips = tips;
        this.imags = imags;
    }

    @Override
    public int getCount() {
        return imags.length;
    }

    @Override
    public Object getItem(int position) {
        return tips[position];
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
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_tab2, null);
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv.setText(tips[position]);
        holder.img.setImageResource(imags[position]);
        return convertView;
    }
}
