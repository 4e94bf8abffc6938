/*
 * Runs the login screen, which offers phone plus password, phone plus SMS code, and QQ or WeChat
 * authorization. Button handlers check the input and then call the presenter, which answers
 * through the LoginView callbacks: the mode switches, the countdown start and stop, loginFinish
 * and oauthLoginFails. A QQ or WeChat authorization result is posted to LoginHandler with a 500 ms
 * delay, and the handler closes the loading dialog and passes the openid to the presenter. A
 * successful login posts RxLoginBean events, registers the user id as the JPush and Umeng alias,
 * sets the login cookies and finishes the activity.
 */
package com.baijiayun.zhx.module_public.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import cn.jiguang.share.android.model.AccessTokenInfo;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.basic.rxbus.RxBus;
import com.baijiayun.basic.utils.PhoneUtils;
import com.baijiayun.basic.utils.SharedPrefsUtil;
import com.baijiayun.basic.utils.StatusBarUtil;
import com.baijiayun.zhx.module_public.R;
import com.baijiayun.zhx.module_public.bean.LoginBean;
import com.baijiayun.zhx.module_public.helper.TextSpanHelper;
import com.baijiayun.zhx.module_public.mvp.contract.LoginController;
import com.baijiayun.zhx.module_public.mvp.presenter.LoginPresent;
import com.nj.baijiayun.logger.log.AppLogger;
import com.nj.baijiayun.module_common.activity.BjyMvpActivity;
import com.nj.baijiayun.module_common.bean.BaseResult;
import com.nj.baijiayun.module_common.callback.AuthCallback;
import com.nj.baijiayun.module_common.api2.SharePlatform;
import com.nj.baijiayun.module_common.helper.CookieHelper;
import com.nj.baijiayun.module_common.helper.ShareHelper;
import com.nj.baijiayun.module_common.taskbean.RxLoginBean;
import com.umeng.message.UTrack;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.Set;

/**
 * 登录页面
 */
@Route(path = "/public/LoginActivity")
public class LoginActivity extends BjyMvpActivity<LoginPresent> implements LoginController.LoginView {

    private ImageView back;
    private TextView mLoginTypeChangeTxt, mForgetPwdTxt;
    private View mPhoneBottomView;
    private EditText phoneNum, passWord;
    private TextView mLoginTxt, mSendCodeTxt;
    private CheckBox mProtocolCb;
    private TextView mProtocolTv;
    /**
     * Set to true just before QQ authorization and cleared by the first callback, so only one QQ
     * result per click is handled.
     */
    private boolean qqLogin;
    private LinearLayout mLoginWXLayout, mLoginQQLayout;
    private ImageView mPwdImg;

    /**
     * Read from the "isAgainLogin" intent extra. When it is true, the saved phone number is filled
     * in and loginFinish posts RxLoginBean(99) instead of opening the main screen.
     */
    private boolean isAgainLogin = false;
    /**
     * Intent extra keys used both when starting PasswordSettingsActivity and when reading its
     * result in onActivityResult.
     */
    public static final String RES_TLE_PHONE = "phone";
    public static final String RES_TLE_CODE = "code";
    public static final String RES_THIRD_PWD = "user_pass";
    public static final String RES_OPEN_ID = "openid";
    public static final String RES_THIRD_TYPE = "thirtype";
    /**
     * Message codes for LoginHandler. The same value is turned into the type string for
     * presenter.oauthLogin, so WeChat sends "1" and QQ sends "2".
     */
    public static final int WX_LOGIN = 1;
    public static final int QQ_LOGIN = 2; // qq登录
    /**
     * Posts the delayed OAuth messages. It holds the activity only through a weak reference.
     */
    private Handler handler = new LoginHandler(this);
    /**
     * Request code for the phone-binding screen started from oauthLoginFails; onActivityResult
     * checks it.
     */
    private static final int REQ_BIND_PHONE = 0x21;
    /**
     * Created on the first beginCountDown and reused after that through restart().
     */
    private CountDownHandler mCountDownHandler = null;

