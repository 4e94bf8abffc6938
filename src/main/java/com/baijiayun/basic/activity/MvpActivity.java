package com.baijiayun.basic.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.baijiayun.basic.mvp.BasePresenter;

/**
 * Base MVP screen: the presenter is made first, then initView, registerListener and processLogic
 * run; the presenter's subscriptions end with the screen.
 */
public abstract class MvpActivity<P extends BasePresenter> extends BaseActivity {
    protected P mPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = onCreatePresenter();
        initView(savedInstanceState);
        registerListener();
        processLogic(savedInstanceState);
    }

    protected abstract P onCreatePresenter();

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.unSubscribe();
        }
        super.onDestroy();
    }
}
