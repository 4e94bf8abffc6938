/*
 * Static helpers that send each message to android.util.Log at info, debug or error level under
 * one fixed tag; only log(tag, msg) takes its own tag. Messages pass through String.valueOf, so a
 * null message logs as "null" and does not throw. logError and logException both go through
 * error(Throwable).
 */
package com.nj.baijiayun.logger.core;

import android.util.Log;

/**
 * The app's log: every call goes to android.util.Log under one tag (or the tag given).
 */
public class AppLogger {
    private static final String TAG = "AppLogger";

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void logInfo(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void logDebug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(Throwable throwable) {
        // The throwable as third argument adds its stack trace, and its String.valueOf text
        // becomes the message line.
        Log.e(TAG, String.valueOf(throwable), throwable);
    }

    public static void logError(Throwable throwable) {
        error(throwable);
    }

    public static void logException(Throwable throwable) {
        error(throwable);
    }
}