    @Override
    protected LoginPresent onCreatePresenter() {
        return new LoginPresent(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.public_activity_login);
        StatusBarUtil.setStatusBarColor(this);
        back = getViewById(R.id.iv_back);
        phoneNum = getViewById(R.id.et_phonenum);
        passWord = getViewById(R.id.et_password);
        mPhoneBottomView = getViewById(R.id.phone_bottom_view);
        mProtocolCb = getViewById(R.id.cb_protocol);
        mProtocolTv = getViewById(R.id.tv_protocol);
        mLoginTxt = getViewById(R.id.login_txt);
        mForgetPwdTxt = getViewById(R.id.forget_pwd_txt);
        mLoginTypeChangeTxt = getViewById(R.id.login_type_change_txt);
        mLoginQQLayout = getViewById(R.id.login_qq_ll);
        mLoginWXLayout = getViewById(R.id.login_wx_ll);
        mSendCodeTxt = getViewById(R.id.send_code_txt);
        mPwdImg = getViewById(R.id.pwd_img);

        mSendCodeTxt.setTextColor(getResources().getColorStateList(R.color.public_code_color));
        // The screen always starts in password mode; the presenter switches modes later.
        showPwdLoginView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the subscription made with registerRxBus in registerListener.
        RxBus.getInstanceBus().unSubscribe(this);
    }

