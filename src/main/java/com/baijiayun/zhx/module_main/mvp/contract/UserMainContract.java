/*
 * Contract for the user profile screen: the presenter initialises login data, fetches and updates
 * user info and handles login clicks, while the view switches between no-login, VIP and non-VIP
 * displays and can jump to login or user info.
 */
package com.baijiayun.zhx.module_main.mvp.contract;

import com.baijiayun.basic.mvp.BasePresenter;
import com.baijiayun.basic.mvp.BaseView;
import com.nj.baijiayun.module_common.bean.CommonUserBean;
import com.nj.baijiayun.module_common.bean.UserLoginBean;

/**
 * 用户主页契约
 */

public interface UserMainContract {

    interface IUserMainView extends BaseView {
        void showNoLoginView();

        void dataSuccess(CommonUserBean data);
        void showVipView(UserLoginBean userLoginBean);
        void showNoneVipView(UserLoginBean userLoginBean);
        /**
         * The override means BaseView already declares jumpToLogin, and this redeclaration keeps
         * it listed with the view's other navigation method.
         */
        @Override
        void jumpToLogin();
        void jumpToUserInfoActivity();
    }

    /**
     * Extends raw BasePresenter with no view or model type arguments, so this contract binds
     * neither type.
     */
    abstract class IUserMainPresenter extends BasePresenter {

        public abstract void updateUserInfo();

        /**
         * 获取用户信息
         */
        public abstract void getUserInfo();

        /**
         * 初始化用户登录数据
         */
        public abstract void initUserData();

        /**
         * 处理用户登录按钮点击
         */
        public abstract void handleLoginClick();
    }
}
