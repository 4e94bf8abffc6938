/*
 * Defines the MVP contract for a refreshable, paged teacher list built on the shared refresh
 * template. The presenter's setList takes a map of string request parameters. The model offers two
 * queries, one with page, limit and classify, and one that sends a map as is, matching the
 * map-based list call in TeacherApiService.
 */
package com.baijiayun.zhx.module_teacher.contract;

import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.zhx.module_teacher.bean.TeacherInfoBean;
import com.nj.baijiayun.module_common.bean.ListResult;
import com.nj.baijiayun.module_common.template.multirefresh.RefreshList;
import com.nj.baijiayun.module_common.template.multirefresh.RefreshPresenter;
import com.nj.baijiayun.module_common.template.multirefresh.RefreshView;

import io.reactivex.Observable;

import java.util.Map;

public interface TeacherListContract {
    interface ITeacherListView extends RefreshView<TeacherInfoBean> {
    }

    /**
     * R is the refresh-list result type the template works with, and it is bound to hold
     * TeacherInfoBean items.
     */
    static abstract class ATeacherListPresenter<R extends RefreshList<TeacherInfoBean>> extends RefreshPresenter<TeacherInfoBean, R, ITeacherListView, ITeacherListModel> {
        public ATeacherListPresenter(ITeacherListView view) {
            super(view);
        }

        public abstract void setList(Map<String, String> map);

        public abstract void getTeacherList(int page);

        public abstract void getTeacherList();
    }

    interface ITeacherListModel extends BaseModel {
        Observable<ListResult<TeacherInfoBean>> getTeacherList(int page, int limit, int classify);
        Observable<ListResult<TeacherInfoBean>> getTeacherList(Map<String, String> map);

    }
}
