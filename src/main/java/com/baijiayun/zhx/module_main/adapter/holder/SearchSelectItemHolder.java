/*
 * Binds one SearchSelectBean to a single-text row; the base holder inflates
 * main_item_search_select from the constructor, and each bind replaces the text so a recycled row
 * shows the current bean.
 */
package com.baijiayun.zhx.module_main.adapter.holder;

import android.view.ViewGroup;

import com.baijiayun.basic.adapter.recycleview2.BaseMultTypeViewHolder;
import com.baijiayun.basic.adapter.recycleview2.BaseRecyclerAdapter;
import com.baijiayun.zhx.module_main.R;
import com.baijiayun.zhx.module_main.bean.SearchSelectBean;

public class SearchSelectItemHolder extends BaseMultTypeViewHolder<SearchSelectBean> {
    public SearchSelectItemHolder(ViewGroup itemView) {
        super(itemView, R.layout.main_item_search_select);
    }

    @Override
    public void bindData(SearchSelectBean data, int position, BaseRecyclerAdapter adapter) {
        setText(R.id.tv_text, data.getText());
    }
}
