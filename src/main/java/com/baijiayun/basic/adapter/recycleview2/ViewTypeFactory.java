package com.baijiayun.basic.adapter.recycleview2;

import android.view.ViewGroup;

/**
 * Maps items to view types and view types to holders.
 */
public interface ViewTypeFactory {
    int getViewType(Object item);

    BaseMultTypeViewHolder createViewHolder(ViewGroup parent, int viewType);
}
