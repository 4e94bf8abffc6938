/*
 * Contract for in-person courses in the learning centre; it declares no model and reuses
 * MyLearnContract.IMyLearnModel, so its presenter shares that paged course source and its view
 * gets MyLearnItemBean lists.
 */
package com.baijiayun.zhx.module_main.mvp.contract;

import com.baijiayun.basic.mvp.BasePresenter;
import com.baijiayun.basic.mvp.MultiStateView;
import com.baijiayun.zhx.module_main.bean.MyLearnItemBean;

import java.util.List;

public interface MyLearnFaceContranct {
    interface IMyLearnFaceView extends MultiStateView {
        void dataSuccess(List<MyLearnItemBean> list);
    }

    abstract class IMyLearnFacePresenter extends BasePresenter<IMyLearnFaceView, MyLearnContract.IMyLearnModel> {
        public abstract void getMyFaceCourseList();
    }
}
