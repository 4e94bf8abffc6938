/*
 * Fetches the course list of one subject by its id through CourseApiService. Unlike the other
 * models it yields a ListItemResult of CommonCourseItemBean instead of a BaseResult, and it leaves
 * subscribing to the caller.
 */
package com.baijiayun.zhx.module_course.mvp.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.zhx.module_course.api.CourseApiService;
import com.baijiayun.zhx.module_course.mvp.contract.SubjectListContract;
import com.nj.baijiayun.module_common.bean.CommonCourseItemBean;
import com.nj.baijiayun.module_common.bean.ListItemResult;

import io.reactivex.Observable;

public class SubjectListModule implements SubjectListContract.ISubjectListModule {
    @Override
    public Observable<ListItemResult<CommonCourseItemBean>> getSubjectInfo(String subjectId) {
        return HttpManager.getInstance().getService(CourseApiService.class).getSubjectInfo(subjectId);
    }
}
