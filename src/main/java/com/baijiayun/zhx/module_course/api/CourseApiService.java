/*
 * Declares the Retrofit endpoints the course module calls for chapter lists, course details, play
 * lists, category listings, room tokens, subject courses and face courses. Each method returns an
 * RxJava Observable wrapping BaseResult or ListItemResult, so a request runs only when the caller
 * subscribes, and the body is parsed into the bean named in the generic type. Most ids are placed
 * into key=value segments of the URL rather than into separate path segments.
 */
package com.baijiayun.zhx.module_course.api;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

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

import io.reactivex.Observable;

import java.util.Map;

public interface CourseApiService {
    /**
     * With courseId "12", Retrofit builds the relative URL "api/app/myVideodetail/course_id=12";
     * the value is URL-encoded before it is substituted.
     */
    @GET(value = "api/app/myVideodetail/course_id={course_id}")
    Observable<BaseResult<CourseChapterInfo>> getChapterInfo(@Path(value = "course_id") String courseId);

    /**
     * Both the string id and the int st go into the same path, e.g. "5" and 1 give
     * "api/app/courseInfo/basis_id=5/st=1".
     */
    @GET(value = "api/app/courseInfo/basis_id={basis_id}/st={st}")
    Observable<BaseResult<CourseInfoBean>> getCourseInfo(@Path(value = "basis_id") String courseId, @Path(value = "st") int st);
    /**
     * FieldMap only works on a form-encoded request; every entry of param becomes one form field
     * in the POST body.
     */
    @FormUrlEncoded
    @POST(value = "api/app/getPlayList")
    Observable<BaseResult<LiveMainBean>> getLiveMainData(@FieldMap Map<String, String> param);

    /*课程分类列表*/
    @GET(value = "api/app/courseBasis/classify_id={type}")
    Observable<BaseResult<CourseItemList>> getCourseList(@Path(value = "type") String type,@Query(value = "page") String page);
    /*课程分类*/
    @GET(value = "api/app/courseClassify")
    Observable<BaseResult<CourseSelectClassBean>> getCourseSelectClass();

    /**
     * The chapter id goes into the path while mobile is appended as a query string, e.g.
     * "...getAppRoomCode/chapter_id=9?mobile=...".
     */
    @GET(value = "api/app/getAppRoomCode/chapter_id={chapter_id}")
    Observable<BaseResult<BjyTokenBean>> getBjyVideoToken(@Path(value = "chapter_id") String chapterId,@Query(value = "mobile") String mobile);

    /**
     * Uses the same path prefix as the chapter token call but with a course_id segment, and
     * decodes into the same BjyTokenBean.
     */
    @GET(value = "api/app/getAppRoomCode/course_id={course_id}")
    Observable<BaseResult<BjyTokenBean>> getCoverVideoBjyToken(@Path(value = "course_id") String coverId,@Query(value = "mobile") String mobile);


    /**
     * This call and the next decode into ListItemResult rather than BaseResult.
     */
    @GET(value = "api/app/subjectCourseList/subject_id={subject_id}")
    Observable<ListItemResult<CommonCourseItemBean>> getSubjectInfo(@Path(value = "subject_id") String subjectId);

    @GET(value = "api/app/faceCourseList")
    Observable<ListItemResult<CourseFaceBean>> getFaceList();
}
