/*
 * Builds an intent for the target class, copies alternating key and value strings into it as
 * extras, and starts it from the given context.
 */
package com.baijiayun.basic.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Starts an activity, optionally with string extras given as key, value, key, value, ...
 */
public class ToActivityUtil {
    private static final ToActivityUtil INSTANCE = new ToActivityUtil();

    public static ToActivityUtil newInsance() {
        return INSTANCE;
    }

    public void toNextActivity(Context context, Class<?> target) {
        toNextActivity(context, target, null);
    }

    public void toNextActivity(Context context, Class<?> target, String[] keyValues) {
        Intent intent = new Intent(context, target);
        if (keyValues != null) {
            // Pairs are read two at a time, and an odd last key has no value and is skipped, so
            // {"id", "7", "from"} adds only id=7.
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                intent.putExtra(keyValues[i], keyValues[i + 1]);
            }
        }
        // Starting an activity from a context that is not an activity, such as the application,
        // needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
