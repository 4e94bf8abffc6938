/*
 * Fetches the first-level teacher categories for the teacher main screen from the teacher API
 * service.
 */
package com.baijiayun.zhx.module_teacher.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.zhx.module_teacher.bean.TeacherInfoBean;
import com.baijiayun.zhx.module_teacher.config.TeacherApiService;
import com.baijiayun.zhx.module_teacher.contract.TeacherContract;
import com.nj.baijiayun.module_common.bean.CustomAttributes;
import com.nj.baijiayun.module_common.bean.ListResult;

import io.reactivex.Observable;

public class TeacherMainModel implements TeacherContract.ITeacherMainModel {
    @Override
    public Observable<ListResult<CustomAttributes>> getClassify() {
        // Uses the same endpoint as the category half of TeacherFilterModel.getFilterList.
        return HttpManager.getInstance().getService(TeacherApiService.class).getTeacherClassify();
    }

    @Override
    public Observable<ListResult<TeacherInfoBean>> getTeacherList(int page, int limit) {
        return null;
    }
}
