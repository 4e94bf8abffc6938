/*
 * Base adapter holding its items in mItems. Each bind sets a click listener on the row that reads
 * the holder's position at tap time and passes the holder, position, view and item to the
 * OnItemClickListener.
 */
package com.baijiayun.basic.adapter.recycleview2;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list of items whose rows report taps to an OnItemClickListener.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    protected final Context mContext;
    protected final List<T> mItems = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public BaseRecyclerAdapter(Context context) {
        mContext = context;
    }

    @Override
    public void onBindViewHolder(@NonNull final BaseViewHolder holder, int position) {
        // Set again on every bind, replacing the previous listener, so a recycled row never keeps
        // an old one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int p = holder.getAdapterPosition();
                // The field is read at tap time, so a listener set after binding still gets taps.
                if (mOnItemClickListener != null && p != RecyclerView.NO_POSITION) {
                    // getItem returns null if the position is no longer in the list.
                    mOnItemClickListener.onItemClick(holder, p, v, getItem(p));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public T getItem(int position) {
        return position >= 0 && position < mItems.size() ? mItems.get(position) : null;
    }

    /**
     * Only appends; call clear first to replace the contents.
     */
    public void addAll(List<? extends T> items) {
        if (items != null) {
            mItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        mItems.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(BaseViewHolder holder, int position, View view, Object item);
    }
}
