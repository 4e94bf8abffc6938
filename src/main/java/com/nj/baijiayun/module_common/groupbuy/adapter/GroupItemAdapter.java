/*
 * Binds GroupItemBean rows into GroupItemView cells for a RecyclerView. Creation goes through
 * onCreateDefaultViewHolder to the overridable createItemViewHolder. Binding casts to the typed
 * bindItemView, which fills the row, draws its countdown once for the current time and hands it
 * the adapter's shared join listener.
 */
package com.nj.baijiayun.module_common.groupbuy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.basic.adapter.recyclerview.CommonRecyclerAdapter;
import com.nj.baijiayun.module_common.groupbuy.bean.GroupItemBean;
import com.nj.baijiayun.module_common.groupbuy.widget.GroupItemView;

public class GroupItemAdapter extends CommonRecyclerAdapter {


    public static class GroupItemViewHolder extends RecyclerView.ViewHolder {
        public GroupItemViewHolder(View itemView) {
            super(itemView);
            // Cells are built without a parent, so the width is set here to fill the list and the
            // height to wrap content.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        }
    }

    private GroupItemView.GroupItemJoinListener joinListener = null;

    public GroupItemAdapter(Context context) {
        super(context);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object itemData, int position) {
        // Every item in the data must be a GroupItemBean and every holder a GroupItemViewHolder,
        // or these casts throw.
        bindItemView((GroupItemViewHolder) holder, (GroupItemBean) itemData, position);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    protected GroupItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new GroupItemViewHolder(new GroupItemView(mContext));
    }

    protected void bindItemView(GroupItemViewHolder holder, GroupItemBean item, int position) {

        GroupItemView view = (GroupItemView) holder.itemView;
        view.bindItem(item);
        view.updateCountdown(System.currentTimeMillis());
        view.setOnJoinGroupListener(joinListener);
    }

    public void setJoinGroupListener(GroupItemView.GroupItemJoinListener joinListener) {
        // Only rows bound after this call pick up the listener, since bindItemView is where it is
        // passed on.
        this.joinListener = joinListener;
    }

}
