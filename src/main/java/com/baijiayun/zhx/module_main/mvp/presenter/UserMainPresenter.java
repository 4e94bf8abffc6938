/*
 * Drives the user home screen. initUserData subscribes to UserManager, keeps the latest user in
 * userLoginInfo, and switches the view between the not-logged-in, non-VIP and VIP states.
 * handleLoginClick routes by that stored user, and updateUserInfo edits and saves it, so both
 * depend on the subscription having delivered a user. getUserInfo fetches the profile of the
 * current UserManager user by uid. unSubscribe releases both the network disposables and the
 * UserManager subscription.
 */
package com.baijiayun.zhx.module_main.mvp.presenter;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.zhx.module_main.mvp.contract.UserMainContract;
import com.baijiayun.zhx.module_main.mvp.module.UserMainModel;
import com.nj.baijiayun.logger.core.AppLogger;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.bean.CommonUserBean;
import com.nj.baijiayun.module_common.bean.UserLoginBean;
import com.nj.baijiayun.module_common.helper.UserManager;
import com.nj.baijiayun.module_common.http.BJYNetObserver;
import com.nj.baijiayun.module_common.http.exception.ApiException;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class UserMainPresenter extends UserMainContract.IUserMainPresenter {

    private final UserMainContract.IUserMainView mView;
    /**
     * Null until the first subscription callback. Afterwards it holds a user whose empty flag
     * marks the logged-out state.
     */
    private UserLoginBean userLoginInfo;

    public UserMainPresenter(UserMainContract.IUserMainView mView) {
        this.mView = mView;
        mModel = new UserMainModel();
    }

    @Override
    public void initUserData() {
        // This presenter is the subscriber key, and unSubscribe later passes the same key to
        // unsubscribe. The trailing strings are field names passed along with the subscription.
        UserManager.getInstance().subscribe(this, new Consumer<UserLoginBean>() {
            @Override
            public void accept(UserLoginBean userLoginBean) throws Exception {
                handleUserChange(userLoginBean);
            }

            private void handleUserChange(UserLoginBean userLoginBean) throws Exception {
                AppLogger.log("User Main user info changed ,userInfo is " + (userLoginBean.empty ? "null" : userLoginBean.toString()));
                userLoginInfo = userLoginBean;
                // The empty flag is checked before isVip, so a logged-out user never reaches the
                // VIP branch.
                if (userLoginInfo.empty) {
                    mView.showNoLoginView();
                } else {
                    if (!userLoginInfo.isVip()) {
                        mView.showNoneVipView(userLoginInfo);
                    } else {
                        mView.showVipView(userLoginInfo);
                    }
                }
            }
        }, "isVip", "userAval", "userNiceName");
    }


    @Override
    public void handleLoginClick() {
        // The null check covers clicks made before the first subscription callback has arrived.
        if (userLoginInfo == null || userLoginInfo.empty) {
            mView.jumpToLogin();
            return;
        }
        mView.jumpToUserInfoActivity();
    }

    @Override
    public void updateUserInfo() {
        // Requires userLoginInfo to be set by the subscription. Called before that, it throws a
        // NullPointerException.
        userLoginInfo.setVip(true);
        UserManager.getInstance().saveLoginInfo(userLoginInfo);
    }

    @Override
    public void getUserInfo() {
        UserLoginBean userLoginBean = UserManager.getInstance().getCurrentUser();
        // With no current user, no request is sent and the view is left unchanged.
        if (null == userLoginBean) return;
        Observable<BaseResult<CommonUserBean>> observable = ((UserMainModel) mModel).getUserInfo(userLoginBean.getUid());
        BJYNetObserver observer = new BJYNetObserver<BaseResult<CommonUserBean>>() {

            @Override
            public void onPreRequest() {
                mView.showLoadV();
            }

            @Override
            public void onSuccess(BaseResult<CommonUserBean> result) {
                // Loading is closed in onComplete after a success, or in onFail after a failure.
                mView.dataSuccess(result.getData());
            }

            @Override
            public void onFail(ApiException e) {
                mView.closeLoadV();
                mView.showToastMsg(e.getMessage());
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                addSubscribe(disposable);
            }

            @Override
            public void onComplete() {
                mView.closeLoadV();
            }
        };
        HttpManager.getInstance().commonRequest(observable, observer);
    }

    @Override
    public void unSubscribe() {
        // The network disposables are cleared first, then the UserManager subscription keyed by
        // this presenter is removed.
        super.unSubscribe();
        UserManager.getInstance().unsubscribe(this);
    }
}
