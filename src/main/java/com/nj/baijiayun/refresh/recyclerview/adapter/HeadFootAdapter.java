/*
 * Shows every item of a wrapped adapter, followed by one extra last row for the footer view when
 * one is set. A data observer forwards changes in the wrapped adapter, so item positions match
 * those of the wrapped adapter. View types, view holders and binding go to the wrapped adapter at
 * every position except the footer's.
 */
package com.nj.baijiayun.refresh.recyclerview.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Wraps a list's adapter and shows one footer view after its items.
 */
public class HeadFootAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The footer's view type starts at Integer.MIN_VALUE and goes up by one for each new footer
     * view.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE;
    private final RecyclerView.Adapter adapter;
    private View footerView;
    private int footerViewType = TYPE_FOOTER;

    public HeadFootAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // A move is forwarded as a full data change.
                notifyDataSetChanged();
            }
        });
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    public void setFooterView(View footerView) {
        if (this.footerView == footerView) return;
        this.footerView = footerView;
        // A new type for each footer makes RecyclerView create a fresh holder rather than reuse
        // the one wrapping the old view.
        footerViewType++;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= adapter.getItemCount()) return footerViewType;
        return adapter.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == footerViewType) {
            // A view can have only one parent, so the footer is detached from any earlier parent
            // before it is wrapped in a holder.
            if (footerView.getParent() != null) ((ViewGroup) footerView.getParent()).removeView(footerView);
            return new RecyclerView.ViewHolder(footerView) {
            };
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The footer row needs no binding.
        if (position < adapter.getItemCount()) adapter.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        // The footer adds exactly one row; with no footer the count equals the wrapped adapter's.
        return adapter.getItemCount() + (footerView == null ? 0 : 1);
    }
}
