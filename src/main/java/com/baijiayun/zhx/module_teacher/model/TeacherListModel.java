/*
 * Builds the query map for the paged teacher-list request and sends it through the teacher API
 * service. Every request gets limit 10 and is_pc 1 added.
 */
package com.baijiayun.zhx.module_teacher.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.zhx.module_teacher.bean.TeacherInfoBean;
import com.baijiayun.zhx.module_teacher.config.TeacherApiService;
import com.baijiayun.zhx.module_teacher.contract.TeacherListContract;
import com.nj.baijiayun.module_common.bean.ListResult;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class TeacherListModel implements TeacherListContract.ITeacherListModel {
    @Override
    public Observable<ListResult<TeacherInfoBean>> getTeacherList(int page, int teacherClassify, int provinceId) {
        Map<String, String> paramsMap = new HashMap<>();
        // The key spelling "teacher_classfiy" is the one TeacherFilterPresenter and
        // TeacherListPresenter also write, so all three must stay the same.
        paramsMap.put("teacher_classfiy", String.valueOf(teacherClassify));
        paramsMap.put("page", String.valueOf(page));
        paramsMap.put("province_id", String.valueOf(provinceId));
        paramsMap.put("limit", String.valueOf(10));
        paramsMap.put("is_pc", "1");
        return HttpManager.getInstance().getService(TeacherApiService.class).getTeacherList(paramsMap);
    }

    @Override
    public Observable<ListResult<TeacherInfoBean>> getTeacherList(Map<String, String> paramsMap) {
        // This writes into the caller's own map, so limit and is_pc stay in the presenter's stored
        // parameters after the call.
        paramsMap.put("limit", String.valueOf(10));
        paramsMap.put("is_pc", "1");
        return HttpManager.getInstance().getService(TeacherApiService.class).getTeacherList(paramsMap);
    }
}
