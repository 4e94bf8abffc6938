package com.baijiayun.zhx.module_teacher.config;

import c.b.c_2;
import c.b.d_2;
import c.b.e;
import c.b.f;
import c.b.o;

import com.baijiayun.zhx.module_teacher.bean.TeacherDetailBean;
import com.baijiayun.zhx.module_teacher.bean.TeacherInfoBean;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.bean.CommonCourseItemBean;
import com.nj.baijiayun.module_common.bean.CustomAttributes;
import com.nj.baijiayun.module_common.bean.ListResult;

import io.a.k;

import java.util.Map;

/**
 * Teacher list fields come from a map the caller builds. Course and detail calls send the teacher
 * id under "id", and course paging uses "page" and "limit".
 */
public interface TeacherApiService {
    @e
    @o(a = TeacherHttpUrlConfig.TEACHER_LIST)
    k<ListResult<TeacherInfoBean>> getTeacherList(
            @d_2 Map<String, String> params
    );

    @f(a = TeacherHttpUrlConfig.TEACHER_CLASSIFY)
    k<ListResult<CustomAttributes>> getTeacherClassify();

    @f(a = TeacherHttpUrlConfig.COURSE_ATTRS)
    k<ListResult<CustomAttributes>> getFilterInfo();

    @e
    @o(a = TeacherHttpUrlConfig.TEACHER_COURSE)
    k<ListResult<CommonCourseItemBean>> getTeacherCourse(@c_2(a = "id") String teacherId,
                                                    @c_2(a = "page") int page,
                                                    @c_2(a = "limit") int limit);


    @e
    @o(a = TeacherHttpUrlConfig.TEACHER_DETAIL)
    k<BaseResult<TeacherDetailBean>> getTeacherDetail(@c_2(a = "id") String teacherId);
}
