/*
 * Binds one AreaBean to a row whose name view is a FilterCheckedTextView, so the area's selection
 * shows as that view's checked state.
 */
package com.baijiayun.zhx.module_main.adapter.holder;

import android.view.ViewGroup;

import com.baijiayun.basic.adapter.recycleview2.BaseMultTypeViewHolder;
import com.baijiayun.basic.adapter.recycleview2.BaseRecyclerAdapter;
import com.baijiayun.basic.widget.FilterCheckedTextView;
import com.baijiayun.zhx.module_main.R;
import com.baijiayun.zhx.module_main.bean.AreaBean;

public class AreaHolder extends BaseMultTypeViewHolder<AreaBean> {

    public AreaHolder(ViewGroup itemView) {
        super(itemView, R.layout.main_item_area);
    }

    @Override
    public void bindData(AreaBean data, int position, BaseRecyclerAdapter adapter) {
        // Both the name and the checked state are set on every bind, so a recycled row never keeps
        // a previous area's text or selection.
        setText(R.id.tv_name,data.getName());
        ((FilterCheckedTextView)getView(R.id.tv_name)).setChecked(data.isSelect());
    }

}
