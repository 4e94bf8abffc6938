/*
 * One promotable item from getPromotionList, shown by PromotionCommonAdapter. price and brokerage
 * are ints formatted by PriceUtil.getCommonPrice, and course_basis_id is the id passed to the
 * share listener.
 */
package com.baijiayun.zhx.module_public.bean;

/**
 * 可推广的商品（课程、图书、文库），brokerage 为推广佣金
 */
public class PromotionBean {
    private int course_basis_id;
    private String title;
    private String cover_img;
    private int price;
    private int brokerage;

    public int getCourse_basis_id() {
        return course_basis_id;
    }

    public String getTitle() {
        return title;
    }

    public String getCover_img() {
        return cover_img;
    }

    public int getPrice() {
        return price;
    }

    public int getBrokerage() {
        return brokerage;
    }
}
