/*
 * Adapter for mixed item types, built on BaseRecyclerAdapter's item list and tap handling. The
 * view type and the holder both come from one ViewTypeFactory, and bindData on the holder fills
 * each row.
 */
package com.baijiayun.basic.adapter.recycleview2;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

/**
 * Adapter of mixed items: the factory of createTypeFactory() gives each item's type and holder.
 */
public abstract class BaseMultTypeRvAdapter extends BaseRecyclerAdapter<Object> {
    private final ViewTypeFactory mTypeFactory;

    public BaseMultTypeRvAdapter(Context context) {
        super(context);
        // Runs inside the base constructor, before the subclass's own fields are set, so
        // createTypeFactory must not depend on them.
        mTypeFactory = createTypeFactory();
    }

    public abstract ViewTypeFactory createTypeFactory();

    @Override
    public int getItemViewType(int position) {
        // Asked only for positions within the list, so the factory receives an item from mItems.
        return mTypeFactory.getViewType(getItem(position));
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return mTypeFactory.createViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // The super call sets the row's click listener. The cast that follows needs every holder
        // to be a BaseMultTypeViewHolder, which the factory guarantees.
        super.onBindViewHolder(holder, position);
        ((BaseMultTypeViewHolder<Object>) holder).bindData(getItem(position), position, this);
    }
}
