package com.baijiayun.zhx.module_main.mvp.presenter;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.zhx.module_main.bean.MyLearnItemBean;
import com.baijiayun.zhx.module_main.mvp.contract.MyLearnContract;
import com.baijiayun.zhx.module_main.mvp.module.MyLearnModel;
import com.nj.baijiayun.module_common.bean.ListItemResult;
import com.nj.baijiayun.module_common.http.BJYNetObserver;
import com.nj.baijiayun.module_common.http.exception.ApiException;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * Loads the user's learning course list: getLearnList asks the model with argument 0 and shows the
 * loading view first. A non-empty result goes to dataSuccess. A null or empty list shows the
 * no-data view. A failure shows the error view. A missing network shows the no-network view after
 * the base observer's handling. Disposables are registered with the presenter so they can be
 * cancelled.
 */
public class MyLearnPresenter extends MyLearnContract.MyLearPresenter {

    public MyLearnPresenter(MyLearnContract.MyLearnView mView) {
        this.mView = mView;
        mModel = new MyLearnModel();
    }

    @Override
    public void getLearnList() {
        Observable<ListItemResult<MyLearnItemBean>> observable = ((MyLearnContract.IMyLearnModel) mModel).getCourseList(0);
        BJYNetObserver<ListItemResult<MyLearnItemBean>> observer = new BJYNetObserver<ListItemResult<MyLearnItemBean>>() {
            @Override
            public void onPreRequest() {
                mView.showLoadView();
            }

            @Override
            public void onSuccess(ListItemResult<MyLearnItemBean> result) {
                List<MyLearnItemBean> list = result.getList();
                // Null and empty lists are both treated as no data.
                if (list != null && list.size() != 0) {
                    mView.dataSuccess(list);
                } else {
                    mView.showNoData();
                }
            }

            @Override
            public void onNoNetwork() {
                // The base no-network handling runs before the view switches to its no-network
                // state.
                super.onNoNetwork();
                mView.showNoNetWork();
            }

            @Override
            public void onFail(ApiException e) {
                mView.showErrorData();
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                addSubscribe(disposable);
            }

            @Override
            public void onComplete() {
            }
        };
        HttpManager.getInstance().commonRequest(observable, observer);
    }
}
