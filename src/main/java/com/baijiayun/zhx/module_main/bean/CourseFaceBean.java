/*
 * Holds one face-to-face course as parsed from the list response: cover, teacher, schedule,
 * address, sales and three prices. There are no setters, and each getter returns the raw field.
 * The int flags is_has_spell and is_has_coupon, and the string dates, are left for the caller to
 * interpret.
 */
package com.baijiayun.zhx.module_main.bean;

/**
 * A face-to-face course of the face list. Prices are integers in the smallest unit; play dates are
 * Unix seconds as strings.
 */
public class CourseFaceBean {

    private int id;
    private String title;
    private String course_cover;
    private String teacher;
    private String avatar;
    /**
     * Kept as text, so a caller parses it to a number before formatting it as a date; a null or
     * non-numeric value must be handled at that parse.
     */
    private String start_play_date;
    private String end_play_date;
    private String address;
    private int sales_num;
    private int price;
    private int del_price;
    private int spell_price;
    private int is_has_spell;
    private int is_has_coupon;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCourse_cover() {
        return course_cover;
    }

    public String getTeacher() {
        return teacher;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getStart_play_date() {
        return start_play_date;
    }

    public String getEnd_play_date() {
        return end_play_date;
    }

    public String getAddress() {
        return address;
    }

    public int getSales_num() {
        return sales_num;
    }

    public int getPrice() {
        return price;
    }

    public int getDel_price() {
        return del_price;
    }

    public int getSpell_price() {
        return spell_price;
    }

    public int getIs_has_spell() {
        return is_has_spell;
    }

    public int getIs_has_coupon() {
        return is_has_coupon;
    }
}
