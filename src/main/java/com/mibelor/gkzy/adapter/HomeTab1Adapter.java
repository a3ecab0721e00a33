/*
 * Fills a two-column grid with image-and-caption tiles from two parallel arrays, one of image
 * resource ids and one of captions. The count comes from the image array, so the caption array
 * must be at least as long. getView also sets the parent GridView's margins and spacing and sizes
 * each image from the grid's measured width. Any exception during binding is caught and logged.
 */
package com.mibelor.gkzy.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mibelor.gkzy.R;
import com.joooonho.SelectableRoundedImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class HomeTab1Adapter extends BaseAdapter {

    class ViewHolder {
        @ViewInject(R.id.item_home_tab_text)
        TextView tv;
        @ViewInject(R.id.item_home_tab_img)
        SelectableRoundedImageView img;

    }

    private int[] imags;
    private String[] tips;

    public HomeTab1Adapter(int[] imags, String[] tips) {
        this.tips = tips;
        this.imags = imags;
    }

    @Override
    public int getCount() {
        // The tile count follows imags, and tips is indexed with the same position.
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
        try {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_tab1, null);
                ViewUtils.inject(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

                // The parent is cast to GridView and its layout params to
                // LinearLayout.LayoutParams, so this only works for a GridView inside a
                // LinearLayout; a failed cast is caught below.
                GridView gv=(GridView)parent;
                int pandding = parent.getContext().getResources().getDimensionPixelSize(R.dimen.margin_size);
                LinearLayout.LayoutParams p= (LinearLayout.LayoutParams) gv.getLayoutParams();
                p.setMargins(pandding,pandding,pandding,pandding);
                gv.setLayoutParams(p);
                gv.setHorizontalSpacing(pandding);
                gv.setVerticalSpacing(pandding);
                // two columns, image height proportional to its width
                int width = (gv.getMeasuredWidth() - pandding) / 2;
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, (int) (width * 0.42));
                holder.img.setLayoutParams(params);

            holder.tv.setText(tips[position]);
            // Boxing to Integer makes Glide load the value as a drawable resource id.
            Glide.with(parent.getContext()).load(Integer.valueOf(imags[position])).into(holder.img);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }


}
