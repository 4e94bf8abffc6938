/*
 * Error codes, each paired with a readable message; getErrorByRemoteNum maps a numeric code back
 * to its constant.
 */
package com.baijiayun.bjyrtcsdk.Common;

/**
 * The SDK's errors; those numbered 50xxx can also come from the signalling server.
 */
public enum Errors {
    E11002(11002, "Camera switch failed"),
    E11003(11003, "Camera error"),
    E11004(11004, "No camera found"),
    E11009(11009, "No permission to capture the screen"),
    E20004(20004, "Publish failed or timed out"),
    E50000(50000, "Bad signalling message"),
    E50002(50002, "Cannot connect to the signalling server"),
    E50005(50005, "Peer already subscribed"),
    E50006(50006, "Peer has not published"),
    E50098(50098, "Unknown signalling message type"),
    E50099(50099, "Signalling server error");

    public final int code;
    public final String message;

    Errors(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static Errors getErrorByRemoteNum(int code) {
        // Linear search over all constants: 50005 gives E50005, while a code that no constant
        // carries, such as 12345, gives null.
        for (Errors error : values()) if (error.code == code) return error;
        return null;
    }
}
