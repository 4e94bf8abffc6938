/*
 * Carries a library item's detail: title, cover, three prices, counters, a detail page URL and its
 * files. is_vip, is_buy and is_collect have boolean getters that compare with 1, so 0, 2 or -1 all
 * read false. is_setvip and need_address are returned as raw ints for the caller to read.
 */
package com.baijiayun.zhx.module_library.bean;

import java.util.List;

/**
 * A library item's detail. The is_ flags count only 1 as true.
 */
public class LibraryInfoBean {
    private int id;
    private String title;
    private String img;
    private int price;
    private int del_price;
    private int vip_price;
    private int is_setvip;
    private int is_vip;
    private int is_buy;
    private int is_collect;
    private int need_address;
    private int sales_num;
    private int browse_num;
    private String appDetailUrl;
    /**
     * The parsed list itself, null when absent; each element is shown as a row by
     * LibraryInfoAdapter.
     */
    private List<LibraryFileBean> files;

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

    public int getDel_price() {
        return del_price;
    }

    public int getVip_price() {
        return vip_price;
    }

    public int getIs_setvip() {
        return is_setvip;
    }

    public boolean isVip() {
        return is_vip == 1;
    }

    public boolean isBuy() {
        return is_buy == 1;
    }

    public boolean isCollection() {
        return is_collect == 1;
    }

    public int getNeed_address() {
        return need_address;
    }

    public int getSales_num() {
        return sales_num;
    }

    public int getBrowse_num() {
        return browse_num;
    }

    public String getAppDetailUrl() {
        return appDetailUrl;
    }

    public List<LibraryFileBean> getFiles() {
        return files;
    }
}
