/*
 * Holds the two option lists of the course filter. Each entry pairs a numeric code with the label
 * shown for it. Both lists are returned as parsed and are null if the response left them out.
 */
package com.baijiayun.zhx.module_main.bean;

import java.util.List;

/**
 * Basic course filter options: the course types and the price (free) types.
 */
public class CourseOptBean {

    private List<CourseTypeListBean> courseTypeList;
    private List<FreeTypeListBean> freeTypeList;

    public List<CourseTypeListBean> getCourseTypeList() {
        return courseTypeList;
    }

    public List<FreeTypeListBean> getFreeTypeList() {
        return freeTypeList;
    }

    public static class CourseTypeListBean {
        private int course_type;
        private String name;

        public int getCourse_type() {
            return course_type;
        }

        public String getName() {
            return name;
        }
    }

    public static class FreeTypeListBean {
        private int free_type;
        private String name;

        public int getFree_type() {
            return free_type;
        }

        public String getName() {
            return name;
        }
    }
}
