package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import java.util.List;

/**
 * Stand-in for Android-PickerView's OptionsPickerView (stubs/android, not the real library): the
 * first column's options in a list dialog; a tap picks one and reports its index.
 */
public class OptionsPickerView {
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private final Context context;
    private final OnOptionsSelectListener listener;
    private List<?> items;
    private AlertDialog dialog;

    OptionsPickerView(Builder builder) {
        context = builder.context;
        listener = builder.listener;
    }

    /** Only the first column is shown; the app passes null for the others. */
    public void setPicker(List<?> options1Items, List<?> options2Items, List<?> options3Items) {
        items = options1Items;
    }

    public void show() {
        CharSequence[] labels = new CharSequence[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        dialog = new AlertDialog.Builder(context).setItems(labels, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                listener.onOptionsSelect(which, 0, 0, null);
            }
        }).setNegativeButton("取消", null).show();
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** Looks only: this stand-in keeps the platform's list style. */
        public Builder setLineSpacingMultiplier(float multiplier) {
            return this;
        }

        public Builder setCancelColor(int color) {
            return this;
        }

        public Builder setSubmitColor(int color) {
            return this;
        }

        public Builder setTextColorCenter(int color) {
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
