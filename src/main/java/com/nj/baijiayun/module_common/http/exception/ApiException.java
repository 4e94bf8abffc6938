/*
 * Runtime exception carrying a numeric error code and two texts: the original detail, and an
 * optional display message that getMessage prefers once it is set.
 */
package com.nj.baijiayun.module_common.http.exception;

import com.nj.baijiayun.logger.log.AppLogger;
import com.nj.baijiayun.module_common.bean.BaseResult;

/**
 * 自定义错误
 */

public class ApiException extends RuntimeException {
    private int errorCode;
    public String originMessage;//原始异常信息
    public String message;//自定义异常信息

    public ApiException(int errorCode, String detailMessage) {
        super(detailMessage);
        this.errorCode = errorCode;
        originMessage = detailMessage;
    }

    /**
     * No detail is passed to the superclass here, so the server text lives only in originMessage.
     */
    public ApiException(BaseResult result) {
        this.errorCode = result.getStatus();
        this.originMessage = result.getMsg();
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String getMessage() {
        // Code 201 always returns the original text, even when a display message was set.
        if (message == null || errorCode == 201) {
            return originMessage;
        }
        AppLogger.e(originMessage);
        return message;
    }
}
