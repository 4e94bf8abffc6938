/*
 * Maps list items to view types for the multi-type adapter. getViewType picks a constant by the
 * bean's class, and each constant's TypeHolder annotation names the holder class for that type.
 */
package com.baijiayun.zhx.module_main.adapter;

import com.baijiayun.basic.adapter.recycleview2.AbstractDefaultViewTypeRegisterFactory;
import com.baijiayun.basic.adapter.recycleview2.TypeHolder;
import com.baijiayun.zhx.module_main.adapter.holder.AreaHolder;
import com.baijiayun.zhx.module_main.adapter.holder.CityHolder;
import com.baijiayun.zhx.module_main.adapter.holder.SearchSelectItemHolder;
import com.baijiayun.zhx.module_main.bean.AreaBean;
import com.baijiayun.zhx.module_main.bean.CityBean;
import com.baijiayun.zhx.module_main.bean.SearchSelectBean;

public class MainViewTypeFactory extends AbstractDefaultViewTypeRegisterFactory {

    /**
     * The constants 1 to 3 are the keys that getViewType returns, and each annotation pairs one of
     * them with its holder.
     */
    @TypeHolder(CityHolder.class)
    private static final int TYPE_CITY_HOLDER = 1;
    @TypeHolder(AreaHolder.class)
    private static final int TYPE_AREA_HOLDER = 2;
    @TypeHolder(SearchSelectItemHolder.class)
    private static final int TYPE_SEARCH_SELECT_HOLDER = 3;
    public MainViewTypeFactory() {

    }

    @Override
    public int getViewType(Object item) {
        if (item instanceof CityBean) {
            return TYPE_CITY_HOLDER;
        } else if (item instanceof AreaBean) {
            return TYPE_AREA_HOLDER;
        } else if (item instanceof SearchSelectBean){
            return TYPE_SEARCH_SELECT_HOLDER;
        }else{
            // Any other item gets 0, which none of the annotated constants uses.
            return 0;
        }
    }
}
