/*
 * Reads and writes string and int values in app-private preference files chosen by name. Each call
 * looks the file up again through sp, and writes go through apply, so they are queued in memory at
 * once and saved to disk later.
 */
package com.baijiayun.basic.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values in named SharedPreferences files: putValue/getValue(context, file, key, value).
 */
public class SharedPrefsUtil {

    private static SharedPreferences sp(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void putValue(Context context, String name, String key, String value) {
        sp(context, name).edit().putString(key, value).apply();
    }

    public static void putValue(Context context, String name, String key, int value) {
        sp(context, name).edit().putInt(key, value).apply();
    }

    public static String getValue(Context context, String name, String key, String defValue) {
        // Reading a key with the wrong type's getter throws a ClassCastException instead of giving
        // the default, for example getInt on a key stored by the String putValue.
        return sp(context, name).getString(key, defValue);
    }

    public static int getValue(Context context, String name, String key, int defValue) {
        return sp(context, name).getInt(key, defValue);
    }

    public static void clearName(Context context, String name) {
        sp(context, name).edit().clear().apply();
    }
}
