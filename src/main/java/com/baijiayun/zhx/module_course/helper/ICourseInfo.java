/*
 * Read-only accessors for a course's id, name and cover.
 */
package com.baijiayun.zhx.module_course.helper;

public interface ICourseInfo {
    String getCourseId();
    String getCourseName();
    String getCourseCover();
}
