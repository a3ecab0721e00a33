/*
 * Fills the four columns of item_major_table, reusing MajorScoreLineAdapter's holder, from the
 * array that a subclass's cells returns.
 */
package com.mibelor.gkzy.adapter;

import com.mibelor.gkzy.R;

import java.util.ArrayList;

/** Rows of the four cells of item_major_table, which a subclass names for an item. */
abstract class TableAdapter<T> extends RowsAdapter<T, MajorScoreLineAdapter.TableViewHolder> {
    TableAdapter(ArrayList<T> list) {
        super(list, R.layout.item_major_table);
    }

    abstract Object[] cells(T item);

    @Override
    MajorScoreLineAdapter.TableViewHolder newHolder() {
        return new MajorScoreLineAdapter.TableViewHolder();
    }

    @Override
    void bind(MajorScoreLineAdapter.TableViewHolder holder, T item, int position) {
        // cells must hold at least four entries, and each is shown through String.valueOf. A null
        // shows as "null", and {2018, "本科一批", 560, 580} fills columns one to four.
        Object[] cells = cells(item);
        holder.col1.setText(String.valueOf(cells[0]));
        holder.col2.setText(String.valueOf(cells[1]));
        holder.col3.setText(String.valueOf(cells[2]));
        holder.col4.setText(String.valueOf(cells[3]));
    }
}
