package com.baijiayun.zhx.module_main.bean;

import com.nj.baijiayun.module_common.bean.CustomAttributes;

/**
 * A course classify (id, name and child classifies), used as a tab and as a filter group entry.
 */
public class CourseClassifyData extends CustomAttributes {
}
