package com.baijiayun.basic.adapter.recycleview2;

import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * Holder of one item type of a BaseMultTypeRvAdapter, made from its layout.
 */
public abstract class BaseMultTypeViewHolder<T> extends BaseViewHolder {

    public BaseMultTypeViewHolder(ViewGroup parent, int layoutId) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    public abstract void bindData(T data, int position, BaseRecyclerAdapter adapter);
}
