/*
 * Holds a teacher's parsed name, avatar and text. Only teacherCourses and totalCount have setters,
 * so they are the fields a caller adds after parsing. Until they are set, teacherCourses is null
 * and totalCount is 0 unless the response itself supplied them.
 */
package com.baijiayun.zhx.module_teacher.bean;

import com.nj.baijiayun.module_common.bean.CommonCourseItemBean;

import java.util.List;

/**
 * A teacher's detail. The presenter fills teacherCourses and totalCount from the first page of the
 * teacher's courses.
 */
public class TeacherDetailBean {
    private String name;
    private String avatar;
    /**
     * HTML text.
     */
    private String teacher_info;
    /**
     * Stays null until setTeacherCourses is called, so readers must handle null.
     */
    private List<CommonCourseItemBean> teacherCourses;
    private int totalCount;

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getTeacher_info() {
        return teacher_info;
    }

    public List<CommonCourseItemBean> getTeacherCourses() {
        return teacherCourses;
    }

    public void setTeacherCourses(List<CommonCourseItemBean> teacherCourses) {
        this.teacherCourses = teacherCourses;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
