/*
 * Binds one CityBean to a row showing the city name.
 */
package com.baijiayun.zhx.module_main.adapter.holder;

import android.view.ViewGroup;

import com.baijiayun.basic.adapter.recycleview2.BaseMultTypeViewHolder;
import com.baijiayun.basic.adapter.recycleview2.BaseRecyclerAdapter;
import com.baijiayun.zhx.module_main.R;
import com.baijiayun.zhx.module_main.bean.CityBean;

public class CityHolder  extends BaseMultTypeViewHolder<CityBean> {
    public CityHolder(ViewGroup itemView) {
        super(itemView, R.layout.main_item_city);
    }

    @Override
    public void bindData(CityBean data, int position, BaseRecyclerAdapter adapter) {
        setText(R.id.tv_name,data.getName());
        // A selected city's name is disabled rather than highlighted, so the chosen city appears
        // inactive, and an unselected one is enabled again on each rebind.
        getView(R.id.tv_name).setEnabled(!data.isSelect());
    }
}
