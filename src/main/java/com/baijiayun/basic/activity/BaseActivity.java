package com.baijiayun.basic.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.baijiayun.basic.mvp.BaseView;
import com.baijiayun.basic.rxbus.RxBus;
import com.baijiayun.basic.utils.StatusBarUtil;
import com.baijiayun.basic.widget.dialog.IosLoadingDialog;

/**
 * Base screen. Subclasses build their views in initView, attach listeners in registerListener and
 * load data in processLogic; the subclass's onCreate runs them in that order. The loading dialog
 * is kept in mDiaLog; bus registrations of this screen end with it.
 */
public abstract class BaseActivity extends AppCompatActivity implements BaseView {
    protected IosLoadingDialog mDiaLog;
    private boolean front;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (useDefaultImmersive()) {
            StatusBarUtil.setStatusBarColor(this);
        }
    }

    /**
     * Whether the screen gets the app's status bar colour; screens that draw under the status bar
     * return false.
     */
    public boolean useDefaultImmersive() {
        return true;
    }

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void registerListener();

    protected abstract void processLogic(Bundle savedInstanceState);

    @Override
    protected void onResume() {
        super.onResume();
        front = true;
    }

    @Override
    protected void onPause() {
        front = false;
        super.onPause();
    }

    /** Whether this screen is the one in front (resumed). */
    public boolean isFront() {
        return front;
    }

    public <T extends View> T getViewById(int id) {
        return findViewById(id);
    }

    public void onClick(View v) {
    }

    public abstract boolean checkLogin();

    public abstract void showLoadDiaLog(String msg);

    public void hidLoadDiaLog() {
        if (mDiaLog != null && mDiaLog.isShowing()) {
            mDiaLog.dismiss();
        }
    }

    @Override
    public void showLoadV() {
        showLoadDiaLog(null);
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
    public void showToastMsg(String msg) {
        showShortToast(msg);
    }

    public void showToastMsg(int resId) {
        showShortToast(getString(resId));
    }

    public void showShortToast(String msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }

    public void showLongToast(String msg) {
        toast(msg, Toast.LENGTH_LONG);
    }

    private void toast(String msg, int duration) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, duration).show();
        }
    }

    @Override
    protected void onDestroy() {
        hidLoadDiaLog();
        RxBus.getInstanceBus().unSubscribe(this);
        super.onDestroy();
    }
}
