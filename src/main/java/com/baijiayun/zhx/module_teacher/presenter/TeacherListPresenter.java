/*
 * Paged teacher-list presenter built on the shared refresh-list base. It keeps one parameter map
 * that gathers the category, the merged filter values and the current page across calls. Each
 * getTeacherList or setList call updates the map and then starts a getList load, and the base asks
 * getListObservable for each page.
 */
package com.baijiayun.zhx.module_teacher.presenter;

import com.baijiayun.zhx.module_teacher.bean.TeacherInfoBean;
import com.baijiayun.zhx.module_teacher.contract.TeacherListContract;
import com.baijiayun.zhx.module_teacher.model.TeacherListModel;
import com.nj.baijiayun.module_common.bean.ListResult;
import com.nj.baijiayun.module_common.template.multirefresh.RefreshList;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class TeacherListPresenter extends TeacherListContract.ATeacherListPresenter<ListResult<TeacherInfoBean>> {
    private int currentFilterId = 0;
    /**
     * Entries are never removed, so a key set once stays in every later request until it is
     * overwritten.
     */
    private Map<String, String> paramsMap = new HashMap<>();

    public TeacherListPresenter(TeacherListContract.ITeacherListView view) {
        super(view);
        mModel = new TeacherListModel();
    }

    /**
     * 为 getList 提供数据源，通过原始类型强转把 ListResult 的 Observable 当作 RefreshList 的 Observable 返回
     */
    @Override
    public Observable<RefreshList<TeacherInfoBean>> getListObservable(int page, int pageSize) {
        // The base's page value is written into the shared map before each request; the pageSize
        // argument is not sent, because the model fixes limit at 10.
        paramsMap.put("page", String.valueOf(page));
        return (Observable<RefreshList<TeacherInfoBean>>) (Observable) ((TeacherListContract.ITeacherListModel) mModel).getTeacherList(paramsMap);
    }

    /**
     * 通过分类Id获取对应Id的教师列表
     */
    @Override
    public void getTeacherList(int classifyId) {
        // The category is stored before getList so the request that follows carries it.
        paramsMap.put("teacher_classfiy", String.valueOf(classifyId));
        getList(classifyId);
    }

    /**
     * 这个函数是获取全部的
     */
    @Override
    public void getTeacherList() {
        // Sets no category here; any teacher_classfiy already in the map stays in force.
        getList(0); //这个函数是获取全部，也就是说默认是全部的一级分类。
    }

    /**
     * 设置列表参数
     */
    @Override
    public void setList(Map<String, String> paramsMap) {
        if (paramsMap != null) {
            // putAll merges: new keys override, other earlier keys stay. A null map still triggers
            // a reload.
            this.paramsMap.putAll(paramsMap);
        }
        getList(0);
    }
}
