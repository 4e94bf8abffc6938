/*
 * An error code with a message; the one-argument forms look the message up from a few known
 * negative codes.
 */
package com.baijiayun.livecore.context;

public class LPError {
    private final long code;
    private final String message;

    public LPError(long code, String message) {
        this.code = code;
        this.message = message;
    }

    public LPError(long code) {
        this(code, messageOf(code));
    }

    public static LPError getNewError(long code) {
        return new LPError(code);
    }

    /**
     * Any other code gets a generic text; for example, code 7 gives "error 7".
     */
    private static String messageOf(long code) {
        if (code == -20) return "超出最大上麦人数";
        if (code == -22) return "已禁止举手";
        if (code == -28) return "仅老师或助教可操作";
        if (code == -29) return "状态未改变";
        return "error " + code;
    }

    public long getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
