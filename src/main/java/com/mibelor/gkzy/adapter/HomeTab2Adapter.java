/*
 * Feeds the captions in as the item list and keeps the icon ids aside, pairing the two again in
 * bind by position.
 */
package com.mibelor.gkzy.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.mibelor.gkzy.R;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Home grid of tool icons with captions. imags and tips are read by the same index.
 */
public class HomeTab2Adapter extends RowsAdapter<String, HomeTab2Adapter.ViewHolder> {

    static class ViewHolder {
        @ViewInject(R.id.item_home_tools_text)
        TextView tv;
        @ViewInject(R.id.item_home_tools_img)
        ImageView img;
    }

    /**
     * Icon drawable ids, parallel to the captions; it needs at least as many entries as tips,
     * since bind indexes it by the row position.
     */
    private int[] imags;

    public HomeTab2Adapter(int[] imags, String[] tips) {
        super(new ArrayList<String>(Arrays.asList(tips)), R.layout.item_home_tab2);
        this.imags = imags;
    }

    @Override
    ViewHolder newHolder() {
        return new ViewHolder();
    }

    @Override
    void bind(ViewHolder holder, String tip, int position) {
        holder.tv.setText(tip);
        holder.img.setImageResource(imags[position]);
    }
}
