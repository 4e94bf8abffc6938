/*
 * Mutable city entry: a name and a selected flag that the picker can switch through setSelect.
 */
package com.baijiayun.zhx.module_main.bean;

/**
 * A city of the area picker.
 */
public class CityBean {

    private String name;
    private boolean select;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
