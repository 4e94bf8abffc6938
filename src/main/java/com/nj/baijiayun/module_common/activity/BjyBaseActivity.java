/*
 * Base activity that runs its setup hooks in a fixed order on creation, gates actions on a
 * logged-in user and shows a loading dialog. checkLogin reads the current user from UserManager
 * and, when there is none, routes to the login screen through ARouter before returning false.
 */
package com.nj.baijiayun.module_common.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baijiayun.basic.activity.BaseActivity;
import com.nj.baijiayun.module_common.helper.UserManager;
import com.nj.baijiayun.module_common.widget.DialogFactory;

@Keep
public abstract class BjyBaseActivity extends BaseActivity implements View.OnClickListener {


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclass hooks run in this order: views first, then listeners, then processLogic, with
        // the same saved state passed where a hook takes one.
        initView(savedInstanceState);
        registerListener();
        processLogic(savedInstanceState);
    }

    @Override
    public void jumpToLogin() {
        // The isAgainLogin flag is passed as true on every call.
        ARouter.getInstance()
                .build("/public/LoginActivity")
                .withBoolean("isAgainLogin", true)
                .navigation();
    }

    @Override
    public boolean checkLogin() {
        if (UserManager.getInstance().getCurrentUser() == null) {
            jumpToLogin();
            return false;
        }
        return true;
    }

    @Override
    public void showLoadDiaLog(String msg) {
        // Builds a new dialog on every call and replaces the mDiaLog reference, dismissing the
        // earlier one first.
        if (mDiaLog != null) {
            mDiaLog.dismiss();
        }
        mDiaLog = DialogFactory.createLoadingDialog(this).setLoadingTxt(msg);
        mDiaLog.show();
    }
}
