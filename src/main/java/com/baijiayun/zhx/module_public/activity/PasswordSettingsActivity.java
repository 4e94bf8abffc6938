/*
 * Serves one screen for four password and phone flows: setting a first password, setting a
 * password with phone verification, binding a phone, and recovering a password. processLogic hands
 * the intent's type, code, phone, openid and third-party type to the presenter's initPageType. The
 * view callbacks let the presenter switch which fields show, report rejected input as toasts, and
 * start or stop the send-code countdown. CountDownHandler counts the send button's label down once
 * a second. bindPhone returns the entered fields to the starting activity as a result, and
 * finishWork stops any countdown before closing.
 */
package com.baijiayun.zhx.module_public.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baijiayun.basic.utils.PhoneUtils;
import com.baijiayun.basic.widget.TopBarView;
import com.baijiayun.zhx.module_public.R;
import com.baijiayun.zhx.module_public.mvp.contract.PasswordSettingsContract;
import com.baijiayun.zhx.module_public.mvp.presenter.PasswordSettingsPresenter;
import com.nj.baijiayun.logger.core.AppLogger;
import com.nj.baijiayun.module_common.activity.BjyMvpActivity;

import java.lang.ref.WeakReference;

/**
 * 设置密码
 */
@Route(path = "/public/password")
public class PasswordSettingsActivity extends BjyMvpActivity<PasswordSettingsContract.PasswordSettingsPresenter> implements PasswordSettingsContract.IPasswordSettingsView {


    public static final String INTENT_EXTRA_TYPE = "type"; //打开本页的目的区分  首次，绑定手机，找回密码
    /**
     * Keys for the code, phone, openid and third-party type extras read in processLogic; bindPhone
     * reuses the first three for its result.
     */
    public static final String INTENT_EXTRA_CODE = "code";
    public static final String INTENT_EXTRA_PHONE = "phone";
    public static final String INTENT_EXTRA_OPENID = "openid";
    public static final String INTENT_EXTRA_THIRD_TYPE = "thirdtype";

    private EditText mPhoneEdit, mCodeEdit, mPwdEdit, mPwdConfirmEdit;
    private TextView mSendCodeTxt, mSubmitTxt;
    private TopBarView mTopBarView;
    /**
     * Created on the first beginCountDown; its messages are removed in finishWork and onDestroy,
     * and finishWork also clears the field.
     */
    private CountDownHandler mCountDownHandler;
    private View mPhoneBottomView;
    private TextView mPwdDescTxt;
    private LinearLayout mPhoneLayout;

    @Override
    protected PasswordSettingsContract.PasswordSettingsPresenter onCreatePresenter() {
        return new PasswordSettingsPresenter(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.public_activity_password_settings);
        mTopBarView = getViewById(R.id.topbarview);
        mPhoneEdit = getViewById(R.id.phone_edit);
        mCodeEdit = getViewById(R.id.code_edit);
        mPwdEdit = getViewById(R.id.pwd_edit);
        mSendCodeTxt = getViewById(R.id.send_code_txt);
        mPhoneBottomView = getViewById(R.id.phone_bottom_view);
        mPhoneLayout = getViewById(R.id.phone_layout);
        mPwdConfirmEdit = getViewById(R.id.pwd_confirm_edit);
        mSubmitTxt = getViewById(R.id.submit_txt);
        mPwdDescTxt = getViewById(R.id.pwd_desc_txt);
    }

