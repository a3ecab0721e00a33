/*
 * Builds a card-style dialog from settings held in its Builder, and applies them only when the
 * dialog is created. onCreate sizes the window and hides the title, message and neutral button. It
 * then adds either the caller's content view or a choice list, and wires the positive and negative
 * buttons. The choice list and the positive button share one array of checked flags, so the result
 * listener sees the list's state at the moment of the click.
 */
package com.common.design;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A card dialog with an optional content view or a single/multi choice list, and up to two
 * buttons. A listener returning true keeps the dialog open; false (or no listener) closes it.
 */
public class MaterialDialog extends Dialog {

    public interface OnClickListener {
        boolean onClick(DialogInterface dialog, int which);
    }

    /**
     * Called after the row's flag has flipped, with its new value; the dialog never dismisses from
     * this callback.
     */
    public interface OnMultiChoiceClickListener {
        void onClick(DialogInterface dialog, int which, boolean isChecked);
    }

    /**
     * checkItems holds the checked row positions in ascending order, collected when the positive
     * button is tapped.
     */
    public interface OnMCResultListener {
        boolean onClick(DialogInterface dialog, List<Integer> checkItems);
    }

    private final Builder builder;
    /**
     * One flag per list row, recreated by listView and read by the row views, the item click
     * handler and the positive button.
     */
    private boolean[] checked;

    private MaterialDialog(Builder builder) {
        super(builder.context, R.style.MaterialDialogStyle);
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.material_dialog_layout);
        // The window takes 85% of the screen width, cut to an int, so a 1080 px wide display gives
        // 918 px; the height follows the content.
        getWindow().setLayout((int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Zero means no background was set, so the layout's own background stays.
        if (builder.background != 0) {
            findViewById(R.id.ll_material_layout).setBackgroundResource(builder.background);
        }
        // The builder has no setters for title, message or neutral button, so these three are
        // always hidden.
        findViewById(R.id.tv_title).setVisibility(View.GONE);
        findViewById(R.id.tv_message).setVisibility(View.GONE);
        findViewById(R.id.btn_neutral).setVisibility(View.GONE);
        LinearLayout content = (LinearLayout) findViewById(R.id.ll_content_layout);
        // A content view wins over choice items; when both are set the list is never built.
        if (builder.contentView != null) {
            content.addView(builder.contentView);
        } else if (builder.items != null) {
            content.addView(listView());
        }
        button(R.id.btn_positive, builder.positiveText, BUTTON_POSITIVE, builder.positiveListener);
        button(R.id.btn_negative, builder.negativeText, BUTTON_NEGATIVE, builder.negativeListener);
    }

    private ListView listView() {
        // The list is multi choice whenever a multi listener is set, whichever items setter ran
        // last.
        final boolean multi = builder.multiListener != null;
        checked = new boolean[builder.items.size()];
        ListView lv = (ListView) LayoutInflater.from(getContext()).inflate(R.layout.material_dialog_listview_layout, null);
        // A height of zero or less keeps the size given by the inflated layout.
        if (builder.height > 0) {
            lv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, builder.height));
        }
        final BaseAdapter adapter = new BaseAdapter() {
            public int getCount() {
                return builder.items.size();
            }

            public Object getItem(int position) {
                return builder.items.get(position);
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row is reused as it is, which matches because every row of one list
                // uses the same layout. Each bound row takes its check state from checked, not
                // from the box's own state.
                View v = convertView != null ? convertView : LayoutInflater.from(parent.getContext()).inflate(
                        multi ? R.layout.material_dialog_multi_choice_item_layout : R.layout.material_dialog_single_choice_item_layout, parent, false);
                ((TextView) v.findViewById(multi ? R.id.multi_choice_item_title : R.id.single_choice_item_title)).setText(builder.items.get(position));
                ((CheckBox) v.findViewById(multi ? R.id.multi_choice_item_checkBox : R.id.single_choice_item_checkBox)).setChecked(checked[position]);
                return v;
            }
        };
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (multi) {
                    // Multi mode toggles the tapped row, redraws so its check box follows, then
                    // reports the new state; the dialog stays open.
                    checked[position] = !checked[position];
                    adapter.notifyDataSetChanged();
                    builder.multiListener.onClick(MaterialDialog.this, position, checked[position]);
                } else {
                    // Single mode leaves exactly the tapped row checked: tapping row 2 of four
                    // gives false, false, true, false.
                    for (int i = 0; i < checked.length; i++) {
                        checked[i] = i == position;
                    }
                    adapter.notifyDataSetChanged();
                    if (!builder.singleListener.onClick(MaterialDialog.this, position)) {
                        dismiss();
                    }
                }
            }
        });
        return lv;
    }

    /**
     * A null text hides the button and returns before any click handler is attached.
     */
    private void button(int id, String text, final int which, final OnClickListener listener) {
        Button button = (Button) findViewById(id);
        if (text == null) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean keep = false;
                // With a result listener the positive button skips its own listener and reports
                // the checked positions: flags true, false, true give [0, 2].
                if (which == BUTTON_POSITIVE && builder.mcResultListener != null) {
                    List<Integer> items = new ArrayList<>();
                    for (int i = 0; i < checked.length; i++) {
                        if (checked[i]) {
                            items.add(i);
                        }
                    }
                    keep = builder.mcResultListener.onClick(MaterialDialog.this, items);
                } else if (listener != null) {
                    keep = listener.onClick(MaterialDialog.this, which);
                }
                if (!keep) {
                    dismiss();
                }
            }
        });
    }

    /**
     * Holds the settings until create; the dialog reads them from this builder in onCreate, not at
     * construction.
     */
    public static class Builder {
        private final Context context;
        private View contentView;
        private int background;
        private int height;
        private List<String> items;
        private OnClickListener singleListener;
        private OnMultiChoiceClickListener multiListener;
        private OnMCResultListener mcResultListener;
        private String positiveText, negativeText;
        private OnClickListener positiveListener, negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentView(View view) {
            contentView = view;
            return this;
        }

        public Builder setBackground(int drawableRes) {
            background = drawableRes;
            return this;
        }

        /** The height of the choice list, in pixels. */
        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setSingleChoiceItems(List<String> items, OnClickListener listener) {
            this.items = items;
            singleListener = listener;
            return this;
        }

        public Builder setMultiChoiceItems(List<String> items, OnMultiChoiceClickListener listener) {
            this.items = items;
            multiListener = listener;
            return this;
        }

        /** The positive button reports the checked positions of the multi choice list. */
        public Builder setMCResultButton(OnMCResultListener listener) {
            mcResultListener = listener;
            // The default label is set only when no text exists yet; a later setPositiveButton
            // still replaces it, and its listener is then passed over in favour of the result
            // listener.
            if (positiveText == null) {
                positiveText = context.getString(R.string.confirm);
            }
            return this;
        }

        public Builder setPositiveButton(String text, OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public MaterialDialog create() {
            return new MaterialDialog(this);
        }
    }
}
