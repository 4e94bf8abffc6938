package com.baijiayun.basic.mvp;

import com.baijiayun.basic.rxbus.RxBus;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Holds the view and model and the subscriptions of its requests, which unSubscribe disposes when
 * the view goes away.
 */
public abstract class BasePresenter<V extends BaseView, M extends BaseModel> {
    protected V mView;
    protected M mModel;
    private CompositeDisposable mCompositeDisposable;

    public void addSubscribe(Disposable disposable) {
        if (mCompositeDisposable == null || mCompositeDisposable.isDisposed()) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    public void unSubscribe() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
            mCompositeDisposable = null;
        }
        RxBus.getInstanceBus().unSubscribe(this);
    }
}
