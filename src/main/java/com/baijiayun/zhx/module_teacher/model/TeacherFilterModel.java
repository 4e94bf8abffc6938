/*
 * Loads the two lists the teacher filter panel needs: first-level teacher categories and the
 * filter attribute groups. getFilterList fires both requests and merges their results into one
 * TeacherFilterBean for TeacherFilterPresenter.
 */
package com.baijiayun.zhx.module_teacher.model;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.zhx.module_teacher.bean.TeacherFilterBean;
import com.baijiayun.zhx.module_teacher.config.TeacherApiService;
import com.baijiayun.zhx.module_teacher.contract.TeacherFilterContract;
import com.nj.baijiayun.module_common.bean.CustomAttributes;
import com.nj.baijiayun.module_common.bean.ListResult;

import io.reactivex.functions.BiFunction;
import io.reactivex.Observable;

public class TeacherFilterModel implements TeacherFilterContract.ITeacherFilterModel {

    /**
     * 获取一级分类列表
     */
    private Observable<ListResult<CustomAttributes>> getClassifyInfo() {
        return HttpManager.getInstance().getService(TeacherApiService.class).getTeacherClassify();
    }

    /**
     * 获取筛选列表
     */
    private Observable<ListResult<CustomAttributes>> getFilterInfo() {
        return HttpManager.getInstance().getService(TeacherApiService.class).getFilterInfo();
    }


    @Override
    public Observable<TeacherFilterBean> getFilterList() {
        // zip waits until both requests have emitted, pairs their results, and builds the bean
        // from each list. If either request fails, the combined observable fails, so a half-built
        // bean is never emitted.
        return Observable.zip(getClassifyInfo(), getFilterInfo(), new BiFunction<ListResult<CustomAttributes>, ListResult<CustomAttributes>, TeacherFilterBean>() {
            @Override
            public TeacherFilterBean apply(ListResult<CustomAttributes> classifyAttrs, ListResult<CustomAttributes> filterAttrs) throws Exception {
                TeacherFilterBean filterBean = new TeacherFilterBean();
                filterBean.setClassifyList(classifyAttrs.getList());
                filterBean.setFilterList(filterAttrs.getList());
                return filterBean;
            }
        });

    }
}
