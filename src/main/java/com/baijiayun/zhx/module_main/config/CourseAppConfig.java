/*
 * String keys and an int value shared by course screens.
 */
package com.baijiayun.zhx.module_main.config;

public interface CourseAppConfig {

    /*课程ID*/
    String COURSEINFO_ID = "course_id";


    String COURSEITEMTYPE = "courseitemtype";

    int REGISTER = 2;
}
