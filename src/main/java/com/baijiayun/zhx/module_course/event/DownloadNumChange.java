/*
 * Empty event posted on RxBus after a course file download succeeds.
 */
package com.baijiayun.zhx.module_course.event;

public class DownloadNumChange {
}
