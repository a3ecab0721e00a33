/*
 * Shows numbered major slots from a MajorSelectedInfo list. A slot with an empty id shows a
 * tappable picker row, and a filled slot shows the name, people count, wedge and the lowest score
 * for a year. Tapping the picker row sends that slot's info, marked with its index and label, plus
 * the whole list to MajorSelectedListActivity for a result under
 * VoluntaryMajorSelectedActivity.requestCode. The holder's click handler reads the adapter's list,
 * so the holder is an inner class.
 */
package com.mibelor.gkzy.adapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibelor.gkzy.R;
import com.mibelor.gkzy.activity.MajorSelectedListActivity;
import com.mibelor.gkzy.activity.VoluntaryMajorSelectedActivity;
import com.mibelor.gkzy.model.MajorSelectedInfo;
import com.mibelor.gkzy.utils.IntentUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

public class MajorSelectedResultAdapter extends BaseAdapter {
    /**
     * Not static, because selectedMajor reads the enclosing adapter's list.
     */
    class ViewHolder {
        @ViewInject(R.id.item_voluntary_school_major_tip)
        TextView tip;
        @ViewInject(R.id.item_voluntary_school_major_name)
        TextView name;
        @ViewInject(R.id.item_voluntary_school_major_people)
        TextView people;
        @ViewInject(R.id.item_voluntary_school_major_money)
        TextView money;
        @ViewInject(R.id.item_voluntary_school_major_score)
        TextView score;

        @ViewInject(R.id.item_voluntary_school_major_ll)
        LinearLayout majorll;
        @ViewInject(R.id.item_voluntary_school_major_content)
        LinearLayout content;

        /**
         * ViewUtils.inject(holder, convertView) binds this handler to the picker row of each
         * inflated view.
         */
        @OnClick(R.id.item_voluntary_school_major_ll)
        public void selectedMajor(View v) {
            // The tag is reset to the current position on every getView call, so a recycled row
            // reports its new slot.
            int index= (Integer) v.getTag();
            Bundle bundle = new Bundle();
            MajorSelectedInfo info=list.get(index);
            // Changes the list's own item, so position and volOrder also show in the list bundled
            // next.
            info.position=index;
            // volOrder takes the slot label shown in tip, such as 专业1, lowercased.
            info.volOrder=tip.getText().toString().toLowerCase();
            bundle.putSerializable("MajorSelectedListActivity", info);
            bundle.putSerializable("MajorSelectedListActivity_list",list);
            // VoluntaryMajorSelectedActivity.requestCode is the request code under which the picker's result comes back.
            IntentUtil.openActivityForResult(v.getContext(), MajorSelectedListActivity.class, VoluntaryMajorSelectedActivity.requestCode, bundle);
        }

    }

    private ArrayList<MajorSelectedInfo> list;


    public MajorSelectedResultAdapter(ArrayList<MajorSelectedInfo> list) {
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
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_voluntary_major_selected_result, null);
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Updated on each bind because the click handler reads the slot index from this tag.
        holder.majorll.setTag(position);
        // Labels are 1-based, e.g. position 0 shows 专业1.
        holder.tip.setText("专业" + (position + 1));
        MajorSelectedInfo info = list.get(position);
        holder.name.setText(info.name);
        // An empty or null people count or wedge shows a dash.
        holder.people.setText(TextUtils.isEmpty(info.people) ? "—" : info.people);
        holder.money.setText(TextUtils.isEmpty(info.wedge) ? "—" : info.wedge);
        holder.score.setText(info.scoreYear + "年录取最低分" + info.score);
        // An empty id means no major is chosen yet, so only the picker row shows; otherwise only
        // the details show.
        if (TextUtils.isEmpty(info.id)) {
            holder.majorll.setVisibility(View.VISIBLE);
            holder.content.setVisibility(View.GONE);
        } else {
            holder.majorll.setVisibility(View.GONE);
            holder.content.setVisibility(View.VISIBLE);
        }
        return convertView;
    }



}
