/*
 * Collects everything the home page shows from one response: banners, subjects, today's hits,
 * course groups, face courses and news, plus the block config. Each getter returns the parsed list
 * itself. A block left out of the response comes back null rather than empty, so callers check
 * before iterating.
 */
package com.baijiayun.zhx.module_main.bean;

import com.nj.baijiayun.module_common.bean.BannerBean;

import java.util.List;

/**
 * Home page data: one list per block and the block layout config (null means the default order).
 */
public class IndexBean {

    private List<BannerBean> bannerList;
    private List<IndexSubjectData> subjectList;
    private List<IndexDetonationData> todayDetonationList;
    private List<IndexCourseListBean> todayCoursesList;
    private List<IndexFaceCourseBean> faceCourseList;
    private List<IndexNewsListBean> newsList;
    /**
     * Read alongside the lists to decide which blocks show and where, using HomeConfigBean's
     * display and sort values.
     */
    private HomeConfigBean homeBlockConfig;

    public List<BannerBean> getBannerList() {
        return bannerList;
    }

    public List<IndexSubjectData> getSubjectList() {
        return subjectList;
    }

    public List<IndexDetonationData> getTodayDetonationList() {
        return todayDetonationList;
    }

    public List<IndexCourseListBean> getTodayCoursesList() {
        return todayCoursesList;
    }

    public List<IndexFaceCourseBean> getFaceCourseList() {
        return faceCourseList;
    }

    public List<IndexNewsListBean> getNewsList() {
        return newsList;
    }

    public HomeConfigBean getHomeBlockConfig() {
        return homeBlockConfig;
    }
}
