/*
 * Wraps the caller's adapter in Rows, so each row is the caller's view plus a menu strip, and
 * keeps the open row in openPosition. onTouchEvent turns a mostly sideways drag from a row into
 * opening or closing that row. Any change of openPosition is shown by rebuilding the rows through
 * notifyDataSetChanged. The menu strip is made anew from the SwipeMenuCreator on each getView.
 */
package com.mibelor.gkzy.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose rows show a menu (made by the SwipeMenuCreator) when swiped to the left; a swipe
 * to the right closes it. A tap on a menu item calls the OnMenuItemClickListener with the row's
 * position and the item's index; the menu closes unless the listener returns true. One row is open
 * at a time, and a change of the data closes it.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private Rows rows;
    /**
     * -1 means no row is open; since only one position is kept, opening a row closes the one that
     * was open before.
     */
    private int openPosition = -1;
    private float downX, downY;
    private boolean swiping;
    private final int touchSlop;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        rows = adapter == null ? null : new Rows(adapter);
        // The ListView only ever sees the wrapper, whose positions are those of the caller's
        // adapter.
        super.setAdapter(rows);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // A swipe starts only once the finger has moved past the touch slop and more
                // sideways than up or down; a mainly vertical drag stays a normal scroll.
                if (!swiping && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                    // The cancel event stops the ListView's own scroll or row press, so no item
                    // click fires for the swipe.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    // The row is found from where the finger went down, not from where it is now.
                    int position = pointToPosition((int) downX, (int) downY);
                    if (dx < 0 && position != INVALID_POSITION) {
                        setOpenPosition(position);
                    } else if (dx > 0 && position == openPosition) {
                        setOpenPosition(-1);
                    }
                }
                if (swiping) {
                    // Later moves of the swipe are consumed, and so is its ACTION_UP in the next
                    // case.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void setOpenPosition(int position) {
        openPosition = position;
        // Rebuilding the visible rows is how the menu gets shown or hidden; getView sets each
        // menu's visibility from openPosition.
        rows.notifyDataSetChanged();
    }

    /** The given adapter's rows, each followed by its (hidden unless open) menu. */
    private class Rows extends BaseAdapter {
        private final ListAdapter adapter;

        Rows(ListAdapter adapter) {
            this.adapter = adapter;
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    // A change in the caller's data closes any open menu before the rows are
                    // redrawn, since the open position may now point at another item.
                    openPosition = -1;
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    openPosition = -1;
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LinearLayout row = (LinearLayout) convertView;
            // A recycled row keeps the caller's view as its first child, so that view is handed
            // back to the caller's adapter to reuse.
            View content = adapter.getView(position, row == null ? null : row.getChildAt(0), parent);
            if (row == null) {
                row = new LinearLayout(getContext());
            }
            row.removeAllViews();
            // A width of 0 with weight 1 lets the content take whatever width the menu leaves.
            row.addView(content, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            if (menuCreator != null) {
                final SwipeMenu menu = new SwipeMenu();
                menuCreator.create(menu);
                LinearLayout menuView = new LinearLayout(getContext());
                for (int i = 0; i < menu.items.size(); i++) {
                    final int index = i;
                    View item = menu.items.get(i).newView();
                    item.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A listener that returns true keeps the menu open; with no listener,
                            // any tap closes it.
                            if (menuItemClickListener == null || !menuItemClickListener.onMenuItemClick(position, menu, index)) {
                                setOpenPosition(-1);
                            }
                        }
                    });
                    menuView.addView(item, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
                }
                menuView.setVisibility(position == openPosition ? VISIBLE : GONE);
                row.addView(menuView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            }
            return row;
        }
    }
}
