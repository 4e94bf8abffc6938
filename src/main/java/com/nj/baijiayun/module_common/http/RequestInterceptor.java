/*
 * An OkHttp interceptor that copies each outgoing request, adds the logged-in user's token as a
 * header, and forces Connection: close before passing it on.
 */
package com.nj.baijiayun.module_common.http;

import com.nj.baijiayun.logger.log.AppLogger;
import com.nj.baijiayun.module_common.bean.UserLoginBean;
import com.nj.baijiayun.module_common.helper.UserManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RequestInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        UserLoginBean bean = UserManager.getInstance().getCurrentUser();
        if (bean == null) {
            AppLogger.e("zywxtoken==>无包头------");
            //未登录情况
        } else {
            AppLogger.e("zywxtoken==> zywx***");
            // The header value is the prefix zywx plus the token, so token abc is sent as zywxabc.
            builder.header("zywxtoken", "zywx" + bean.getUserToken());
        }
        // This is set on every request, logged in or not.
        builder.header("Connection", "close");
        return chain.proceed(builder.build());
    }
}
