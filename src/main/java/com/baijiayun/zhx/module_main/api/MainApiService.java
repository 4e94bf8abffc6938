package com.baijiayun.zhx.module_main.api;

import c.b.d_2;
import c.b.e;
import c.b.f;
import c.b.o;
import c.b.s;
import c.b.t;
import c.b.u;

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

import io.a.k;

import java.util.List;
import java.util.Map;

public interface MainApiService {
    /**
     * The literal "type=" is part of the path text; only {type} is a placeholder, tied by name to
     * the parameter annotation. Rename both together.
     */
    @f(a = "api/index/type={type}")
    k<BaseResult<IndexBean>> getIndexData(@s(a = "type") String type);

    @f(a = "api/app/courseClassify")
    k<BaseResult<List<CourseClassifyData>>> getCourseClassify();

    @f(a = "api/app/faceCourseClassify")
    k<BaseResult<List<CourseClassifyData>>> getCourseFaceClassify();

    @f(a = "api/app/courseBasisOpts")
    k<BaseResult<CourseOptBean>> getCourseOpt();

    @f(a = "api/app/teacher")
    k<BaseResult<List<TeacherBean>>> getTeacherList();

    @f(a = "api/app/webConfig")
    io.a.k<BaseResult<AppConfigBean>> getAppConfigInfo();

    @f(a = "api/app/liveCourseList")
    k<ListItemResult<CommonCourseItemBean>> getLiveCourseList(@u Map<String, String> map);

    @f(a = "api/app/attribute/3")
    k<ListResult<CustomAttributes>> getCourseAttr();

    @f(a = "api/app/faceCourseList")
    k<ListItemResult<CourseFaceBean>> getFaceList(@u Map<String, String> map);

    @e
    @o(a = "api/app/courseBasis")
    k<ListItemResult<CommonCourseItemBean>> getCourseList(@d_2 Map<String, String> opt);

    /**
     * Here the type is an int, while getIndexData takes a String.
     */
    @f(a = "api/app/myCourse/type={type}")
    k<ListItemResult<MyLearnItemBean>> getMyLearnCourseList(@s(a = "type")int type);

    @f(a= "api/app/myCourse/apptype")
    k<BaseResult<LiveCourseBean>> getLiveCourse(@t(a = "time")int time);

    /**
     * The parameter named token carries the value for {chapter_id}; mobile is passed separately
     * under the name given in its annotation.
     */
    @f(a= "api/app/getAppRoomCode/chapter_id={chapter_id}")
    k<BaseResult<BjyTokenBean>> getBjyVideoToken(@s(a = "chapter_id") String token,@t(a = "mobile") String number);

    @f(a = "api/app/showone/id={id}")
    io.a.k<BaseResult<CommonUserBean>> showOne(@s(a = "id") String userId);

    @o(a = "api/coin/balance")
    io.a.k<BaseResult<MainUserBean>> getBalance();

    /**
     * Returns a raw JsonObject rather than a BaseResult, so callers read its fields themselves.
     */
    @f(a = "api/app/message/getMessage/getNewMessage")
    io.a.k<JsonObject> getNoticeInfo();


}
