/*
 * Declares the roles for signing in by password, by SMS code or through a third-party account.
 * LoginModel wraps each request in an Observable of BaseResult. LoginPresenter takes the screen's
 * clicks and inputs, and LoginView receives the outcomes: which form to show, when the countdown
 * starts and ends, and the login or oauth results. The SMS_TYPE constants are the scene strings
 * passed as sendCode's type.
 */
package com.baijiayun.zhx.module_public.mvp.contract;

import com.baijiayun.basic.mvp.BaseModel;
import com.baijiayun.basic.mvp.BasePresenter;
import com.baijiayun.basic.mvp.BaseView;
import com.baijiayun.zhx.module_public.bean.LoginBean;
import com.baijiayun.zhx.module_public.bean.SmsCodeBean;
import com.nj.baijiayun.module_common.bean.BaseResult;

import io.reactivex.Observable;

import java.util.Map;

public interface LoginController {
    /**
     * The two login calls and changePwd take their request arguments as string maps, so the caller
     * sets the keys and this interface does not fix them.
     */
    interface LoginModel extends BaseModel {
        String SMS_TYPE_REGISTER = "register";//注册
        String SMS_TYPE_LOGINOAUTHS = "loginOauths";//授权登录
        String SMS_TYPE_LOGIN = "login";//免密登录
        String SMS_TYPE_EDITMOBILE = "editmobile";//修改手机号
        String SMS_TYPE_GETPASSWORD="getpassword";//找回密码

        /**
         * @param mobile 手机号
         * @param type   短信触发的场景，见 SMS_TYPE_*
         */
        Observable<BaseResult<SmsCodeBean>> sendCode(String mobile, String type);

        /**
         * @param args 参数Map集合
         */
        Observable<BaseResult<LoginBean>> OauthsLogin(Map<String, String> args);

        /**
         * @param args 参数Map集合
         */
        Observable<BaseResult<LoginBean>> getLogin(Map<String, String> args);

        /**
         * 重置密码
         *
         * @param args 参数Map集合
         */
        Observable<BaseResult> changePwd(Map<String, String> args);
    }

    /**
     * The view learns which form to show through showPwdLoginView or showCodeLoginView, and gets
     * the current mode as an int through updateLoginType.
     */
    interface LoginView extends BaseView {
        /**
         * 显示密码登录的View
         */
        void showPwdLoginView();

        /**
         * 显示短信验证码登录的View
         */
        void showCodeLoginView();

        /**
         * 更新登录类型
         */
        void updateLoginType(int loginType);

        /**
         * 开始倒计时
         */
        void beginCountDown();

        /**
         * 倒计时结束
         */
        void endCountDown();

        /**
         * 保存用户手机号
         */
        void savePhone(String mobile);

        /**
         * 登录完成回调方法
         */
        void loginFinish(BaseResult<LoginBean> bean);

        /**
         * 跳转到设置密码页面
         */
        void jumpToPasswordPage(String phone, String type);

        /**
         * 开启忘记密码的Activity
         */
        void startForgetActivity();

        /**
         * 第三方授权 失败
         */
        void oauthLoginFails(String messge, int oauth_id, String code, String oauth_type);

        /**
         * 第三方授权 成功
         */
        void oauthLoginSuccess(BaseResult<LoginBean> bean);
    }

    /**
     * Unlike the model's sendCode, this sendCode takes only the mobile, so the implementation
     * picks one of the SMS_TYPE values. changeLoginType takes no argument, so the implementation
     * decides which mode to switch to. The five-argument oauthLogin adds the nickname, avatar and
     * openid fields to the two-argument form.
     */
    abstract class LoginPresenter extends BasePresenter<LoginView, LoginModel> {
        /**
         * 改变登录方式
         */
        public abstract void changeLoginType();

        /**
         * 马上登录点击事件
         */
        public abstract void login(String phone, String pwd);

        /**
         * 忘记密码点击事件
         */
        public abstract void handleForgetClick();


        /**
         * 发送验证码
         */
        public abstract void sendCode(String mobile);

        /**
         * oauth_user_id：第三方用户id
         * oauthType：第三方登录类型
         * nickname 昵称
         * avatar 头像
         * openid 唯一标识
         */
        public abstract void oauthLogin(String oauthUserId, String oauthType, String nickname, String avatar, String openid);


        /**
         * 第三方授权登录
         */
        public abstract void oauthLogin(String oauthUserId, String oauthType);

    }
}
