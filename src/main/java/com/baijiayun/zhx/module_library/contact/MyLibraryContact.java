/*
 * Defines the MVP contract for the user's own library list: the presenter calls the model's
 * getMyLibrary and passes the resulting list to the view's dataSuccess, with the view built on
 * MultiStateView.
 */
package com.baijiayun.zhx.module_library.contact;

import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.BasePresenter;
import com.baijiayun.basic.mvp.MultiStateView;
import com.baijiayun.zhx.module_library.bean.MyLibraryBean;
import com.nj.baijiayun.module_common.bean.ListResult;

import io.reactivex.Observable;

import java.util.List;

public interface MyLibraryContact {
    interface IMyLibraryModel extends BaseModel {
        Observable<ListResult<MyLibraryBean>> getMyLibrary();
    }

    interface IMyLibraryView extends MultiStateView {
        void dataSuccess(List<MyLibraryBean> data);
    }

    abstract class IMyLibraryPresenter extends BasePresenter<IMyLibraryView, IMyLibraryModel> {
        public abstract void getMyLibrary();
    }
}