    @Override
    protected void registerListener() {
        mPhoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The underline under the phone row is disabled while the phone field has focus
                // and enabled otherwise.
                mPhoneBottomView.setEnabled(!hasFocus);
            }
        });

        mSubmitTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All four fields are read and trimmed even when hidden in the current mode;
                // checking them is left to handleSubmit.
                String phoneNum = mPhoneEdit.getText().toString().trim();
                String code = mCodeEdit.getText().toString().trim();
                String pwd = mPwdEdit.getText().toString().trim();
                String rePwd = mPwdConfirmEdit.getText().toString().trim();
                mPresenter.handleSubmit(phoneNum, code, pwd, rePwd);
            }
        });

        mSendCodeTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = mPhoneEdit.getText().toString().trim();
                // Emptiness is checked before format, so each case gets its own toast and no
                // request is made.
                if (TextUtils.isEmpty(phone)) {
                    showToastMsg("手机号不能为空");
                    return;
                }

                if (!PhoneUtils.newInstance().isMobileNO(phone)) {
                    showToastMsg("手机号不正确");
                    return;
                }
                // The button is not disabled here; that happens in beginCountDown.
                mPresenter.handleSendCode(phone);
            }
        });

        mTopBarView.setListener(new TopBarView.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String tag) {
                // 2: left button, 3: right button
                if (action == 2) {
                    onBackPressed();
                } else if (action == 3) {
                    finish();
                }
            }
        });

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // A missing type extra defaults to 0; missing string extras arrive as null.
        mPresenter.initPageType(getIntent().getIntExtra(INTENT_EXTRA_TYPE, 0), getIntent().getStringExtra(INTENT_EXTRA_CODE), getIntent().getStringExtra(INTENT_EXTRA_PHONE), getIntent().getStringExtra(INTENT_EXTRA_OPENID), getIntent().getStringExtra(INTENT_EXTRA_THIRD_TYPE));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing queued ticks keeps the handler from touching the label after the activity is
        // gone.
        if (null != mCountDownHandler) {
            mCountDownHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void showSetPwdViewFirst() {
        // First-time mode hides the phone and code input, leaving the password and its
        // confirmation.
        mPhoneLayout.setVisibility(View.GONE);
        mPhoneBottomView.setVisibility(View.GONE);
        mCodeEdit.setVisibility(View.GONE);
        mPwdEdit.setVisibility(View.VISIBLE);
        mPwdConfirmEdit.setVisibility(View.VISIBLE);
        mPwdEdit.setHint(getString(R.string.public_set_password));
        mSubmitTxt.setText(getString(R.string.common_submit));
        mTopBarView.getRightTextView();
        mTopBarView.getCenterTextView().setText(R.string.public_set_pwd);
    }

    @Override
    public void showSetPwdView() {
        // Unlike first-time mode, phone and code are shown, the confirm field is hidden and the
        // password description appears.
        mPhoneLayout.setVisibility(View.VISIBLE);
        mPhoneBottomView.setVisibility(View.VISIBLE);
        mCodeEdit.setVisibility(View.VISIBLE);
        mPwdEdit.setVisibility(View.VISIBLE);
        mPwdConfirmEdit.setVisibility(View.GONE);
        mPwdEdit.setHint(getString(R.string.public_set_password));
        mSubmitTxt.setText(getString(R.string.common_submit));
        mPwdDescTxt.setVisibility(View.VISIBLE);
        mTopBarView.getCenterTextView().setText(R.string.public_set_pwd);
    }

    @Override
    public void finishWork() {
        // Dropping the handler as well as its messages means a later beginCountDown builds a new
        // one.
        if (null != mCountDownHandler) {
            mCountDownHandler.removeCallbacksAndMessages(null);
            mCountDownHandler = null;
        }
        finish();
    }

    @Override
    public void showBindPhoneView() {
        mPhoneLayout.setVisibility(View.VISIBLE);
        mPhoneBottomView.setVisibility(View.VISIBLE);
        mCodeEdit.setVisibility(View.VISIBLE);
        mPwdEdit.setVisibility(View.VISIBLE);
        mPwdConfirmEdit.setVisibility(View.GONE);
        // Bind mode keeps the current password hint and only relabels the submit button and the
        // title.
        mSubmitTxt.setText(getString(R.string.common_confirm));
        mTopBarView.getCenterTextView().setText(R.string.public_bind_phone);
    }

    @Override
    public void showFindPwdView() {
        mPhoneLayout.setVisibility(View.VISIBLE);
        mPhoneBottomView.setVisibility(View.VISIBLE);
        mPwdEdit.setHint(getString(R.string.public_input_pwd));
        mCodeEdit.setVisibility(View.VISIBLE);
        mPwdEdit.setVisibility(View.VISIBLE);
        mPwdConfirmEdit.setVisibility(View.GONE);
        mTopBarView.getCenterTextView().setText(R.string.public_find_phone);
        mSubmitTxt.setText(getString(R.string.common_finish));
    }

    @Override
    public void beginCountDown() {
        // The button stays disabled until the countdown ends or endCountDown runs. The first call
        // creates the handler, which starts ticking at once. Later calls restart it only if the
        // previous run has finished or was stopped.
        mSendCodeTxt.setEnabled(false);
        if (null == mCountDownHandler) {
            mCountDownHandler = new CountDownHandler(60, mSendCodeTxt);
        } else {
            mCountDownHandler.restart();
        }
    }

    @Override
    public void endCountDown() {
        // Only a running countdown is flagged stopped; the button is restored at once, and the
        // next queued tick then ends the chain without rescheduling.
        if (null != mCountDownHandler && !mCountDownHandler.stopped) {
            mCountDownHandler.stop();
        }
        mSendCodeTxt.setEnabled(true);
        mSendCodeTxt.setText(getString(R.string.common_sendcode));
    }

    @Override
    public void showPasswordEmptyToast() {
        showShortToast(getString(R.string.public_pwd_empty));
    }

    @Override
    public void showPasswordNotEqualsToast() {
        showShortToast(getString(R.string.public_pwd_not_equals_empty));
    }

    @Override
    public void showPasswordAndCodeEmptyToast() {
        showShortToast(getString(R.string.public_pwd_code_empty));
    }

    @Override
    public void bindPhone(String pwd, String phone, String code, String openId, String thirdType) {
        Intent intent = new Intent();
        intent.putExtra(INTENT_EXTRA_PHONE, phone);
        intent.putExtra(INTENT_EXTRA_CODE, code);
        intent.putExtra(INTENT_EXTRA_OPENID, openId);
        intent.putExtra("thirtype", thirdType);
        intent.putExtra("user_pass", pwd);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Countdown driven by self-posted messages with what code 11 on the Looper of the thread that
     * creates it; the stopped flag lets endCountDown halt it without removing messages.
     */
    private static class CountDownHandler extends Handler {

        /**
         * Set by stop(), checked on each tick, cleared by restart().
         */
        private boolean stopped = false;
        private int currentCount;
        private int startCount;

        /**
         * Held weakly, so the pending messages do not keep the label strongly reachable.
         */
        private WeakReference<TextView> viewRef;

        public CountDownHandler(int count, TextView view) {
            super();
            viewRef = new WeakReference<>(view);
            startCount = count;
            currentCount = startCount;
            // The first tick is posted at once, so a count of 60 shows 59 immediately and 0 about
            // 59 seconds later; the tick after that re-enables the label.
            sendEmptyMessage(11);
        }

        public void restart() {
            // A finished run (currentCount is then -1) or a stopped one can restart; a tick still
            // queued from the stopped run is dropped. It restarts from startCount + 1, so with 60
            // the label shows 60 down to 0 and the button returns after about 61 seconds.
            if (currentCount <= 0 || stopped) {
                removeMessages(11);
                stopped = false;
                currentCount = startCount + 1;
                sendEmptyMessage(11);
            }
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 11) {
                TextView view = viewRef.get();
                // Post-decrement: the check uses the old value and the label shows the new one, so
                // a finished run leaves currentCount at -1, which restart() accepts.
                if (currentCount-- > 0) {
                    // A stopped run posts no further tick, ending the chain here.
                    if (!stopped) {
                        // Text is only updated while the label is visible; ticks keep being
                        // scheduled either way.
                        if (null != view && view.getVisibility() == View.VISIBLE) {
                            view.setText(String.valueOf(currentCount));
                        }
                        AppLogger.debug("send message currentCount " + currentCount);
                        sendEmptyMessageDelayed(11, 1000);
                    }
                } else {
                    // When the count is used up, the label is re-enabled and reset to the
                    // send-code text.
                    view.setEnabled(true);
                    view.setText(view.getContext().getString(R.string.common_sendcode));
                }
            }
        }

        public void stop() {
            // Only sets the flag; a queued tick still arrives but then schedules no more.
            stopped = true;
        }
    }
}
