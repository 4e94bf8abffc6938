/*
 * An id and name pair for one grade. Unlike the parsed beans it has a public constructor, so grade
 * entries can be built in code; both values are fixed once built.
 */
package com.baijiayun.zhx.module_user.bean;

/**
 * 年级
 */
public class GradeBean {
    private int id;
    private String name;

    public GradeBean(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
