/*
 * Converts objects to JSON and back with one shared Gson instance.
 */
package com.baijiayun.basic.utils;

import com.google.gson.Gson;

/**
 * JSON to and from objects with one Gson.
 */
public class GsonUtils {
    private static final GsonUtils INSTANCE = new GsonUtils();
    /**
     * Built once with default settings and reused for every call.
     */
    private final Gson mGson = new Gson();

    public static GsonUtils newInstance() {
        return INSTANCE;
    }

    public String GsonToString(Object object) {
        return mGson.toJson(object);
    }

    public <T> T getBean(String json, Class<T> cls) {
        return mGson.fromJson(json, cls);
    }

    public <T> T parseJson(String json, Class<T> cls) {
        // Same as getBean.
        return getBean(json, cls);
    }
}
