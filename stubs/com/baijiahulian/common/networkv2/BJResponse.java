// Stand-in for the vendor network library's response (com.baijiahulian.common.networkv2): wraps
// the OkHttp response.
package com.baijiahulian.common.networkv2;

import java.io.IOException;

import okhttp3.Response;

public class BJResponse {
    private final Response response;

    BJResponse(Response response) {
        this.response = response;
    }

    public boolean isSuccessful() {
        return response.isSuccessful();
    }

    public int code() {
        return response.code();
    }

    public String message() {
        return response.message();
    }

    public Response getResponse() {
        return response;
    }

    public String getResponseString() throws IOException {
        return response.body() == null ? "" : response.body().string();
    }
}
