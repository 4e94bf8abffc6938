package com.baijiayun.basic.mvp;

/**
 * A screen that switches between loading, no network, empty, error and its content.
 */
public interface MultiStateView extends BaseView {
    void showLoadView();

    void showNoNetWork();

    void showNoData();

    void showErrorData();
}
