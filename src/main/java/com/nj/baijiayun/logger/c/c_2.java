package com.nj.baijiayun.logger.c;

import com.nj.baijiayun.logger.core.AppLogger;

/**
 * The log under the short name some callers use: a(tag, msg) logs with a tag, b(msg) logs.
 */
public class c_2 {
    public static void a(String tag, String msg) {
        AppLogger.log(tag, msg);
    }

    public static void b(String msg) {
        AppLogger.log(msg);
    }
}
