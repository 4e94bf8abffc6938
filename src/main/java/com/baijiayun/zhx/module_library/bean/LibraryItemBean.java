/*
 * Holds what a category grid cell shows. LibraryListAdapter binds img, title and price, and a
 * price of 0 shows the free label; that adapter does not read id or browse_num.
 */
package com.baijiayun.zhx.module_library.bean;

/**
 * One library item of a category list.
 */
public class LibraryItemBean {
    private int id;
    private String title;
    private String img;
    private int price;
    private int browse_num;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public int getPrice() {
        return price;
    }

    public int getBrowse_num() {
        return browse_num;
    }
}
