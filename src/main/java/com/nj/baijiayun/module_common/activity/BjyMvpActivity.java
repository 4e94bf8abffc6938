/*
 * MVP base activity that hands its login check and login navigation to LoginHelper, and rebuilds
 * its loading dialog on each request.
 */
package com.nj.baijiayun.module_common.activity;

import com.baijiayun.basic.activity.MvpActivity;
import com.baijiayun.basic.mvp.BasePresenter;
import com.nj.baijiayun.module_common.helper.LoginHelper;
import com.nj.baijiayun.module_common.widget.DialogFactory;

public abstract class BjyMvpActivity<P extends BasePresenter> extends MvpActivity<P> {

    @Override
    public void jumpToLogin() {
        LoginHelper.navigateToLogin();
    }

    @Override
    public boolean checkLogin() {
       // The result is passed through unchanged; any redirect to login is left to LoginHelper.
       return LoginHelper.checkLogin();
    }

    @Override
    public void showLoadDiaLog(String msg) {
        // Builds a new loading dialog on every call and overwrites mDiaLog, dismissing the earlier
        // one first.
        if (mDiaLog != null) {
            mDiaLog.dismiss();
        }
        mDiaLog = DialogFactory.createLoadingDialog(this).setLoadingTxt(msg);
        mDiaLog.show();
    }


}
