/*
 * Callback through which the outline adapter asks for one lesson to be downloaded.
 */
package com.baijiayun.zhx.module_course.call;

import com.baijiayun.zhx.module_course.bean.CourseInfoBean;

public interface VideoStatusCall {
    void getVideoCall(CourseInfoBean.ListBean.ChildBean mBean);
}
