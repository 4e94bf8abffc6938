/*
 * Shows parents and, under each expanded parent, its children in one flat list. mParents holds
 * every parent in order. mExpanded holds the expanded parents. mList holds exactly what is shown,
 * so an adapter position is an index into mList. addItems and expandAll rebuild mList in full.
 * toggle, reached from a ParentViewHolder click, inserts or removes one parent's children in place
 * with range notifications.
 */
package com.baijiayun.basic.adapter.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * Two-level list: parent rows (P) whose children (C) show while the parent is expanded. Tapping a
 * parent (see ParentViewHolder) toggles it; tapping a child reaches the OnChildClickListener.
 */
public abstract class ExpandableRecyclerAdapter<C, P extends ExpandableRecyclerAdapter.ParentItem<C>,
        PVH extends ParentViewHolder, CVH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_PARENT = 0, TYPE_CHILD = 1;

    protected Context mContext;
    protected LayoutInflater mInflater;
    private final List<P> mParents = new ArrayList<>();
    /**
     * Rows in display order: each parent, followed by its children when it is expanded.
     */
    private final List<Object> mList = new ArrayList<>();
    /**
     * Compares by identity, so two equal but distinct parents expand separately and P's
     * equals/hashCode play no part.
     */
    private final Set<Object> mExpanded = Collections.newSetFromMap(new IdentityHashMap<>());
    private OnChildClickListener<C> mOnChildClickListener;

    public ExpandableRecyclerAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public abstract PVH createParentViewHolder();

    public abstract CVH createChildViewHolder();

    public abstract void onBindParentViewHolder(P parent, PVH holder, boolean isExpand);

    public abstract void onBindChildViewHolder(C item, CVH holder);

    /** Adds parents, collapsed. */
    public void addItems(List<P> parents) {
        if (parents != null) {
            mParents.addAll(parents);
        }
        // A full rebuild keeps the expansion of parents already present; new parents are not in
        // mExpanded.
        rebuild();
    }

    public void expandAll() {
        mExpanded.addAll(mParents);
        rebuild();
    }

    /** The parent or child shown at an adapter position. */
    public Object getListItem(int position) {
        return mList.get(position);
    }

    public void setOnChildClickListener(OnChildClickListener<C> listener) {
        mOnChildClickListener = listener;
    }

    private void rebuild() {
        // Rebuilds from scratch; a parent with a null child list shows with no children.
        mList.clear();
        for (P parent : mParents) {
            mList.add(parent);
            if (mExpanded.contains(parent) && parent.getChildList() != null) {
                mList.addAll(parent.getChildList());
            }
        }
        notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    void toggle(int position) {
        // Example: parents A (2 children) and B give [A, B]. toggle(0) adds A to mExpanded and
        // makes [A, a1, a2, B], inserting positions 1 and 2. Calling toggle(0) again clears
        // subList(1, 3), bringing back [A, B].
        Object item = mList.get(position);
        // A child position does nothing.
        if (!(item instanceof ParentItem)) {
            return;
        }
        List<C> children = ((ParentItem<C>) item).getChildList();
        int count = children == null ? 0 : children.size();
        // remove returns true only when the parent was expanded, so this branch collapses it.
        if (mExpanded.remove(item)) {
            mList.subList(position + 1, position + 1 + count).clear();
            notifyItemRangeRemoved(position + 1, count);
        } else {
            mExpanded.add(item);
            if (count > 0) {
                mList.addAll(position + 1, children);
            }
            notifyItemRangeInserted(position + 1, count);
        }
        // Rebinds the parent row so onBindParentViewHolder sees the new expanded state.
        notifyItemChanged(position);
    }

    @Override
    public int getItemViewType(int position) {
        // A row counts as a parent only by implementing ParentItem, so a child that also
        // implements it is shown as a parent.
        return mList.get(position) instanceof ParentItem ? TYPE_PARENT : TYPE_CHILD;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_PARENT) {
            // The subclass inflates the holder itself (mInflater is there for that), since no
            // parent ViewGroup is passed.
            PVH holder = createParentViewHolder();
            // Lets ParentViewHolder.onClick call toggle. No listener is set here, so toggling
            // needs the holder set as the click listener of some view.
            holder.mAdapter = this;
            return holder;
        }
        final CVH holder = createChildViewHolder();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onClick(View v) {
                // The position is read at tap time, so it points at the right child after rows
                // above it were expanded or collapsed.
                int position = holder.getAdapterPosition();
                if (mOnChildClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnChildClickListener.onChildClick(position, (C) mList.get(position));
                }
            }
        });
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object item = mList.get(position);
        if (getItemViewType(position) == TYPE_PARENT) {
            // The expanded state comes from the identity set for this exact parent object.
            onBindParentViewHolder((P) item, (PVH) holder, mExpanded.contains(item));
        } else {
            onBindChildViewHolder((C) item, (CVH) holder);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /** A parent row's data: its children. */
    public interface ParentItem<C> {
        List<C> getChildList();
    }

    public interface OnChildClickListener<C> {
        void onChildClick(int position, C data);
    }
}
