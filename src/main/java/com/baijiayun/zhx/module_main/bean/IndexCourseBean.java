/*
 * Holds one course card of a home page group; IndexCourseListBean carries a list of these.
 * course_type is a raw int code and price is text. A caller converts price to a number before
 * formatting it, and must handle a null or non-numeric value there.
 */
package com.baijiayun.zhx.module_main.bean;

/**
 * Home page course card. price is an integer string in the smallest unit.
 */
public class IndexCourseBean {

    private int id;
    private String title;
    private int course_type;
    private String course_cover;
    private String price;
    private int sales_num;
    private int browse_num;
    private String teacher_name;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getCourse_type() {
        return course_type;
    }

    public String getCourse_cover() {
        return course_cover;
    }

    public String getPrice() {
        return price;
    }

    public int getSales_num() {
        return sales_num;
    }

    public int getBrowse_num() {
        return browse_num;
    }

    public String getTeacher_name() {
        return teacher_name;
    }
}
