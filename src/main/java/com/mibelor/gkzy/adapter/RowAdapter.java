package com.mibelor.gkzy.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mibelor.gkzy.R;

import java.util.ArrayList;

/**
 * Rows of a layout whose views, given by id, show the cells a subclass names for an item: a text,
 * or the address of the image of an ImageView. By default the four cells of item_major_table.
 */
abstract class RowAdapter<T> extends BaseAdapter {
    final ArrayList<T> list;
    private final int layout;
    private final int[] ids;

    RowAdapter(ArrayList<T> list) {
        this(list, R.layout.item_major_table, R.id.item_col1, R.id.item_col2, R.id.item_col3, R.id.item_col4);
    }

    RowAdapter(ArrayList<T> list, int layout, int... ids) {
        this.list = list;
        this.layout = layout;
        this.ids = ids;
    }

    /** The cells of item, one for each id. */
    abstract Object[] cells(T item);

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
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(layout, null);
        }
        Object[] cells = cells(list.get(position));
        for (int i = 0; i < ids.length; i++) {
            View v = convertView.findViewById(ids[i]);
            if (v instanceof ImageView) {
                Glide.with(parent.getContext()).load((String) cells[i]).asBitmap().fitCenter().error(R.mipmap.school_default_logo).into((ImageView) v);
            } else {
                ((TextView) v).setText(cells[i] == null ? "—" : cells[i].toString());
            }
        }
        return convertView;
    }
}
