/*
 * Adds a presenter to lazy fragments: subclasses create it in onCreatePresenter when the view is
 * built, and it is unsubscribed and cleared when the view is destroyed.
 */
package com.nj.baijiayun.module_common.fragment;

import android.os.Bundle;

import com.baijiayun.basic.mvp.BasePresenter;

public abstract class MvpLazyFragment<P extends BasePresenter> extends LazyCommonFragment {

    protected P mPresenter;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        if (this.onCreatePresenter() != null) {
            mPresenter = onCreatePresenter();
        }
    }

    protected abstract P onCreatePresenter();

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        // mPresenter stays null when onCreatePresenter returns null, so this check is needed.
        if (mPresenter != null) {
            mPresenter.unSubscribe();
            mPresenter = null;
        }
    }
}
