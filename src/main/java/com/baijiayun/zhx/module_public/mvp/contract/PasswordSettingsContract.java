/*
 * Declares the roles for a password settings screen that can also bind a phone. initPageType sets
 * up the presenter with a type and oauth details, and the presenter then receives handleSendCode
 * and handleSubmit. The view has one show call per form, countdown callbacks, finishWork and three
 * toast callbacks for password and code input.
 */
package com.baijiayun.zhx.module_public.mvp.contract;

import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.BasePresenter;
import com.baijiayun.basic.mvp.BaseView;

public interface PasswordSettingsContract {
    interface IPasswordSettingsView extends BaseView {
        void showSetPwdView();

        void showFindPwdView();

        void showSetPwdViewFirst();

        void showBindPhoneView();

        void bindPhone(String phone, String pwd, String bindMobileToken, String uid, String nickName);

        void beginCountDown();

        void endCountDown();

        void finishWork();

        void showPasswordNotEqualsToast();

        void showPasswordEmptyToast();

        void showPasswordAndCodeEmptyToast();
    }

    interface IPasswordSettingsModel extends BaseModel {

    }

    /**
     * handleSubmit takes the password twice, as pwd and repeatedPwd, and the view declares a
     * separate toast for the case where they differ.
     */
    abstract class PasswordSettingsPresenter extends BasePresenter<IPasswordSettingsView, IPasswordSettingsModel> {
        public abstract void initPageType(int type, String oauth_user_id, String nickname, String bindMobile_token, String openid);

        public abstract void handleSendCode(String phone);

        /***
         * @param phone         手机号
         * @param code          验证码
         * @param pwd           密码
         * @param repeatedPwd   确认密码
         */
        public abstract void handleSubmit(String phone, String code, String pwd, String repeatedPwd);
    }
}
