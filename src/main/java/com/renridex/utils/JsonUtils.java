/*
 * Converts between JSON text and objects through one Gson instance shared by all callers; Gson is
 * thread-safe, so that instance serves every thread.
 */
package com.renridex.utils;

import com.google.gson.Gson;

/**
 * Des : JSON 与对象互转
 */
public abstract class JsonUtils {

    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
