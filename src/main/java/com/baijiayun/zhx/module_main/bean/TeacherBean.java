package com.baijiayun.zhx.module_main.bean;

/**
 * A teacher of the teacher list.
 */
public class TeacherBean {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
