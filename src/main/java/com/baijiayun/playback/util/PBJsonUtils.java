/*
 * Shared Gson instance with helpers to parse text into a class and to write an object as a JSON
 * string or JsonObject.
 */
package com.baijiayun.playback.util;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class PBJsonUtils {
    public static final Gson gson = new Gson();

    public static <T> T parseString(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    public static JsonObject toJsonObject(Object object) {
        return gson.toJsonTree(object).getAsJsonObject();
    }

    public static String toString(Object object) {
        return gson.toJson(object);
    }
}
