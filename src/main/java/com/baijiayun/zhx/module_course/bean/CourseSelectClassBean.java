package com.baijiayun.zhx.module_course.bean;

/**
 * Reply of the course category request (CourseApiService.getCourseSelectClass); nothing reads it.
 */
public class CourseSelectClassBean {
}
