/*
 * Fetches a teacher's detail and one page of that teacher's courses from the teacher API service.
 * The course page size is fixed at 10, and TeacherDetailPresenter compares a page's length against
 * 10 to decide whether more pages may exist.
 */
package com.baijiayun.zhx.module_teacher.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.zhx.module_teacher.bean.TeacherDetailBean;
import com.baijiayun.zhx.module_teacher.config.TeacherApiService;
import com.baijiayun.zhx.module_teacher.contract.TeacherDetailContract;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.bean.CommonCourseItemBean;
import com.nj.baijiayun.module_common.bean.ListResult;

import io.reactivex.Observable;

public class TeacherDetailModel implements TeacherDetailContract.ITeacherDetailModel {
    @Override
    public Observable<BaseResult<TeacherDetailBean>> getTeacherDetail(String teacherId) {
        return HttpManager.getInstance().getService(TeacherApiService.class).getTeacherDetail(teacherId);
    }

    @Override
    public Observable<ListResult<CommonCourseItemBean>> getTeacherCourse(String teacherId, int page) {
        // The page number comes from the presenter as its loaded-page count plus one, so the first
        // request is page 1.
        return HttpManager.getInstance().getService(TeacherApiService.class).getTeacherCourse(teacherId, page, 10);
    }
}
