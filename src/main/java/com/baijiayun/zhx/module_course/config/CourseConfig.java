/*
 * Relative paths of the course module's server endpoints. Segments in braces, such as {basis_id},
 * {chapter_id} or {id}, mark values a caller must supply for each request. Paths without braces,
 * such as the classify list and the face-to-face list, take no path values. COURSE_INFO needs two
 * values, basis_id and st, and COUPON_LIST needs both basis_id and user_id.
 */
package com.baijiayun.zhx.module_course.config;

public interface CourseConfig {
    String GETCOURSESXLIST = "api/app/courseClassify";
    // 课程列表
    String COURSELISTDATA = "api/app/courseBasis/classify_id={type}";
    // 获取直播主页数据
    String GETLIVEMAINDATA = "api/app/getPlayList";
    // 获取课程详情
    String COURSE_INFO = "api/app/courseInfo/basis_id={basis_id}/st={st}";
    // 获取bjy  token
    String GETBJYVIDEOTOKEN = "api/app/getAppRoomCode/chapter_id={chapter_id}";
    // 获取专栏的bjytoken
    String GETBJYVIDEOTOKENPRO = "api/app/getAppRoomCode/course_id={course_id}";
    // 获取专题列表
    String SUBJECT_LIST = "api/app/subjectCourseList/subject_id={subject_id}";
    // 获取面授列表
    String FACE_LIST = "api/app/faceCourseList";
    // 获取课程章节信息
    String CHAPTER_INFO = "api/app/myVideodetail/course_id={course_id}";
    //获取可用的优惠券列表
    String COUPON_LIST="api/app/courseCouponList/basis_id={basis_id}/user_id={user_id}";
    //领取优惠券的请求
    String COLLECT_COUPON = "api/app/getUserCoupon/{id}";
}
