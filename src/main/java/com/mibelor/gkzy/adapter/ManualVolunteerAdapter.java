/*
 * Binds a list of VoluntaryChooseSchoolInfo entries to choose-school rows, each labelled with a
 * letter. A row shows the ll1 panel or the ll2 panel depending on whether the entry's position
 * field equals the row index. Once a school id is set, the row also shows either a major-picking
 * panel or a grid of chosen majors. Each bind stores the row index in view tags; the click
 * handlers read it back, write it into the entry and open an activity for result with that entry,
 * so the list entries are mutable state shared with those screens.
 */
package com.mibelor.gkzy.adapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibelor.gkzy.R;
import com.mibelor.gkzy.activity.VoluntaryChooseSchoolActivity;
import com.mibelor.gkzy.activity.VoluntaryChooseSchoolListActivity;
import com.mibelor.gkzy.activity.VoluntaryMajorSelectedActivity;
import com.mibelor.gkzy.model.VoluntaryChooseSchoolInfo;
import com.mibelor.gkzy.utils.IntentUtil;
import com.mibelor.gkzy.wedge.MyGridView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

//手动填报adapter
public class ManualVolunteerAdapter extends BaseAdapter {

    /**
     * The caller's list itself is stored, and the click handlers below change its entries in
     * place.
     */
    private ArrayList<VoluntaryChooseSchoolInfo> list = null;

    public ManualVolunteerAdapter(ArrayList<VoluntaryChooseSchoolInfo> list) {

        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent ) {

        // A final copy for the grid listener below, whose own onItemClick parameter named position
        // shadows this one and means the tapped grid cell.
        final int index = position;
        ViewHolder holder = null;
        if(convertView == null) {

            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.item_voluntary_choose_school, null);
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }
        // 序号：A、B、C...
        char  tip = (char)(position + 1 + 64);
        holder.tip.setText(tip + "");
        // Tags are reset on every bind because a recycled view keeps the tag of the row it last
        // showed; selecteSchool reads ll1's tag and selecteMajor reads major_ll's.
        holder.gv.setTag(position);
        holder.ll1.setTag(position);
        holder.major_ll.setTag(position);
        final VoluntaryChooseSchoolInfo info = list.get(position);

        // An entry whose position field matches this row shows ll2, and any other value shows ll1;
        // the handlers below set that field to the row index before leaving the screen.
        if(info.position == position) {
            holder.ll1.setVisibility(View.GONE);
            holder.ll2.setVisibility(View.VISIBLE);

        } else {
            holder.ll1.setVisibility(View.VISIBLE);
            holder.ll2.setVisibility(View.GONE);
        }
        // With an empty or null schoolId, this bind sets neither major_ll's visibility nor gv's
        // adapter.
        if(!TextUtils.isEmpty(info.schoolId)) {
            // A hasMajor of -1 shows the major panel; any other value hides it and fills the grid
            // with a new adapter over majorSelectedInfos on each bind.
            if(info.hasMajor == -1) {
                holder.major_ll.setVisibility(View.VISIBLE);
            } else {
                holder.major_ll.setVisibility(View.GONE);
                MajorSelectedItemAdapter adapter = new MajorSelectedItemAdapter(info.majorSelectedInfos);
                holder.gv.setAdapter(adapter);
            }


        }
        holder.name.setText(info.name);

        holder.gailv.setText("录取概率：" + (TextUtils.isEmpty(info.gailv) ? "—" : info.gailv));
        holder.score.setText(TextUtils.isEmpty(info.score) ? "—" : info.score);
        // Only the exact string "1" gives the first label, and deployMajor must be non-null
        // because equals is called on it.
        holder.tiaopei.setText(info.deployMajor.equals("1") ? "服从调配" : "不服从调配");
        holder.gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // Uses the bind-time row, not the tapped grid cell, and opens the same screen with
                // the same request code 3001 as selecteMajor.
                VoluntaryChooseSchoolInfo info = list.get(index);
                info.position = index;
                bundle.putSerializable("VoluntaryMajorSelectedActivity", info);
                IntentUtil.openActivityForResult(view.getContext(), VoluntaryMajorSelectedActivity.class, 3001, bundle);
            }
        });
        return convertView;
    }
    class ViewHolder {

        @ViewInject(R.id.item_voluntary_school_ll1)
        LinearLayout ll1;
        @ViewInject(R.id.item_voluntary_school_ll2)
        LinearLayout ll2;

        @ViewInject(R.id.item_voluntary_school_tip)
        TextView tip;
        @ViewInject(R.id.item_voluntary_school_gv)
        MyGridView gv;
        @ViewInject(R.id.item_voluntary_school_name)
        TextView name;
        @ViewInject(R.id.item_voluntary_school_gailv)
        TextView gailv;
        @ViewInject(R.id.item_voluntary_school_time)
        TextView time;
        @ViewInject(R.id.item_voluntary_school_score)
        TextView score;

        @ViewInject(R.id.item_voluntary_school_tiaopei)
        TextView tiaopei;
        @ViewInject(R.id.item_voluntary_school_major_ll)
        LinearLayout major_ll;

        @OnClick(R.id.item_voluntary_school_add_ll)
        public void selecteSchool(View view) {
            // The handler is on item_voluntary_school_add_ll, so the row index comes from ll1's
            // tag, set during binding.
            int pos = (Integer) ll1.getTag();
            Bundle bundle = new Bundle();
            VoluntaryChooseSchoolInfo info = list.get(pos);
            // Marks the row being edited and sends the full list along, so the VoluntaryChooseSchoolActivity.requestCode result can be
            // matched back to this row.
            info.position = pos;
            bundle.putSerializable("VoluntaryChooseSchoolListActivity", info);
            bundle.putSerializable("MajorSelectedListActivity_list", list);
            IntentUtil.openActivityForResult(view.getContext(), VoluntaryChooseSchoolListActivity.class, VoluntaryChooseSchoolActivity.requestCode, bundle);

        }

        @OnClick(R.id.item_voluntary_school_major_ll)
        public void selecteMajor(View view) {
            int index = (Integer) view.getTag();
            Bundle bundle = new Bundle();

            VoluntaryChooseSchoolInfo info = list.get(index);
            info.position = index;
            // Stores the row's letter, e.g. "B" for index 1, in the entry sent to the major
            // screen.
            info.voNameCode = tip.getText().toString();
            bundle.putSerializable("VoluntaryMajorSelectedActivity", info);
            IntentUtil.openActivityForResult(view.getContext(), VoluntaryMajorSelectedActivity.class, 3001, bundle);
        }
    }

}
