/*
 * Binds ProfessorInfo entries to rows showing name, title, student count, introduction and avatar.
 * Tapping a row's contact view finds the entry through the position stored in that view's tag. It
 * puts the entry's userId into the static ProfessorAppointmentActivity.teacherId and opens
 * AppointmentInfoCompleteActivity with the constructor's context, so the id travels through that
 * static field rather than through intent extras.
 */
package com.mibelor.gkzy.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mibelor.gkzy.R;
import com.mibelor.gkzy.activity.AppointmentInfoCompleteActivity;
import com.mibelor.gkzy.activity.ProfessorAppointmentActivity;
import com.mibelor.gkzy.model.ProfessorInfo;
import com.mibelor.gkzy.utils.IntentUtil;
import com.joooonho.SelectableRoundedImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

//教授预约adapter
public class PerfessorAppoinmentAdapter extends BaseAdapter {
    /**
     * Only the contact handler uses this, to start the next activity; binding uses the parent's
     * context instead.
     */
    private Context context;
    private ArrayList<ProfessorInfo> list = null;
    public PerfessorAppoinmentAdapter(Context context,  ArrayList<ProfessorInfo> list) {
        this.list = list;
        this.context = context;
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

        ViewHolder holder = null;
        if(convertView == null) {

            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.item_professor_appoinment, null);
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();
        }
        // Reset on every bind, because a recycled row would otherwise carry the index of the row
        // it last showed.
        holder.contact.setTag(position);
        // The contact button is shown on every bind: it is the way into the appointment.
        holder.contact.setVisibility(View.VISIBLE);

        ProfessorInfo info = list.get(position);
        // info.user must be non-null, because both the name and the avatar URL come from it.
        holder.name.setText(info.user.userName);
        holder.tab.setText(info.title);
        // A count of 0 shows "—", and any other number is shown as text, e.g. 12 as "12".
        holder.people.setText(info.stuNumber == 0 ? "—" : info.stuNumber + "");
        holder.des.setText(TextUtils.isEmpty(info.introduction) ? "暂无简介" : info.introduction);
        // Loads the avatar as a bitmap into the rounded image and falls back to the default
        // profile icon if loading fails.
        Glide.with(parent.getContext()).load(info.user.avatarUrl).asBitmap().error(R.mipmap.personal_meg_name_icon).into(holder.img);

        return convertView;

    }

    class ViewHolder {
        @ViewInject(R.id.item_professor_img)
        SelectableRoundedImageView img;
        @ViewInject(R.id.item_professor_name)
        TextView name;
        @ViewInject(R.id.item_professor_tab)
        TextView tab;
        @ViewInject(R.id.item_professor_people)
        TextView people;
        @ViewInject(R.id.item_professor_des)
        TextView des;
        @ViewInject(R.id.item_professor_contact)
        TextView contact;

        @OnClick(R.id.item_professor_contact)
        public void contact(View view) {
            int index = (Integer) view.getTag();
            ProfessorAppointmentActivity.teacherId = list.get(index).userId;
            IntentUtil.openActivity(context, AppointmentInfoCompleteActivity.class);
        }
    }
}
