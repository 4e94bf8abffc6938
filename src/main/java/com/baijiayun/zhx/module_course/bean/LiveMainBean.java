package com.baijiayun.zhx.module_course.bean;

/**
 * Reply of the live home request (CourseApiService.getLiveMainData); nothing reads it.
 */
public class LiveMainBean {
}
