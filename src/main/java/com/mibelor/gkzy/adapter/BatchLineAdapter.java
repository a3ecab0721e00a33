/*
 * Binds BatchLineInfo rows into item_batch_line views, with a view holder stored on each row view
 * through its tag so recycled rows skip inflation and injection. Each row shows the year, the
 * provincial line score and a batch label chosen from the batch code. The adapter keeps the
 * caller's list reference, so the caller changes the list and then calls notifyDataSetChanged.
 */
package com.mibelor.gkzy.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibelor.gkzy.R;
import com.mibelor.gkzy.model.BatchLineInfo;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class BatchLineAdapter extends BaseAdapter {
    class ViewHolder {
        @ViewInject(R.id.item_batch_year)
        TextView year;
        @ViewInject(R.id.item_batch_pici)
        TextView pici;
        @ViewInject(R.id.item_batch_score)
        TextView score;

        @ViewInject(R.id.ll)
        LinearLayout ll;

    }

    private ArrayList<BatchLineInfo> list;

    public BatchLineAdapter(ArrayList<BatchLineInfo> list) {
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
        // Only a new row is inflated and injected; a recycled row gets its holder back from the
        // tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_batch_line, null);
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BatchLineInfo info = list.get(position);
        // An empty or null year or score shows a dash.
        holder.year.setText(TextUtils.isEmpty(info.scoreYear)?"—":info.scoreYear);

        holder.score.setText(TextUtils.isEmpty(info.scoreProLine)?"—":info.scoreProLine);
        String pici="";
        // b1 to b3 map to the first to third undergraduate batches and z1 and z2 to the first and
        // second junior college batches; any other code leaves the label empty.
        if (info.batch.equals("b1")) {
            pici="本科一批";
        } else if (info.batch.equals("b2")){
            pici="本科二批";
        }else if (info.batch.equals("b3")){
            pici="本科三批";
        }else if (info.batch.equals("z1")){
            pici="专科一批";
        }else if (info.batch.equals("z2")){
            pici="专科二批";
        }
        holder.pici.setText(pici);
        return convertView;
    }


}
