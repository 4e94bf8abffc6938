/*
 * Drives one screen that serves four flows, chosen by initPageType and kept in fields that later
 * calls read. handleSendCode requests an SMS code. handleSubmit checks the form inputs for the
 * current page type, then either passes binding to the view or posts a password change through
 * changePassword. Both network calls start the view's countdown in onPreRequest, end it in onFail,
 * and register their subscription with addSubscribe. initPageType must run first: mPageType
 * defaults to 0, which would pick the set-password path.
 */
package com.baijiayun.zhx.module_public.mvp.presenter;

import android.text.TextUtils;

import com.baijiayun.basic.libwapper.http.HttpManager;
import com.baijiayun.zhx.module_public.bean.SmsCodeBean;
import com.baijiayun.zhx.module_public.mvp.contract.LoginController;
import com.baijiayun.zhx.module_public.mvp.contract.PasswordSettingsContract;
import com.baijiayun.zhx.module_public.mvp.model.LoginModel;
import com.baijiayun.zhx.module_public.mvp.model.PasswordSettingsModel;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.http.BJYNetObserver;
import com.nj.baijiayun.module_common.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;

public class PasswordSettingsPresenter extends PasswordSettingsContract.PasswordSettingsPresenter {
    /**
     * Set by initPageType; chooses the SMS code type in handleSendCode and the validation branch
     * in handleSubmit.
     */
    private int mPageType;
    /**
     * This and mThirdType are only passed on to the view's bindPhone when the page type is 1.
     */
    private String mOpenId;
    private String mThirdType;
    /**
     * This and mCode hold the phone and code given at init; they replace the form values only for
     * page type 3.
     */
    private String mPhone;
    private String mCode;
    /**
     * Supplies both the sendCode and changePwd requests used below.
     */
    private final LoginController.LoginModel mLoginModel;

    public PasswordSettingsPresenter(PasswordSettingsContract.IPasswordSettingsView view) {
        this.mView = view;
        mModel = new PasswordSettingsModel();
        mLoginModel = new LoginModel();
    }

    @Override
    public void initPageType(int pageType, String code, String phone, String openId, String thirdType) {
        mPageType = pageType;
        mCode = code;
        mPhone = phone;
        mOpenId = openId;
        mThirdType = thirdType;
        // 0: set password, 1: bind phone, 2: find password, 3: first-time password
        switch (pageType) {
            case 1:
                mView.showBindPhoneView();
                break;
            case 0:
                mView.showSetPwdView();
                break;
            case 2:
                mView.showFindPwdView();
                break;
            case 3:
                mView.showSetPwdViewFirst();
                break;
            // Any other page type shows no view, and handleSubmit will then do nothing either.
            default:
                break;
        }
    }

    @Override
    public void handleSendCode(String phone) {
        // Only the bind-phone page (type 1) asks for a "loginOauths" code; every other type asks
        // for "login".
        String type = mPageType == 1 ? "loginOauths" : "login";
        HttpManager.getInstance().commonRequest(mLoginModel.sendCode(phone, type),new BJYNetObserver(){

            @Override
            public void onSubscribe(Disposable d) {
                addSubscribe(d);
            }

            @Override
            public void onSuccess(Object baseResult) {
                showSendCodeResult((BaseResult) baseResult);
            }

            public void showSendCodeResult(BaseResult<SmsCodeBean> result) {
                mView.showToastMsg(result.getMsg());
            }

            @Override
            public void onFail(ApiException e) {
                // Ending the countdown on failure lets the user ask for a new code right away.
                mView.endCountDown();
                mView.showToastMsg(e.getMessage());
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onPreRequest() {
                mView.beginCountDown();
            }
        });

    }

    @Override
    public void handleSubmit(String phone, String code, String pwd, String confirmPwd) {
        switch (mPageType) {
            case 1:
                // Binding needs phone, code and password; confirmPwd is not checked on this page.
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code) || TextUtils.isEmpty(pwd)) {
                    mView.showPasswordAndCodeEmptyToast();
                    return;
                }
                mView.bindPhone(pwd, phone, code, mOpenId, mThirdType);
                break;
            case 0:
            case 2:
                // Types 0 and 2 check only password and code; the form phone is sent as given,
                // even if empty.
                if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(code)) {
                    mView.showPasswordAndCodeEmptyToast();
                    return;
                }
                changePassword(pwd, phone, code);
                break;
            case 3:
                // For example, pwd "abc" with confirmPwd "abd" passes this check, then fails the
                // equality check below, so no request is made.
                if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(confirmPwd)) {
                    mView.showPasswordEmptyToast();
                    return;
                }
                if (!pwd.equals(confirmPwd)) {
                    mView.showPasswordNotEqualsToast();
                    return;
                }
                // Uses the phone and code stored at init rather than the form arguments.
                changePassword(pwd, mPhone, mCode);
                break;
            default:
                break;
        }
    }


    private void changePassword(String pass, String mobile, String code) {
        // Builds the form body under the keys user_pass, mobile and sms_code.
        HashMap<String, String> map = new HashMap<>();
        map.put("user_pass", pass);
        map.put("mobile", mobile);
        map.put("sms_code", code);
        HttpManager.getInstance().commonRequest(mLoginModel.changePwd(map),new BJYNetObserver(){

            @Override
            public void onSubscribe(Disposable d) {
                addSubscribe(d);
            }

            @Override
            public void onSuccess(Object baseResult) {
                showChangePasswordResult((BaseResult) baseResult);
            }

            public void showChangePasswordResult(BaseResult result) {
                mView.showToastMsg(result.getMsg());
                // Success shows the server message, then calls finishWork on the view.
                mView.finishWork();
            }

            @Override
            public void onFail(ApiException e) {
                // Same view callbacks as handleSendCode, so a failed change also resets the
                // countdown.
                mView.endCountDown();
                mView.showToastMsg(e.getMessage());
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onPreRequest() {
                mView.beginCountDown();
            }
        });


    }


}
