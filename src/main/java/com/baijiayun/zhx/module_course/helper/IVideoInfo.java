/*
 * Accessors for a video's course title and its chapter and period ids and titles.
 */
package com.baijiayun.zhx.module_course.helper;

public interface IVideoInfo {
    String getCourseTitle();
    String getChapterId();
    String getChapterTitle();
    String getPeriodsId();
    String getPeriodsTitle();
}
