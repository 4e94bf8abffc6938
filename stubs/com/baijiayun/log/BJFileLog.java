// Stand-in for the player SDK's file log (com.baijiayun.log.BJFileLog): lines go to the Android log
// between start and stop, tagged by the calling class.
package com.baijiayun.log;

import android.content.Context;
import android.util.Log;

public class BJFileLog {
    private static volatile boolean started;

    public static void start(Context context) {
        started = true;
    }

    public static void stop() {
        started = false;
    }

    public static void d(Class<?> cls, String msg) {
        if (started) Log.d(cls.getSimpleName(), msg);
    }

    public static void e(Class<?> cls, String msg) {
        if (started) Log.e(cls.getSimpleName(), msg);
    }
}
