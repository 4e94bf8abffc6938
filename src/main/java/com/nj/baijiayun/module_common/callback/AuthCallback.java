/*
 * Reports the outcome of an authorization with its token info, success flag and message.
 */
package com.nj.baijiayun.module_common.callback;

import cn.jiguang.share.android.model.AccessTokenInfo;

public interface AuthCallback {
    void onAuthResult(AccessTokenInfo info, boolean success, String msg);
}