    @Override
    protected void registerListener() {

        // Type 1002 closes this screen. loginFinish posts 1002 itself, so any other subscribed
        // LoginActivity instance also closes when a login succeeds.
        RxBus.getInstanceBus().registerRxBus(this, RxLoginBean.class, new Consumer<RxLoginBean>() {
            @Override
            public void accept(RxLoginBean rxLoginBean) throws Exception {
                onLoginBean(rxLoginBean);
            }

            public void onLoginBean(RxLoginBean rxLoginBean) throws Exception {
                if (rxLoginBean.getLoginType() == 1002) {
                    finish();
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mLoginTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same field holds the password or, in code mode, the SMS code. The checks run
                // in order (empty, phone format, agreement checkbox), and each one stops the login
                // on failure.
                String phone = phoneNum.getText().toString().trim();
                String pwd = passWord.getText().toString().trim();
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(pwd)) {
                    showToastMsg("手机号或密码不能为空");
                    return;
                }
                if (!PhoneUtils.newInstance().isMobileNO(phone)) {
                    showToastMsg("手机号不正确");
                    return;
                }

                if (!checkAgreePass()) {
                    return;
                }
                mPresenter.login(phone, pwd);
            }
        });

        mLoginQQLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the loading dialog before authorizing. The failure branch of the callback
                // or LoginHandler closes it later.
                showLoadV();
                qqLogin = true;
                qqLogin();

            }
        });
        mLoginWXLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadV();
                // Unlike the QQ path, this callback has no guard flag, so every callback it
                // receives is acted on.
                ShareHelper.getInstance().authorize(SharePlatform.WX, new AuthCallback() {
                    @Override
                    public void onAuthResult(final AccessTokenInfo info, boolean isSuccess, String err) {
                        if (isSuccess) {
                            //微信授权成功
                            Message msg = new Message();
                            msg.what = WX_LOGIN;
                            msg.obj = info.getOpenid();
                            // The openid goes to LoginHandler after 500 ms instead of going
                            // straight to the presenter.
                            handler.sendMessageDelayed(msg, 500L);

                        } else {
                            closeLoadV();
                            showToastMsg(err);
                        }

                    }
                });

            }
        });
        mLoginTypeChangeTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter decides the new mode and calls showPwdLoginView or
                // showCodeLoginView.
                mPresenter.changeLoginType();
            }
        });
        phoneNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The line under the phone field is disabled while the field has focus and enabled
                // when it loses focus.
                mPhoneBottomView.setEnabled(!hasFocus);
            }
        });

        mSendCodeTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneNum.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToastMsg("手机号不能为空");
                    return;
                }
                if (!PhoneUtils.newInstance().isMobileNO(phone)) {
                    showToastMsg("手机号不正确");
                    return;
                }
                if (!checkAgreePass()) {
                    return;
                }

                // Checked the same way as login apart from the password. The presenter then drives
                // the button through beginCountDown and endCountDown.
                mPresenter.sendCode(phone);
            }
        });

        mForgetPwdTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.handleForgetClick();
            }
        });

        // Makes the register-protocol keyword in the agreement text clickable, with an underline
        // and the main colour. The second call adds the privacy-protocol span to the same
        // SpannableString, and the text is set only after both spans are in place.
        SpannableString spannableString = TextSpanHelper.matcherSearchKeyWord(getString(R.string.public_login_protocol), getString(R.string.public_login_register_protocol), new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ProtocolActivity.openActivity(LoginActivity.this, "https://live.edu-platform.example/register-msg.htm ", "用户注册协议");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(LoginActivity.this, R.color.main_bg));
                ds.setUnderlineText(true);
            }
        });

        TextSpanHelper.matcherSearchKeyWord(spannableString, getString(R.string.public_login_protocol), getString(R.string.public_login_protect_protocol), new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ProtocolActivity.openActivity(LoginActivity.this, "https://live.edu-platform.example/private-msg.htm", "隐私保护协议");
            }
        }, new ForegroundColorSpan(ContextCompat.getColor(this, R.color.main_bg)));
        // ClickableSpan needs LinkMovementMethod, or taps on the protocol links do nothing.
        mProtocolTv.setMovementMethod(LinkMovementMethod.getInstance());
        mProtocolTv.setText(spannableString);
    }

    private void qqLogin() {
        //调用授权,获取授权后的相关信息
        ShareHelper.getInstance().authorize(SharePlatform.QQ, new AuthCallback() {
            @Override
            public void onAuthResult(final AccessTokenInfo info, boolean isSuccess, String err) {
                // Ignores any callback that arrives after the first one for this click, or after
                // the flag was cleared.
                if (qqLogin) {
                    qqLogin = false;
                    if (isSuccess) {
                        AppLogger.log("授权的QQ" + info.getOpenid() + "-----");
                        Message msg = new Message();
                        msg.what = QQ_LOGIN;
                        msg.obj = info.getOpenid();
                        handler.sendMessageDelayed(msg, 500L);
                    } else {
                        closeLoadV();
                        showToastMsg(err);
                    }
                }

            }
        });

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // On a re-login, the phone number saved by savePhone ("userLogin"/"tel") is put back in
        // the field. The default is an empty field.
        isAgainLogin = getIntent().getBooleanExtra("isAgainLogin", false);
        if (isAgainLogin) {
            String phone = SharedPrefsUtil.getValue(this, "userLogin", "tel", "");
            phoneNum.setText(phone);
        }
    }

    @Override
    public void showToastMsg(String msg) {
        showLongToast(msg);
    }

    @Override
    public void showLoadV(String msg) {
        showLoadDiaLog(msg);
    }

    @Override
    public void closeLoadV() {
        hidLoadDiaLog();
    }

    @Override
    public void loginFinish(BaseResult<LoginBean> bean) {

        // A re-login only posts event 99. A first login opens the main screen. Both paths then
        // post 1002 and finish.
        if (isAgainLogin) {
            RxBus.getInstanceBus().post(new RxLoginBean(99));
        } else {
            ARouter.getInstance().build("/main/mainlayout").navigation();

        }
        RxBus.getInstanceBus().post(new RxLoginBean(1002));


        // Uses bean.getData() directly, so a successful result must carry a LoginBean.
        saveJPushTags(bean.getData());

        CookieHelper.setLoginCookies(this);
        finish();
    }

    private void saveJPushTags(LoginBean loginBean) {
        // The numeric user id, as a string, becomes the alias for both JPush and Umeng.
        String tag = String.valueOf(loginBean.getId());

        ShareHelper.getInstance().setJPushAlias(this, tag, new TagAliasCallback() {
            @Override
            public void gotResult(int code, String alias, Set<String> tags) {
                // Only a result code of 0 is logged. Other codes are ignored.
                if (code == 0)
                    AppLogger.log("zhangsan JPushTag = " + alias + " JPushCode = " + code);
            }
        });
        ShareHelper.getInstance().setUmengAlias(this, tag, new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean b, String s) {
                AppLogger.log("zhangsan UmengPush  s = " + s + " UmengPush  b = " + b);
            }
        });
    }

    @Override
    public void oauthLoginSuccess(BaseResult<LoginBean> bean) {
        loginFinish(bean);
    }

    @Override
    public void oauthLoginFails(String msg, int errcode, String openid, String thirtype) {
        // Error 210 opens PasswordSettingsActivity in type 1 with the openid and platform, to bind
        // a phone number. Its result comes back to onActivityResult. Other error codes get no
        // handling here.
        if (errcode == 210) {
            Intent intent = new Intent(this, PasswordSettingsActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra(RES_OPEN_ID, openid);
            intent.putExtra("thirdtype", thirtype);
            startActivityForResult(intent, REQ_BIND_PHONE);
        }
    }

    /**
     * Intentionally empty; the mode is changed through showPwdLoginView and showCodeLoginView
     * instead.
     */
    @Override
    public void updateLoginType(int type) {

    }

    @Override
    public void showPwdLoginView() {
        // Password mode hides the send-code button, masks the input and limits it to 20
        // characters. It also clears the field so text from the other mode does not stay.
        mSendCodeTxt.setVisibility(View.GONE);
        passWord.setHint(R.string.public_input_pwd);
        passWord.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passWord.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        mLoginTypeChangeTxt.setText(getString(R.string.public_code_login));
        mForgetPwdTxt.setText(R.string.public_forgetpsd);
        passWord.setText("");
        mPwdImg.setImageResource(R.drawable.public_login_password);
    }

    @Override
    public void showCodeLoginView() {
        // Code mode shows the send-code button and switches the field to digits only, at most 6.
        mSendCodeTxt.setVisibility(View.VISIBLE);
        passWord.setHint(R.string.public_inputcode);
        passWord.setInputType(InputType.TYPE_CLASS_NUMBER);
        passWord.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        mLoginTypeChangeTxt.setText(getString(R.string.public_pwd_login));
        passWord.setText("");
        mForgetPwdTxt.setText(R.string.public_login_tip);
        mPwdImg.setImageResource(R.drawable.public_login_code);
    }

    @Override
    public void beginCountDown() {
        // The first call builds a CountDownHandler, and its constructor starts ticking at once.
        // Later calls go through restart(), which does nothing while an earlier countdown is still
        // running.
        mSendCodeTxt.setEnabled(false);
        if (mCountDownHandler == null) {
            mCountDownHandler = new CountDownHandler(60, mSendCodeTxt);
        } else {
            mCountDownHandler.restart();
        }

    }

    @Override
    public void endCountDown() {
        // stop() only sets the flags. The tick already queued still runs, takes the finishing
        // branch and resets the button a second time.
        if (mCountDownHandler != null && !mCountDownHandler.stopped) {
            mCountDownHandler.stop();
        }
        mSendCodeTxt.setEnabled(true);
        mSendCodeTxt.setText(getString(R.string.common_sendcode));
    }

    @Override
    public void jumpToPasswordPage(String code, String phone) {
        Intent intent = new Intent(this, PasswordSettingsActivity.class);
        // Type 3 sends the verified SMS code and phone number on to the password page.
        intent.putExtra("type", 3);
        intent.putExtra(RES_TLE_CODE, code);
        intent.putExtra(RES_TLE_PHONE, phone);
        startActivity(intent);
    }

    @Override
    public void savePhone(String phone) {
        SharedPrefsUtil.putValue(LoginActivity.this, "userLogin", "tel", phone);
    }

    @Override
    public boolean useDefaultImmersive() {
        return false;
    }

    @Override
    public void startForgetActivity() {
        Intent intent = new Intent(this, PasswordSettingsActivity.class);
        // Type 2 opens PasswordSettingsActivity for a forgotten password, with no other extras.
        intent.putExtra("type", 2);
        startActivity(intent);
    }

    /**
     * 第三方登录
     *
     * @param type    登录类型(微信登录还是QQ登录)
     * @param openid  授权得到的openid
     */
    private void oauthLogin(final String type, final String openid) {
        // Called only from LoginHandler, after the delayed authorization message arrives.
        mPresenter.oauthLogin(type, openid);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result from the binding screen is handled. Its extras, read by the
        // RES_* keys, go to the five-argument oauthLogin, and data must not be null here.
        if (requestCode == REQ_BIND_PHONE && resultCode == RESULT_OK) {
            mPresenter.oauthLogin(data.getStringExtra(RES_TLE_CODE), data.getStringExtra(RES_TLE_PHONE), data.getStringExtra(RES_OPEN_ID), data.getStringExtra(RES_THIRD_TYPE), data.getStringExtra(RES_THIRD_PWD));
        }
    }

    private boolean isAgree() {
        return mProtocolCb.isChecked();
    }


    /**
     * Both phone login and send-code call this before reaching the presenter. It shows a long
     * Toast and returns false if the agreement box is unchecked.
     */
    public boolean checkAgreePass() {
        if (!isAgree()) {
            Toast.makeText(this, "你需要同意用户注册协议和隐私保护协议", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * 发送验证码按钮的倒计时
     */
    private static class CountDownHandler extends Handler {
        /**
         * A weak reference, so queued ticks do not keep the button's view alive. Ticks stop once
         * it is collected.
         */
        private WeakReference<TextView> textRef;
        private int totalCount;
        private int remainingCount;
        private boolean stopped = false;

        /**
         * Sends the first tick at once. With count 60, the first tick shows 59, the last shows 0,
         * and the tick after that restores the send-code text, so the run takes about 60 seconds.
         */
        public CountDownHandler(int count, TextView textView) {
            textRef = new WeakReference<>(textView);
            totalCount = count;
            remainingCount = totalCount;
            sendEmptyMessage(11);
        }

        public void restart() {
            // Only restarts after the previous run has ended or been stopped. Starting from
            // totalCount + 1 (61) makes the first tick show 60 instead of 59.
            if (remainingCount <= 0) {
                stopped = false;
                remainingCount = totalCount + 1;
                sendEmptyMessage(11);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 11) {
                TextView textView = textRef.get();
                if (textView == null) {
                    return;
                }
                // Post-decrement: the check uses the old value and the display uses the new one.
                // When 0 or stopped, the count falls to -1 or lower, which still lets restart()
                // pass its <= 0 check.
                if (remainingCount-- > 0 && !stopped) {
                    // The number is shown only while the button is visible. The countdown keeps
                    // running in password mode, where the button is hidden.
                    if (textView != null && textView.getVisibility() == View.VISIBLE) {
                        textView.setText(String.valueOf(remainingCount));
                    }
                    AppLogger.log("send message currentCount " + remainingCount);
                    sendEmptyMessageDelayed(11, 1000);
                } else {
                    // Finishing branch: enables the button again and restores its label.
                    textView.setEnabled(true);
                    textView.setText(textView.getContext().getString(R.string.common_sendcode));
                }
            }
        }

        public void stop() {
            // Setting remainingCount to 0 makes the next queued tick take the finishing branch
            // even if stopped is cleared by a restart() before it runs.
            stopped = true;
            remainingCount = 0;
        }
    }

    /**
     * Turns delayed OAuth messages into presenter calls. It holds the activity weakly, so a
     * message that arrives after the activity has been collected is dropped.
     */
    public static class LoginHandler extends Handler {
        private final WeakReference<LoginActivity> activity;

        public LoginHandler(LoginActivity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == QQ_LOGIN || msg.what == WX_LOGIN) {
                LoginActivity loginActivity = activity.get();
                if (loginActivity != null) {
                    loginActivity.closeLoadV();
                    // msg.what becomes the platform type string ("1" WeChat, "2" QQ), and msg.obj
                    // carries the openid set by the authorization callback.
                    loginActivity.oauthLogin(String.valueOf(msg.what), msg.obj.toString());
                }
            }
        }
    }
}
