/*
 * A multi-type list adapter whose only role is to supply MainViewTypeFactory, which picks view
 * types and holders for city, area and search-select items.
 */
package com.baijiayun.zhx.module_main.adapter;

import android.content.Context;

import com.baijiayun.basic.adapter.recycleview2.BaseMultTypeRvAdapter;
import com.baijiayun.basic.adapter.recycleview2.ViewTypeFactory;

public class MainMultTypeAdapter extends BaseMultTypeRvAdapter {
    public MainMultTypeAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewTypeFactory createTypeFactory() {
        return new MainViewTypeFactory();
    }
}
