package com.nj.baijiayun.module_common.fragment;

import com.baijiayun.basic.fragment.WebViewFragment;
import com.nj.baijiayun.module_common.helper.LoginHelper;
import com.nj.baijiayun.module_common.widget.DialogFactory;

/**
 * Web view fragment wired to the module's loading dialog and LoginHelper.
 */
public class CommonWebViewFragment extends WebViewFragment {

    /**
     * A fragment showing the page at this URL, or this HTML text.
     */
    public static CommonWebViewFragment newInstcace(String content) {
        CommonWebViewFragment fragment = new CommonWebViewFragment();
        fragment.setArguments(args(content));
        return fragment;
    }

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
        // Returns quietly when no loading dialog was shown.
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
