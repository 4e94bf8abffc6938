// Stand-in for the vendor network library's request body (com.baijiahulian.common.networkv2): an
// OkHttp form body.
package com.baijiahulian.common.networkv2;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class BJRequestBody {
    final RequestBody body;

    private BJRequestBody(RequestBody body) {
        this.body = body;
    }

    public static BJRequestBody createWithFormEncode(Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> p : params.entrySet()) builder.add(p.getKey(), p.getValue() == null ? "" : p.getValue());
        return new BJRequestBody(builder.build());
    }
}
