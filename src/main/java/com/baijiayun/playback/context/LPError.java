/*
 * Unchecked error carrying a numeric code. The cause form takes its message from the cause, or no
 * message when the cause is null.
 */
package com.baijiayun.playback.context;

public class LPError extends RuntimeException {
    private final int code;

    public LPError(int code, String message) {
        super(message);
        this.code = code;
    }

    public LPError(int code, Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
