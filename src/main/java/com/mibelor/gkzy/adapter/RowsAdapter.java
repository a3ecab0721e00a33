package com.mibelor.gkzy.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lidroid.xutils.ViewUtils;

import java.util.ArrayList;

/**
 * A list of rows of one layout: a new row gets a holder H bound to its views and kept as its tag,
 * and bind fills the holder with the row's item.
 */
abstract class RowsAdapter<T, H> extends BaseAdapter {
    protected final ArrayList<T> list;
    private final int layout;

    RowsAdapter(ArrayList<T> list, int layout) {
        this.list = list;
        this.layout = layout;
    }

    abstract H newHolder();

    abstract void bind(H holder, T item, int position);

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
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(layout, null);
            H holder = newHolder();
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        }
        bind((H) convertView.getTag(), list.get(position), position);
        return convertView;
    }
}
