/*
 * Checked exception for a failure to connect a session, carrying either a message or a cause.
 */
package com.baijiayun.bjyrtcsdk.Exceptions;

public class SessionConnectException extends Exception {
    public SessionConnectException(String message) {
        super(message);
    }

    public SessionConnectException(Throwable cause) {
        super(cause);
    }
}
