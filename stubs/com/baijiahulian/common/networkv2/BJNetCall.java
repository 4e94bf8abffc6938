// Stand-in for the vendor network library's call (com.baijiahulian.common.networkv2): one OkHttp
// request, run on the caller's thread.
package com.baijiahulian.common.networkv2;

import java.io.IOException;

import okhttp3.Request;

public class BJNetCall {
    private final BJNetRequestManager manager;
    private final Request.Builder request;

    BJNetCall(BJNetRequestManager manager, Request.Builder request) {
        this.manager = manager;
        this.request = request;
    }

    public BJResponse executeSync(Object tag) throws IOException {
        return new BJResponse(manager.client.newCall(request.tag(tag).build()).execute());
    }
}
