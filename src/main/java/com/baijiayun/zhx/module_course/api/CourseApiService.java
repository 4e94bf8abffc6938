package com.baijiayun.zhx.module_course.api;

import c.b.d_2;
import c.b.e;
import c.b.f;
import c.b.o;
import c.b.s;
import c.b.t;

import com.baijiayun.zhx.module_course.bean.BjyTokenBean;
import com.baijiayun.zhx.module_course.bean.CourseChapterInfo;
import com.baijiayun.zhx.module_course.bean.CourseFaceBean;
import com.baijiayun.zhx.module_course.bean.CourseInfoBean;
import com.baijiayun.zhx.module_course.bean.CourseItemList;
import com.baijiayun.zhx.module_course.bean.CourseSelectClassBean;
import com.baijiayun.zhx.module_course.bean.LiveMainBean;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.bean.CommonCourseItemBean;
import com.nj.baijiayun.module_common.bean.ListItemResult;

import io.a.k;

import java.util.Map;

/**
 * Every path below carries its key as "name=value" inside a path segment rather than as a trailing
 * query string, so each placeholder name must match the annotation value beside it.
 */
public interface CourseApiService {
    @f(a = "api/app/myVideodetail/course_id={course_id}")
    k<BaseResult<CourseChapterInfo>> getChapterInfo(@s(a = "course_id") String courseId);

    /**
     * Two placeholders in one path; st is an int and is formatted into the second segment after
     * basis_id.
     */
    @f(a = "api/app/courseInfo/basis_id={basis_id}/st={st}")
    k<BaseResult<CourseInfoBean>> getCourseInfo(@s(a = "basis_id") String courseId, @s(a = "st") int st);
    @e
    @o(a = "api/app/getPlayList")
    k<BaseResult<LiveMainBean>> getLiveMainData(@d_2 Map<String, String> param);

    /*课程分类列表*/
    @f(a = "api/app/courseBasis/classify_id={type}")
    k<BaseResult<CourseItemList>> getCourseList(@s(a = "type") String type,@t(a = "page") String page);
    /*课程分类*/
    @f(a = "api/app/courseClassify")
    k<BaseResult<CourseSelectClassBean>> getCourseSelectClass();

    /**
     * Same endpoint as getCoverVideoBjyToken, keyed by chapter_id instead of course_id; both yield
     * BjyTokenBean.
     */
    @f(a = "api/app/getAppRoomCode/chapter_id={chapter_id}")
    k<BaseResult<BjyTokenBean>> getBjyVideoToken(@s(a = "chapter_id") String chapterId,@t(a = "mobile") String mobile);

    @f(a = "api/app/getAppRoomCode/course_id={course_id}")
    k<BaseResult<BjyTokenBean>> getCoverVideoBjyToken(@s(a = "course_id") String coverId,@t(a = "mobile") String mobile);


    /**
     * These two return ListItemResult, not BaseResult, so callers unwrap a different result type.
     */
    @f(a = "api/app/subjectCourseList/subject_id={subject_id}")
    k<ListItemResult<CommonCourseItemBean>> getSubjectInfo(@s(a = "subject_id") String subjectId);

    @f(a = "api/app/faceCourseList")
    k<ListItemResult<CourseFaceBean>> getFaceList();
}
