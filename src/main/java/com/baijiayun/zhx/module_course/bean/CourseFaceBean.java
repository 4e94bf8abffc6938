package com.baijiayun.zhx.module_course.bean;

/**
 * A face-to-face course of api/app/faceCourseList: the same item as the main module's.
 */
public class CourseFaceBean extends com.baijiayun.zhx.module_main.bean.CourseFaceBean {
}
