/*
 * MVP contract for the classification pager: the model returns an Observable of a RefreshList
 * wrapper, and the presenter subscribes to it and passes the inner list to the view.
 */
package com.nj.baijiayun.module_common.template.viewpager;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.BasePresenter;
import com.baijiayun.basic.mvp.MultiStateView;
import com.nj.baijiayun.module_common.http.BJYNetObserver;
import com.nj.baijiayun.module_common.http.exception.ApiException;
import com.nj.baijiayun.module_common.template.multirefresh.RefreshList;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.List;

public interface ViewPagerContract {
    interface ViewPagerModel<C, L extends RefreshList<C> > extends BaseModel {
        Observable<L> getClassify();
    }

    interface ViewPagerView<C> extends MultiStateView {
        void dataSuccess(List<C> data);
    }

    abstract class ViewPagerPresenter<C, L extends RefreshList<C>> extends BasePresenter<ViewPagerView<C>, ViewPagerModel<C, L>> {

        public ViewPagerPresenter(ViewPagerView<C> dataView) {
            mView = dataView;
            // getViewPagerModel runs inside this constructor, before a subclass's own field
            // initialisers, so an override must not rely on them.
            mModel = getViewPagerModel();
        }

        abstract public ViewPagerModel<C, L> getViewPagerModel();

        /**
         * Shows the loading state before sending. A failure shows the error state with no message,
         * and a reply is judged only by its list.
         */
        public void getClassify() {
            HttpManager.getInstance().commonRequest(mModel.getClassify(), new BJYNetObserver<L>() {
                @Override
                public void onSubscribe(Disposable disposable) {
                    addSubscribe(disposable);
                }

                @Override
                public void onSuccess(L result) {
                    this.handleClassifyList((L)result);
                }

                @Override
                public void onPreRequest() {
                    mView.showLoadView();
                }

                @Override
                public void onFail(ApiException e) {
                    mView.showErrorData();
                }

                // Nothing to do here, because every reply or failure already moves the view out of
                // the loading state.
                @Override
                public void onComplete() {

                }

                public void handleClassifyList(L classifyList) {
                    List<C> list = classifyList.getList();
                    // A null or empty list shows the empty state. A list of three classifications
                    // goes to dataSuccess and gives three tabs.
                    if (list == null || list.size() == 0) {
                        mView.showNoData();
                    } else {
                        mView.dataSuccess(list);
                    }
                }
            });
        }
    }
}
