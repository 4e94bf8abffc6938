package com.baijiayun.basic.adapter.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of a parent row of an ExpandableRecyclerAdapter. A click on a view that has this holder as
 * its click listener expands or collapses the row.
 */
public class ParentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    ExpandableRecyclerAdapter<?, ?, ?, ?> mAdapter;

    public ParentViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onClick(View v) {
        int position = getAdapterPosition();
        if (mAdapter != null && position != RecyclerView.NO_POSITION) {
            mAdapter.toggle(position);
        }
    }

    /**
     * Called when the row is bound, with whether it is expanded.
     */
    public void onExpansionToggled(boolean expanded) {
    }
}
