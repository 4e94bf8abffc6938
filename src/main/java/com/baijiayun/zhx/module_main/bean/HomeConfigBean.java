/*
 * Describes the layout of the home page blocks: each block gets a Config with a display flag, a
 * sort order and a title. modelList is also a Config, but its list field holds a ModelList with
 * one Config per entry, read as getModelList().getList().getLibrary() and so on. The class only
 * holds parsed values; comparing sort values and checking display is up to the caller.
 */
package com.baijiayun.zhx.module_main.bean;

/**
 * Home block config: each block's display flag (1 shows it), sort order and title; modelList also
 * holds the entry configs.
 */
public class HomeConfigBean {

    private Config bannerList;
    private Config faceCourseList;
    private Config newsList;
    private Config subjectList;
    private Config todayCoursesList;
    private Config todayDetonationList;
    private Config modelList;

    public Config getBannerList() {
        return bannerList;
    }

    public Config getFaceCourseList() {
        return faceCourseList;
    }

    public Config getNewsList() {
        return newsList;
    }

    public Config getSubjectList() {
        return subjectList;
    }

    public Config getTodayCoursesList() {
        return todayCoursesList;
    }

    public Config getTodayDetonationList() {
        return todayDetonationList;
    }

    public Config getModelList() {
        return modelList;
    }

    public static class Config {
        private int display;
        /**
         * Nothing here orders the blocks; callers compare these ints themselves.
         */
        private int sort;
        private String home_name;
        /**
         * entry key: library, book, teacher, discuss, live or face
         */
        private String bn;
        /**
         * A nested ModelList of entry configs; the getters here do no check, so it is null
         * wherever the response has none.
         */
        private ModelList list;

        public int getDisplay() {
            return display;
        }

        public int getSort() {
            return sort;
        }

        public String getHome_name() {
            return home_name;
        }

        public String getBn() {
            return bn;
        }

        public ModelList getList() {
            return list;
        }
    }

    /**
     * One Config per entry key. Any entry missing from the response is null, so each getter's
     * result needs a null check before use.
     */
    public static class ModelList {
        private Config book;
        private Config discuss;
        private Config library;
        private Config teacher;
        private Config live;
        private Config face;

        public Config getBook() {
            return book;
        }

        public Config getDiscuss() {
            return discuss;
        }

        public Config getLibrary() {
            return library;
        }

        public Config getTeacher() {
            return teacher;
        }

        public Config getLive() {
            return live;
        }

        public Config getFace() {
            return face;
        }
    }
}
