/*
 * Defines the MVP contract for the teacher main screen. Its view, presenter and model come from
 * the shared view-pager template, typed to CustomAttributes with results wrapped in ListResult.
 * The model adds a paged teacher-list query that takes a page and a limit, and the presenter must
 * be built with its view.
 */
package com.baijiayun.zhx.module_teacher.contract;

import com.baijiayun.zhx.module_teacher.bean.TeacherInfoBean;
import com.nj.baijiayun.module_common.bean.CustomAttributes;
import com.nj.baijiayun.module_common.bean.ListResult;
import com.nj.baijiayun.module_common.template.viewpager.ViewPagerContract;

import io.reactivex.Observable;

public interface TeacherContract {
    interface ITeacherMainView extends ViewPagerContract.ViewPagerView<CustomAttributes> {
    }

    static abstract class ITeacherMainPresenter extends ViewPagerContract.ViewPagerPresenter<CustomAttributes, ListResult<CustomAttributes>> {
        public ITeacherMainPresenter(ViewPagerContract.ViewPagerView<CustomAttributes> view) {
            super(view);
        }
    }

    interface ITeacherMainModel extends ViewPagerContract.ViewPagerModel<CustomAttributes, ListResult<CustomAttributes>> {
        Observable<ListResult<TeacherInfoBean>> getTeacherList(int page, int limit);
    }
}
