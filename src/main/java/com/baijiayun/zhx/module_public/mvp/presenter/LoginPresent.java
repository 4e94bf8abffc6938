/*
 * Drives the login screen. It tracks whether the user is in password mode or SMS-code mode, builds
 * the request maps for phone login, sending a code and openid login, and sends them through
 * HttpManager using the model's observables. Each observer hands its Disposable to addSubscribe
 * and switches the view's loading state; errors are shown as toasts. A successful phone login or
 * openid login goes through loginSuccess, which saves the user in UserManager, posts an RxBus
 * event and tells the view to finish. mCurrentLoginType is shared state: changeLoginType flips it,
 * and login and handleForgetClick read it to decide what to send or do.
 */
package com.baijiayun.zhx.module_public.mvp.presenter;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.basic.rxbus.RxBus;
import com.baijiayun.basic.utils.AppUtils;
import com.baijiayun.basic.utils.PhoneUtils;
import com.baijiayun.zhx.module_public.bean.LoginBean;
import com.baijiayun.zhx.module_public.bean.SmsCodeBean;
import com.baijiayun.zhx.module_public.mvp.contract.LoginController;
import com.baijiayun.zhx.module_public.mvp.model.LoginModel;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.bean.UserLoginBean;
import com.nj.baijiayun.module_common.helper.UserManager;
import com.nj.baijiayun.module_common.http.BJYNetObserver;
import com.nj.baijiayun.module_common.http.exception.ApiException;
import com.nj.baijiayun.module_common.taskbean.RxMessageBean;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class LoginPresent extends LoginController.LoginPresenter {

    /**
     * These are the two values mCurrentLoginType can take, and changeLoginType passes the current
     * one to the view through updateLoginType.
     */
    private final static int LOGIN_TYPE_PWD = 0;
    private final static int LOGIN_TYPE_CODE = 1;

    /**
     * Starts in password mode. Only changeLoginType changes it, and login reads it to decide
     * whether its second argument is a password or an SMS code.
     */
    private int mCurrentLoginType = LOGIN_TYPE_PWD;//默认

    public LoginPresent(LoginController.LoginView mView) {
        this.mView = mView;
        this.mModel = new LoginModel();
    }

    @Override
    public void oauthLogin(String type, String openId) {
        // Delegates to the five-argument overload with a null SMS code, mobile and password, so
        // the request carries only openid, type and device_type.
        oauthLogin(null, null, openId, type, null);
    }

    @Override
    public void changeLoginType() {
        // Toggles between the two modes and switches the view to the matching layout before
        // updateLoginType gets the new value. For example, from password mode (0) it shows the
        // code view and reports 1.
        if (mCurrentLoginType == LOGIN_TYPE_PWD) {
            mCurrentLoginType = LOGIN_TYPE_CODE;
            mView.showCodeLoginView();
        } else {
            mView.showPwdLoginView();
            mCurrentLoginType = LOGIN_TYPE_PWD;
        }
        mView.updateLoginType(mCurrentLoginType);
    }

    @Override
    public void login(final String mobile, final String password) {
        // The device id is read through PhoneUtils from the app context and sent as device_id,
        // together with a fixed device_type.
        String deviceId = PhoneUtils.newInstance().getIMEI(AppUtils.getContext());
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        // In password mode the second argument is sent as user_pass. In code mode it is sent as
        // sms_code and user_pass gets a fixed placeholder, so the request always carries
        // user_pass.
        if (mCurrentLoginType == LOGIN_TYPE_PWD) {
            map.put("user_pass", password);
        } else {
            map.put("user_pass", "000000");
            map.put("sms_code", password);
        }
        map.put("device_id", deviceId);
        map.put("device_type", "4");
        HttpManager.getInstance().commonRequest(((LoginController.LoginModel) mModel).getLogin(map),
                new BJYNetObserver<BaseResult<LoginBean>>() {
                    @Override
                    public void onPreRequest() {
                        mView.showLoadV();
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Gives the request's Disposable to the base presenter through
                        // addSubscribe.
                        addSubscribe(disposable);
                    }

                    @Override
                    public void onSuccess(BaseResult<LoginBean> data) {
                        // The phone number is saved first, whether or not the user is new.
                        mView.savePhone(mobile);
                        // A new user (is_new_user == 1) is also sent to the password page with the
                        // entered value and the mobile. loginSuccess still runs afterwards, so the
                        // login is stored in both cases.
                        if (data.getData().getIs_new_user() == 1) {//1：新用户
                            mView.jumpToPasswordPage(password, mobile);
                        }
                        loginSuccess(data);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        // Loading is closed both here and in onComplete, so the view opened in
                        // onPreRequest is closed whichever of the two runs.
                        mView.closeLoadV();
                        mView.showToastMsg(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        mView.closeLoadV();
                    }
                });
    }

    /**
     * Shared by phone login and openid login. It saves the user first, then posts an RxBus message
     * with code 3302 and no payload, then lets the view finish, so the saved login is already in
     * place when the message goes out.
     */
    private void loginSuccess(BaseResult<LoginBean> data) {
        saveData(data);
        RxBus.getInstanceBus().post(new RxMessageBean(3302, null, null));

        mView.loginFinish(data);
    }

    @Override
    public void sendCode(String mobile) {
        // Requests an SMS code with the fixed purpose "login". The countdown starts in
        // onPreRequest, before any response, and is ended only in onFail.
        HttpManager.getInstance().commonRequest(((LoginController.LoginModel) mModel).sendCode(mobile, "login"),
                new BJYNetObserver<BaseResult<SmsCodeBean>>() {
                    @Override
                    public void onPreRequest() {
                        mView.beginCountDown();
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addSubscribe(disposable);
                    }

                    @Override
                    public void onSuccess(BaseResult<SmsCodeBean> data) {
                        // On success the server's message is shown as a toast and the countdown
                        // keeps running.
                        mView.showToastMsg(data.getMsg());
                    }

                    @Override
                    public void onFail(ApiException e) {
                        mView.endCountDown();
                        mView.showToastMsg(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void oauthLogin(String smsCode, String mobile, final String openId, final String type, String password) {
        Map<String, String> map = new HashMap<>();
        map.put("openid", openId);
        map.put("type", type);
        if (smsCode != null) {
            map.put("sms_code", smsCode);
        }
        if (mobile != null) {
            map.put("mobile", mobile);
        }
        map.put("device_type", "1");
        if (password != null) {
            map.put("user_pass", password);
        }
        HttpManager.getInstance().commonRequest(((LoginController.LoginModel) mModel).OauthsLogin(map),
                new BJYNetObserver<BaseResult<LoginBean>>() {
                    @Override
                    public void onPreRequest() {
                        mView.showLoadV("验证中...");
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addSubscribe(disposable);
                    }

                    @Override
                    public void onSuccess(BaseResult<LoginBean> data) {
                        // Loading is closed here, before loginSuccess, because onComplete in this
                        // observer does nothing.
                        mView.closeLoadV();
                        loginSuccess(data);
                    }

                    @Override
                    public void onFail(ApiException e) {
                        mView.closeLoadV();
                        // For error code 210, the message and code go back to the view through
                        // oauthLoginFails, along with openId and type. Any other error is only
                        // shown as a toast.
                        if (e.getErrorCode() == 210) {
                            mView.oauthLoginFails(e.getMessage(), e.getErrorCode(), openId, type);
                        } else {
                            mView.showToastMsg(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void handleForgetClick() {
        // The forgot-password screen opens only in password mode; in code mode the click is
        // ignored.
        if (mCurrentLoginType == LOGIN_TYPE_PWD) {
            mView.startForgetActivity();
        }
    }

    /**
     * Copies the LoginBean into a UserLoginBean and saves it through UserManager. Numeric id, sex
     * and status are stored as strings, and vip is true only when is_vip equals 1.
     */
    private void saveData(BaseResult<LoginBean> data) {

        LoginBean loginBean = data.getData();
        UserLoginBean userLoginBean = new UserLoginBean();
        userLoginBean.setUid(loginBean.getId() + "");
        userLoginBean.setUserAval(loginBean.getAvatar());
        userLoginBean.setUserBri(loginBean.getBirthday());
        userLoginBean.setUserPhone(loginBean.getMobile());
        userLoginBean.setUserSex(loginBean.getSex() + "");
        userLoginBean.setUserToken(loginBean.getRemember_token());
        userLoginBean.setUserAcc(loginBean.getStatus() + "");
        userLoginBean.setUserNiceName(loginBean.getUser_nickname());
        userLoginBean.setVip(loginBean.getIs_vip() == 1);
        userLoginBean.setUserExt(loginBean.getSignature());
        userLoginBean.setUserPwd(loginBean.getId() + "");
        UserManager.getInstance().saveLoginInfo(userLoginBean);
    }
}
