/*
 * Gives LazyFragment subclasses a shared loading dialog from DialogFactory, plus login redirects
 * and login checks through LoginHelper.
 */
package com.nj.baijiayun.module_common.fragment;

import com.baijiayun.basic.fragment.LazyFragment;
import com.nj.baijiayun.module_common.helper.LoginHelper;
import com.nj.baijiayun.module_common.widget.DialogFactory;

public abstract class LazyCommonFragment extends LazyFragment {
    @Override
    public void showLoadDiaLog(String txt) {
        // Each call dismisses any earlier dialog, then builds a new one and replaces mDiaLog.
        if (null != mDiaLog) {
            mDiaLog.dismiss();
        }
        mDiaLog = DialogFactory.createLoadingDialog(mActivity).setLoadingTxt(txt);
        mDiaLog.show();
    }

    @Override
    public void jumpToLogin() {
        LoginHelper.navigateToLogin();
    }

    @Override
    public void hidLoadDiaLog() {
        // Does nothing until a dialog has been shown. Dismissing keeps the reference, and the next
        // showLoadDiaLog dismisses it again before replacing it.
        if (null == mDiaLog) {
            return;
        }
        mDiaLog.dismiss();
    }

    @Override
    public boolean checkLogin() {
        return LoginHelper.checkLogin();
    }
}
