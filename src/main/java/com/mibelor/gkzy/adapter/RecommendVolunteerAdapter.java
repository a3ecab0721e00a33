/*
 * Binds AutoVoluntaryInfo entries to recommended-school rows: a letter, the school's name,
 * enrollment, score year, minimum score and admission probability, plus a nested grid of majors.
 * All school fields come from the entry's schoolSc object. The whole bind sits in a try block, so
 * an exception is printed and the view is returned with only the fields set before it.
 */
package com.mibelor.gkzy.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mibelor.gkzy.R;
import com.mibelor.gkzy.model.AutoVoluntaryInfo;
import com.mibelor.gkzy.wedge.MyGridView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

//推荐志愿adapter
public class RecommendVolunteerAdapter extends BaseAdapter {

    private ArrayList<AutoVoluntaryInfo> list = null;

    public RecommendVolunteerAdapter(ArrayList<AutoVoluntaryInfo> list) {

        this.list = list;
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
    public View getView(int position, View convertView, ViewGroup parent) {

        try {

            ViewHolder holder = null;
            if(convertView == null) {

                holder = new ViewHolder();
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                convertView = inflater.inflate(R.layout.item_volunteer_school, null);
                ViewUtils.inject(holder, convertView);
                convertView.setTag(holder);

            } else {

                holder = (ViewHolder) convertView.getTag();
            }
            // 序号：A、B、C...
            char tip = (char)(position + 1 + 64);
            holder.tip.setText(tip + "");
            AutoVoluntaryInfo info = list.get(position);
            holder.name.setText(info.schoolSc.schoolName);
            // A zero enrollment, like a zero minimum score below, is shown as "—" instead of 0.
            holder.people.setText(info.schoolSc.enrollment == 0 ? "—" :  info.schoolSc.enrollment + "");
            holder.time.setText(info.schoolSc.scoreYear + "年录取分：");
            holder.score.setText(info.schoolSc.scoreMin == 0 ? "—" : info.schoolSc.scoreMin + "");
            holder.table.setText("录取概率：" + (TextUtils.isEmpty(info.schoolSc.luqugailv) ? "—" : info.schoolSc.luqugailv));
            // A new VolunteerMajorAdapter over the entry's major list is built on every bind and
            // replaces the grid's previous adapter.
            VolunteerMajorAdapter adapter = new VolunteerMajorAdapter(info.major);
            holder.gv.setAdapter(adapter);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * ViewUtils.inject fills these fields from the annotated ids when a row is first inflated.
     */
    class ViewHolder {

        @ViewInject(R.id.item_volunteer_tip)
        TextView tip;
        @ViewInject(R.id.item_volunteer_name)
        TextView name;
        @ViewInject(R.id.item_volunteer_people)
        TextView people;
        @ViewInject(R.id.item_volunteer_time)
        TextView time;
        @ViewInject(R.id.item_volunteer_score)
        TextView score;
        @ViewInject(R.id.item_volunteer_table)
        TextView table;
        @ViewInject(R.id.item_volunteer_gv)
        MyGridView gv;
    }
}
