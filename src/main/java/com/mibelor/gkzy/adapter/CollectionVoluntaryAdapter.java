/*
 * Adapts CollectionVoluntaryInfo items to item_collection_voluntary rows, building a ViewHolder
 * and filling its two texts in bind.
 */
package com.mibelor.gkzy.adapter;

import android.widget.TextView;

import com.mibelor.gkzy.R;
import com.mibelor.gkzy.model.CollectionVoluntaryInfo;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * Saved volunteer tables: the table's name, and the score and rank it was made for.
 */
public class CollectionVoluntaryAdapter extends RowsAdapter<CollectionVoluntaryInfo, CollectionVoluntaryAdapter.ViewHolder> {

    /**
     * Views of item_collection_voluntary, matched by id through the ViewInject annotations.
     */
    static class ViewHolder {
        @ViewInject(R.id.item_collection_vol_name)
        TextView name;
        @ViewInject(R.id.item_collection_vol_score)
        TextView score;
    }

    public CollectionVoluntaryAdapter(ArrayList<CollectionVoluntaryInfo> list) {
        super(list, R.layout.item_collection_voluntary);
    }

    @Override
    ViewHolder newHolder() {
        return new ViewHolder();
    }

    @Override
    void bind(ViewHolder holder, CollectionVoluntaryInfo info, int position) {
        holder.name.setText(info.volName);
        // Score and rank share one text: score 600 and rank 1200 give 分数：600    位次：1200.
        holder.score.setText("分数：" + info.score + "    位次：" + info.ranking);
    }
}
