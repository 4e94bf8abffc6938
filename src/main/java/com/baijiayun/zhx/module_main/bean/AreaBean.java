/*
 * Mutable area entry of the area picker: a name, a count, a selected flag and its city list. Each
 * setter replaces the field outright. The city list is typed List<Object>, so whoever reads it
 * casts its elements, and its getter returns the stored list itself rather than a copy.
 */
package com.baijiayun.zhx.module_main.bean;

import java.util.List;

/**
 * An area of the area picker with its cities.
 */
public class AreaBean {

    private String name;
    private int count;
    private boolean select;
    private List<Object> cityBeanList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public List<Object> getCityBeanList() {
        return cityBeanList;
    }

    public void setCityBeanList(List<Object> cityBeanList) {
        this.cityBeanList = cityBeanList;
    }
}
