/*
 * Shows the items as a list dialog and passes the tapped index and item to the listener. The
 * listener is read at tap time, so it may be set after show.
 */
package com.baijiayun.basic.widget;

import android.app.Activity;
import android.app.AlertDialog;

import java.util.List;

/**
 * Dialog that offers the items (shown by their toString()) and reports the one picked.
 */
public class AttrPicker<T> {
    private final Activity mActivity;
    private final List<T> mItems;
    private OnItemPickListener<T> mListener;

    public AttrPicker(Activity activity, List<T> items) {
        mActivity = activity;
        mItems = items;
    }

    public void setOnItemPickListener(OnItemPickListener<T> listener) {
        mListener = listener;
    }

    public void show() {
        // A null list gives an empty dialog, and a null item shows as "null" through
        // String.valueOf.
        int size = mItems == null ? 0 : mItems.size();
        CharSequence[] labels = new CharSequence[size];
        for (int i = 0; i < size; i++) {
            labels[i] = String.valueOf(mItems.get(i));
        }
        new AlertDialog.Builder(mActivity)
                .setItems(labels, (dialog, which) -> {
                    if (mListener != null) {
                        // which is the tapped label's index, and the labels were built from mItems
                        // in order, so it picks the matching item while the list is unchanged.
                        mListener.onItemPicked(which, mItems.get(which));
                    }
                })
                .show();
    }

    public interface OnItemPickListener<T> {
        void onItemPicked(int index, T item);
    }
}
