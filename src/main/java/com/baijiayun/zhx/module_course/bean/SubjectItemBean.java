/*
 * Holds the fields of one subject-list course behind plain getters; the group-buy flag can be read
 * raw or as a boolean.
 */
package com.baijiayun.zhx.module_course.bean;

/**
 * One course of a subject list; prices are in the smallest unit, 0 meaning free.
 */
public class SubjectItemBean {
    private String title;
    private String course_cover;
    private String teacher_name;
    private int course_type;
    private int sales_num;
    private int price;
    private int spell_price;
    private int is_has_spell;
    private int is_has_coupon;

    public String getTitle() {
        return title;
    }

    public String getCourse_cover() {
        return course_cover;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public int getCourse_type() {
        return course_type;
    }

    public int getSales_num() {
        return sales_num;
    }

    public int getPrice() {
        return price;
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

    /**
     * True only when the flag is exactly 1, and any other value gives false; getIs_has_spell keeps
     * the raw value.
     */
    public boolean isHasSpell() {
        return is_has_spell == 1;
    }
}
