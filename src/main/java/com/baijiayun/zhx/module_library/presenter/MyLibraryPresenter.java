/*
 * Requests the my-library list and routes the result to the view. The loading view is shown before
 * the request, followed by the list, an empty state, or an error with a toast. The last list
 * received is kept in mLibraryList.
 */
package com.baijiayun.zhx.module_library.presenter;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.zhx.module_library.bean.MyLibraryBean;
import com.baijiayun.zhx.module_library.contact.MyLibraryContact;
import com.baijiayun.zhx.module_library.model.MyLibraryModel;
import com.nj.baijiayun.module_common.bean.ListResult;
import com.nj.baijiayun.module_common.http.BJYNetObserver;
import com.nj.baijiayun.module_common.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class MyLibraryPresenter extends MyLibraryContact.IMyLibraryPresenter {
    /**
     * Holds the list from the last successful response, which is null when that response carried
     * none.
     */
    private List<MyLibraryBean> mLibraryList;

    public MyLibraryPresenter(MyLibraryContact.IMyLibraryView view) {
        mView = view;
        mModel = new MyLibraryModel();
    }

    @Override
    public void getMyLibrary() {
        HttpManager.getInstance().commonRequest(mModel.getMyLibrary(), new BJYNetObserver() {
            @Override
            public void onSuccess(Object o) {
                // The observer is untyped, so the result is cast back to the model's response type
                // before it is handled.
                showList((ListResult<MyLibraryBean>) o);
            }

            @Override
            public void onPreRequest() {
                mView.showLoadView();
            }

            @Override
            public void onSubscribe(Disposable d) {
                addSubscribe(d);
            }

            @Override
            public void onFail(ApiException e) {
                mView.showErrorData();
                mView.showToastMsg(e.getMessage());
            }

            @Override
            public void onComplete() {

            }

            public void showList(ListResult<MyLibraryBean> result) {
                List<MyLibraryBean> list = result.getList();
                mLibraryList = list;
                // A null list and an empty list both show the no-data state, so dataSuccess only
                // ever receives at least one item.
                if (list == null || list.size() == 0) {
                    mView.showNoData();
                } else {
                    mView.dataSuccess(list);
                }
            }
        });
    }
}
