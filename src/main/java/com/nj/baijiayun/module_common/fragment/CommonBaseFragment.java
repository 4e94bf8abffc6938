package com.nj.baijiayun.module_common.fragment;

import android.view.View;

import com.baijiayun.basic.fragment.BaseFragment;
import com.nj.baijiayun.module_common.helper.LoginHelper;
import com.nj.baijiayun.module_common.widget.DialogFactory;

public abstract class CommonBaseFragment extends BaseFragment
        implements View.OnClickListener {

    @Override
    public void showLoadDiaLog(String txt) {
        // A new loading dialog is built on each call and replaces mDiaLog; any earlier
        // one is dismissed first.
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
        // Returns quietly when no loading dialog was shown.
        if (null == mDiaLog) {
            return;
        }
        mDiaLog.dismiss();
    }
}
