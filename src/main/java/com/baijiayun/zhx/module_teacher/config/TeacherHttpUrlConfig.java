/*
 * Holds the relative endpoint paths used in TeacherApiService annotations. They are compile-time
 * constants, because annotation values must be.
 */
package com.baijiayun.zhx.module_teacher.config;

public interface TeacherHttpUrlConfig {
    String TEACHER_LIST = "api/app/teacher";
    String TEACHER_CLASSIFY = "api/app/teacherClassify";
    String COURSE_ATTRS = "api/app/attribute/2";
    // 获取老师下面课程
    String TEACHER_COURSE = "api/app/teacher/course";
    // 老师详情
    String TEACHER_DETAIL = "api/app/teacherinfo";

}
