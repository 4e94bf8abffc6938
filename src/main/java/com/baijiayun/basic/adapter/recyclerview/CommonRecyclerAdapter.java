/*
 * Base list adapter that keeps its rows in mItems. onCreateViewHolder makes a holder through the
 * subclass and sets a click listener on its row. A tap reads the holder's current adapter position
 * and calls onClickListener. By default, onClickListener checks that position and passes the
 * matching item to onItemClickListener.
 */
package com.baijiayun.basic.adapter.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over mItems. Subclasses make holders in onCreateDefaultViewHolder and bind one item
 * in onBindViewHolder(holder, item, position). A tap on a row goes to onClickListener with the
 * holder's adapter position; the default one hands the item to onItemClickListener.
 */
public abstract class CommonRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> mItems = new ArrayList<>();
    protected OnItemClickListener<T> onItemClickListener;
    /**
     * A subclass may replace this to handle taps by position itself; if it is set to null, row
     * taps do nothing.
     */
    protected OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(int position, View view) {
            // Guards against a position that is no longer in mItems, for example after items were
            // cleared before the tap was delivered.
            if (onItemClickListener != null && position >= 0 && position < mItems.size()) {
                onItemClickListener.onItemClick(position, view, mItems.get(position));
            }
        }
    };

    public CommonRecyclerAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    protected abstract VH onCreateDefaultViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindViewHolder(VH holder, T item, int position);

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final VH holder = onCreateDefaultViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not bind time, so it stays right after inserts
                // or removals. It is NO_POSITION while the row is being removed or the list is
                // pending a full update.
                int position = holder.getAdapterPosition();
                if (onClickListener != null && position != RecyclerView.NO_POSITION) {
                    onClickListener.onClick(position, v);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        onBindViewHolder(holder, mItems.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * Returns the live list; after changing it directly, the caller must send a notify call.
     */
    public List<T> getItems() {
        return mItems;
    }

    public T getItem(int position) {
        // Returns null outside 0 to size-1 instead of throwing.
        return position >= 0 && position < mItems.size() ? mItems.get(position) : null;
    }

    public void addAll(List<T> items) {
        addAll(items, false);
    }

    /**
     * dropExist clears the current items first (a first page); else the items are appended.
     */
    public void addAll(List<T> items, boolean dropExist) {
        // With dropExist true and a null list, the adapter ends up empty.
        if (dropExist) {
            mItems.clear();
        }
        if (items != null) {
            mItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void removeItem(T item) {
        // Finds the first item equal to this one by equals. notifyItemRemoved then animates only
        // that row.
        int position = mItems.indexOf(item);
        if (position >= 0) {
            mItems.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        mItems.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        onItemClickListener = listener;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(int position, View view, T item);
    }

    public interface OnClickListener {
        void onClick(int position, View view);
    }

    /**
     * Holder whose listener reports clicks with the holder's adapter position.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Gives the listener this holder so it can ask for its position. A listener passed to a
         * second holder points at that later one only, so each holder needs its own listener.
         */
        public ViewHolder(View itemView, HolderClickListener listener) {
            super(itemView);
            if (listener != null) {
                listener.mHolder = this;
            }
        }

        public abstract static class HolderClickListener implements View.OnClickListener {
            private RecyclerView.ViewHolder mHolder;

            @Override
            public void onClick(View v) {
                // The listener reports nothing if it was never passed to a holder, or if the row
                // has no adapter position at tap time.
                int position = mHolder == null ? RecyclerView.NO_POSITION : mHolder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    onClick(position, v);
                }
            }

            public abstract void onClick(int position, View view);
        }
    }
}
