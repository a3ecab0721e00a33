/*
 * Binds CouponInfo rows into coupon cards, reusing views through a holder stored in the row's tag.
 * Each card shows amount, name and end date, and its status (used, expired or unused) picks the
 * background image, the status text and the right panel's color. The caller's list is kept by
 * reference.
 */
package com.mibelor.gkzy.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibelor.gkzy.R;
import com.mibelor.gkzy.model.CouponInfo;
import com.mibelor.gkzy.utils.DateUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class CouponAdapter extends BaseAdapter {
    private ArrayList<CouponInfo> list;

    public CouponAdapter(ArrayList<CouponInfo> list) {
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
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon, null);
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CouponInfo info=list.get(position);
        // Concatenating with "" turns the amount into text, so setText does not treat a number as
        // a resource id.
        holder.money.setText(info.ticketAmount+"");
        holder.type.setText(info.ticketName);
        // endTime is formatted as yyyy.MM.dd through DateUtils.longToDateStr.
        holder.time.setText("有效时间："+DateUtils.longToDateStr(info.endTime,"yyyy.MM.dd"));
        // isSy 1 means used and 2 means expired; any other value counts as unused. Each branch
        // sets the image, the text and the color, so a recycled row keeps nothing from its
        // previous coupon.
        if(info.isSy==1){
            holder.img.setImageResource(R.mipmap.discount_coupon_bg2);
            holder.used.setText("已使用");
            holder.rightBg.setBackgroundColor(Color.parseColor("#FF8A8988"));
        }else if(info.isSy==2){
            holder.img.setImageResource(R.mipmap.discount_coupon_bg2);
            holder.used.setText("已过期");
            holder.rightBg.setBackgroundColor(Color.parseColor("#FF8A8988"));
        }else{
            holder.used.setText("未使用");
            holder.img.setImageResource(R.mipmap.discount_coupon_bg1);
            holder.rightBg.setBackgroundColor(Color.parseColor("#FFDE3434"));
        }
        return convertView;
    }

    class ViewHolder {
        @ViewInject(R.id.coupon_money)
        TextView money;
        @ViewInject(R.id.coupon_type)
        TextView type;
        @ViewInject(R.id.coupon_time)
        TextView time;
        @ViewInject(R.id.coupon_img)
        ImageView img;
        @ViewInject(R.id.coupin_right_bg)
        LinearLayout rightBg;
        @ViewInject(R.id.coupon_used)
        TextView used;
    }
}
