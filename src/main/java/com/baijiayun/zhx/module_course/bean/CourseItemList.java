package com.baijiayun.zhx.module_course.bean;

import java.util.List;

/**
 * A page of a category's courses, grouped by year.
 */
public class CourseItemList {
    private List<CourseItemListBean> list;

    public List<CourseItemListBean> getList() {
        return list;
    }
}
