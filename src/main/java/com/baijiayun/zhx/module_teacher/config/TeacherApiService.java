/*
 * Declares the Retrofit endpoints for the teacher module, each returning an RxJava Observable that
 * emits the parsed response. The paths come from TeacherHttpUrlConfig and resolve against the
 * Retrofit base URL. The POST calls are form-url-encoded. The list call sends whatever parameter
 * map the caller builds, while the course and detail calls send the teacher id, and the course
 * call also sends a page number and page size.
 */
package com.baijiayun.zhx.module_teacher.config;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

import com.baijiayun.zhx.module_teacher.bean.TeacherDetailBean;
import com.baijiayun.zhx.module_teacher.bean.TeacherInfoBean;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.bean.CommonCourseItemBean;
import com.nj.baijiayun.module_common.bean.CustomAttributes;
import com.nj.baijiayun.module_common.bean.ListResult;

import io.reactivex.Observable;

import java.util.Map;

public interface TeacherApiService {
    @FormUrlEncoded
    @POST(TeacherHttpUrlConfig.TEACHER_LIST)
    Observable<ListResult<TeacherInfoBean>> getTeacherList(
            @FieldMap Map<String, String> params
    );

    /**
     * The classification and course-attribute lookups are plain GETs with no parameters.
     */
    @GET(TeacherHttpUrlConfig.TEACHER_CLASSIFY)
    Observable<ListResult<CustomAttributes>> getTeacherClassify();

    @GET(TeacherHttpUrlConfig.COURSE_ATTRS)
    Observable<ListResult<CustomAttributes>> getFilterInfo();

    @FormUrlEncoded
    @POST(TeacherHttpUrlConfig.TEACHER_COURSE)
    Observable<ListResult<CommonCourseItemBean>> getTeacherCourse(@Field("id") String teacherId,
                                                    @Field("page") int page,
                                                    @Field("limit") int limit);


    @FormUrlEncoded
    @POST(TeacherHttpUrlConfig.TEACHER_DETAIL)
    Observable<BaseResult<TeacherDetailBean>> getTeacherDetail(@Field("id") String teacherId);
}
