/*
 * Plain holder: every field has a getter that returns it unchanged, and the group-buy flag also
 * has a boolean form.
 */
package com.baijiayun.zhx.module_favorites.bean;

/**
 * One favourite: a course, a book (type 3) or a library item (type 2). course_basis_id is the id
 * of the favourite's own detail page.
 */
public class CourseInfoBean {
    private int type;
    private int course_basis_id;
    private String title;
    private String course_cover;
    private String teacher_name;
    private String avatar;
    private int course_type;
    private int price;
    private int spell_price;
    private int is_has_spell;
    private int is_has_coupon;
    private int sale_nums;
    private int grade;
    private int comment_num;
    private long start_play_date;
    private String address;

    public int getType() {
        return type;
    }

    public int getCourse_basis_id() {
        return course_basis_id;
    }

    public String getTitle() {
        return title;
    }

    public String getCourse_cover() {
        return course_cover;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getCourse_type() {
        return course_type;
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

    /**
     * True only when is_has_spell is exactly 1; 0 or any other value gives false, while
     * getIs_has_spell keeps the raw value.
     */
    public boolean isHasSpell() {
        return is_has_spell == 1;
    }

    public int getIs_has_coupon() {
        return is_has_coupon;
    }

    public int getSale_nums() {
        return sale_nums;
    }

    public int getGrade() {
        return grade;
    }

    public int getComment_num() {
        return comment_num;
    }

    public long getStart_play_date() {
        return start_play_date;
    }

    public String getAddress() {
        return address;
    }
}
