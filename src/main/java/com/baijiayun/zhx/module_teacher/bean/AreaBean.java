/*
 * Adapts an area record to the FilterItem type by reporting area_name as its name and id as its
 * id.
 */
package com.baijiayun.zhx.module_teacher.bean;

import com.nj.baijiayun.module_common.bean.FilterItem;

public class AreaBean extends FilterItem {
    private String area_name;
    private int id;
    @Override
    public String getName() {
        return area_name;
    }

    @Override
    public int getId() {
        return id;
    }
}
