/*
 * Live play-state codes that CourseChapterFragment compares a lesson's play_type against to block
 * stopped or unstarted live lessons.
 */
package com.baijiayun.zhx.module_course.config;

public class CourseConstant {
    // 直播未开始
    public static final int PLAY_TYPE_NOT_START = 1;
    // 直播进行中
    public static final int PLAY_TYPE_PROCESSING = 2;
    // 直播已停止
    public static final int PLAY_TYPE_STOP = 3;
    // 回放录播
    public static final int PLAY_TYPE_REPLAY = 4;
}
