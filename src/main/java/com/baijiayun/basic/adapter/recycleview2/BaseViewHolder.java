/*
 * Row holder that remembers each child view it looks up by id, so repeated getView calls for the
 * same id skip findViewById. setText and setTextColor return the holder so calls can be chained.
 */
package com.baijiayun.basic.adapter.recycleview2;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder that finds its child views by id once and keeps them.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View view = mViews.get(id);
        // Ids not found in the row are stored as null, which reads back as a miss, so those are
        // looked up again on every call.
        if (view == null) {
            view = itemView.findViewById(id);
            mViews.put(id, view);
        }
        return (V) view;
    }

    public BaseViewHolder setText(int id, CharSequence text) {
        // The id must name a TextView in this row; any other view type fails the cast.
        TextView tv = getView(id);
        tv.setText(text);
        return this;
    }

    public BaseViewHolder setTextColor(int id, int color) {
        TextView tv = getView(id);
        tv.setTextColor(color);
        return this;
    }
}
