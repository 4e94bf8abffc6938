// Stand-in for the vendor's network library (com.baijiahulian.common.networkv2): calls are OkHttp
// calls, tagged so that cancelCalls(tag) cancels those made for one owner.
package com.baijiahulian.common.networkv2;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class BJNetRequestManager {
    final OkHttpClient client = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS).build();

    public BJNetCall newPostCall(String url, BJRequestBody body, Map<String, String> headers) {
        return new BJNetCall(this, request(url, headers).post(body.body));
    }

    public BJNetCall newDownloadCall(String url, File target, Map<String, String> headers) {
        return new BJNetCall(this, request(url, headers).get());
    }

    private Request.Builder request(String url, Map<String, String> headers) {
        Request.Builder builder = new Request.Builder().url(url);
        if (headers != null) for (Map.Entry<String, String> h : headers.entrySet()) builder.header(h.getKey(), h.getValue());
        return builder;
    }

    public void cancelCalls(Object tag) {
        for (Call call : client.dispatcher().runningCalls()) if (call.request().tag() == tag) call.cancel();
        for (Call call : client.dispatcher().queuedCalls()) if (call.request().tag() == tag) call.cancel();
    }
}
