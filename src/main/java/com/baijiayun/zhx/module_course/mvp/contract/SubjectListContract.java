/*
 * Declares the model, view and presenter roles for loading the course items of one subject id. The
 * model returns an Observable of ListItemResult, and the view receives the items as a list through
 * dataSuccess.
 */
package com.baijiayun.zhx.module_course.mvp.contract;

import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.BasePresenter;
import com.baijiayun.basic.mvp.MultiStateView;
import com.nj.baijiayun.module_common.bean.CommonCourseItemBean;
import com.nj.baijiayun.module_common.bean.ListItemResult;

import io.reactivex.Observable;

import java.util.List;

public interface SubjectListContract
{
    interface ISubjectListModule extends BaseModel {
        Observable<ListItemResult<CommonCourseItemBean>> getSubjectInfo(String id);
    }

    /**
     * Extends MultiStateView rather than BaseView, so implementers also carry that interface's
     * members.
     */
    interface ISubjectListView extends MultiStateView {
        void dataSuccess(List<CommonCourseItemBean> dataList);
    }
    abstract class SubjectListPresenter extends BasePresenter<ISubjectListView, ISubjectListModule> {
        public abstract void getSubjectInfo(String id);
    }
}
