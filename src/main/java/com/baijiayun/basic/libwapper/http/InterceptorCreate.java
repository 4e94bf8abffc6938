package com.baijiayun.basic.libwapper.http;

import okhttp3.Interceptor;

/**
 * Makes the interceptor that HttpManager puts on its OkHttp client.
 */
public interface InterceptorCreate {
    Interceptor create();
}
