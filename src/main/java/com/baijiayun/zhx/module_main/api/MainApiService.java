/*
 * Declares the main module's HTTP endpoints for Retrofit, which builds an implementation that
 * turns each call into a request against its configured base URL. Every method returns an RxJava
 * Observable, so nothing is sent until a caller subscribes; most responses arrive wrapped in
 * BaseResult, ListResult or ListItemResult, while the notice endpoint yields a raw JsonObject.
 */
package com.baijiayun.zhx.module_main.api;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import com.baijiayun.zhx.module_main.bean.AppConfigBean;
import com.baijiayun.zhx.module_main.bean.CourseClassifyData;
import com.baijiayun.zhx.module_main.bean.CourseFaceBean;
import com.baijiayun.zhx.module_main.bean.CourseOptBean;
import com.baijiayun.zhx.module_main.bean.IndexBean;
import com.baijiayun.zhx.module_main.bean.LiveCourseBean;
import com.baijiayun.zhx.module_main.bean.MainUserBean;
import com.baijiayun.zhx.module_main.bean.MyLearnItemBean;
import com.baijiayun.zhx.module_main.bean.TeacherBean;
import com.google.gson.JsonObject;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.bean.BjyTokenBean;
import com.nj.baijiayun.module_common.bean.CommonCourseItemBean;
import com.nj.baijiayun.module_common.bean.CommonUserBean;
import com.nj.baijiayun.module_common.bean.CustomAttributes;
import com.nj.baijiayun.module_common.bean.ListItemResult;
import com.nj.baijiayun.module_common.bean.ListResult;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public interface MainApiService {
    /**
     * The type is substituted into the path segment itself, so getIndexData("1") requests
     * api/index/type=1 rather than sending a query parameter.
     */
    @GET("api/index/type={type}")
    Observable<BaseResult<IndexBean>> getIndexData(@Path("type") String type);

    @GET("api/app/courseClassify")
    Observable<BaseResult<List<CourseClassifyData>>> getCourseClassify();

    @GET("api/app/faceCourseClassify")
    Observable<BaseResult<List<CourseClassifyData>>> getCourseFaceClassify();

    @GET("api/app/courseBasisOpts")
    Observable<BaseResult<CourseOptBean>> getCourseOpt();

    @GET("api/app/teacher")
    Observable<BaseResult<List<TeacherBean>>> getTeacherList();

    @GET("api/app/webConfig")
    Observable<BaseResult<AppConfigBean>> getAppConfigInfo();

    /**
     * Each map entry is appended to the URL as a query parameter.
     */
    @GET("api/app/liveCourseList")
    Observable<ListItemResult<CommonCourseItemBean>> getLiveCourseList(@QueryMap Map<String, String> map);

    @GET("api/app/attribute/3")
    Observable<ListResult<CustomAttributes>> getCourseAttr();

    @GET("api/app/faceCourseList")
    Observable<ListItemResult<CourseFaceBean>> getFaceList(@QueryMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/app/courseBasis")
    Observable<ListItemResult<CommonCourseItemBean>> getCourseList(@FieldMap Map<String, String> opt);

    @GET("api/app/myCourse/type={type}")
    Observable<ListItemResult<MyLearnItemBean>> getMyLearnCourseList(@Path("type")int type);

    @GET("api/app/myCourse/apptype")
    Observable<BaseResult<LiveCourseBean>> getLiveCourse(@Query("time")int time);

    /**
     * The chapter id fills the path segment, while the mobile number travels as a separate query
     * parameter.
     */
    @GET("api/app/getAppRoomCode/chapter_id={chapter_id}")
    Observable<BaseResult<BjyTokenBean>> getBjyVideoToken(@Path("chapter_id") String token,@Query("mobile") String number);

    @GET("api/app/showone/id={id}")
    Observable<BaseResult<CommonUserBean>> showOne(@Path("id") String userId);

    @POST("api/coin/balance")
    Observable<BaseResult<MainUserBean>> getBalance();

    @GET("api/app/message/getMessage/getNewMessage")
    Observable<JsonObject> getNoticeInfo();


}
