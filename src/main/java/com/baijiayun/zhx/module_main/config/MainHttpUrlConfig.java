/*
 * Relative paths for the main module's server endpoints, covering index data, course lists and
 * filters, teachers, my courses, room codes, user balance, messages and app configuration. Some
 * paths embed a braced name such as {type}, {chapter_id} or {id}; the strings themselves contain
 * only those braced names.
 */
package com.baijiayun.zhx.module_main.config;

public interface MainHttpUrlConfig {

    /*获取课程等数据*/
    String GETINDEXDATA = "api/index/type={type}";


    /*获取好老师*/
    String GET_TEACHAER_LIST="api/app/teacher";


    /*获取课程分类*/
    String COURSELISTDATA = "api/app/courseBasis";

    /*获取课程等爱你分类*/
    String GET_COURSE_CLASSIFY = "api/app/courseClassify";

    /*获取课程等爱你分类*/
    String GET_COURSE_FACE_CLASSIFY = "api/app/faceCourseClassify";

    /*直播课列表*/
    String COURSELIVELISTDATA = "api/app/liveCourseList";

    /*获取竞赛课和精品课列表*/
    String FACE_LIST = "api/app/faceCourseList";

    /*我的课程页面，直播课程请求地址*/
    String MY_COURSE = "api/app/myCourse/type={type}";

    /*我的课程页面中，直播课程请求地址*/
    String COURSE_LIVE="api/app/myCourse/apptype";

    /*获取敨次数据*/
    String GETBJYVIDEOTOKEN = "api/app/getAppRoomCode/chapter_id={chapter_id}";

    /*获取配置信息*/
    String APP_CONFIG_INFO="api/app/webConfig";

    /*获取云班课、精品课筛选条件接口*/
    String GET_COURSE_OPT="api/app/courseBasisOpts";

    /*获取用户学币*/
    String USER_BALANCE="api/coin/balance";

    /*获取消息主页接口*/
    String NOTICE_INFO="api/app/message/getMessage/getNewMessage";


    /*云班课、精品课程筛选条件接口（例如：购买、价格、阶段等）*/
    String COURSE_ATTRS="api/app/attribute/3";

    /*云展示接口（展示位、服务时间、URL地址、图片或flash）*/
    String SHOW_ONE="api/app/showone/id={id}";

}
