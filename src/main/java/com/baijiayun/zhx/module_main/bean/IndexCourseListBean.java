/*
 * Pairs a group's id and name with its course cards; course_list is the parsed list itself and is
 * null if absent.
 */
package com.baijiayun.zhx.module_main.bean;

import java.util.List;

/**
 * A named group of home page courses.
 */
public class IndexCourseListBean {

    private int id;
    private String name;
    private List<IndexCourseBean> course_list;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<IndexCourseBean> getCourse_list() {
        return course_list;
    }
}
