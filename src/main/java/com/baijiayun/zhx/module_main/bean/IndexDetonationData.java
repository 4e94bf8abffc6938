/*
 * Holds one card of the hits block: cover, title, sales count and a grade. comment_grade is text,
 * not a number, so any numeric use of the grade needs a parse by the caller.
 */
package com.baijiayun.zhx.module_main.bean;

/**
 * A course of the "today's hits" block.
 */
public class IndexDetonationData {

    private int id;
    private String title;
    private String course_cover;
    private int sales_num;
    private String comment_grade;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCourse_cover() {
        return course_cover;
    }

    public int getSales_num() {
        return sales_num;
    }

    public String getComment_grade() {
        return comment_grade;
    }
}
