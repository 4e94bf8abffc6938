/*
 * Stores and reads string and int values in one shared preferences file named "sp_common" through
 * SharedPrefsUtil, so callers supply only a context and a key. The getters pass their def argument
 * through as the default value.
 */
package com.nj.baijiayun.module_common.helper;

import android.content.Context;

import com.baijiayun.basic.utils.SharedPrefsUtil;

public class CommonPrefs {

    public static void putString(Context context, String key, String value) {
        SharedPrefsUtil.putValue(context, "sp_common", key, value);
    }

    public static String getString(Context context, String key, String def) {
        return SharedPrefsUtil.getValue(context, "sp_common", key, def);
    }

    public static void putInt(Context context, String key, int value) {
        SharedPrefsUtil.putValue(context, "sp_common", key, value);
    }

    public static int getInt(Context context, String key, int def) {
        return SharedPrefsUtil.getValue(context, "sp_common", key, def);
    }
}
