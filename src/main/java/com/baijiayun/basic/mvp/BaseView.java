package com.baijiayun.basic.mvp;

/**
 * What every presenter may ask of its screen: a loading dialog, a toast and the login page.
 */
public interface BaseView {
    void showLoadV();

    void showLoadV(String msg);

    void closeLoadV();

    void showToastMsg(String msg);

    void jumpToLogin();
}
