package com.baijiayun.zhx.module_teacher.bean;

/**
 * One teacher of the teacher list. teacher_id is read as text, as the detail page takes it.
 */
public class TeacherInfoBean {
    private String teacher_id;
    private String name;
    private String avatar;
    private String teacher_info;

    public String getTeacher_id() {
        return teacher_id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getTeacher_info() {
        return teacher_info;
    }
}
