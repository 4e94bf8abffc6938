/*
 * Turns any throwable from a request into an ApiException whose getMessage returns a short display
 * text, while the raw exception text stays in originMessage. An ApiException passed in is returned
 * unchanged, such as the one the response converter throws for a non-200 status, so it keeps its
 * server code and message.
 */
package com.nj.baijiayun.module_common.http.exception;

import android.net.ParseException;

import retrofit2.HttpException;
import com.google.gson.JsonParseException;

import java.net.ConnectException;

import org.json.JSONException;

/**
 * Maps any throwable to an ApiException with a fixed code: 1003 for HttpException, 1001 for parse errors,
 * 1002 when the connection fails, 1000 for anything else.
 */
public class ApiErrorHelper {
    /**
     * 通用异常统一处理
     */
    public static ApiException handleCommonError(Throwable throwable) {
        // Every throwable is printed before mapping, including one that is passed through as it
        // is.
        throwable.printStackTrace();
        ApiException ex;
        if (throwable instanceof HttpException) {
            HttpException e = (HttpException) throwable;
            // The HTTP exception's own message becomes originMessage, and the fixed text below is
            // what getMessage shows.
            ex = new ApiException(1003, e.message());
            ex.message = "网络错误";
        } else if (throwable instanceof JsonParseException
                || throwable instanceof JSONException
                || throwable instanceof ParseException) {
            // gson后的解析错误
            ex = new ApiException(1001, throwable.getMessage());
            ex.message = "解析错误";
        } else if (throwable instanceof ConnectException) {
            // 连接不上服务器
            ex = new ApiException(1002, throwable.getMessage());
            ex.message = "连接失败";
        } else if (throwable instanceof ApiException) {
            // No new wrapper is made, so the existing code, originMessage and message are all
            // kept.
            ex = (ApiException) throwable;
        } else {
            ex = new ApiException(1000, throwable.getMessage());
            ex.message = "未知错误";
        }
        return ex;
    }
}
