/*
 * Parses JSON text into a given class with one shared Gson, turning empty input and parse errors
 * into null.
 */
package com.dallerio.util;

import android.util.Log;

import com.google.gson.Gson;

/**
 * json解析工具类（Gson）
 */
public class JsonUtils {
    /**
     * Gson is thread-safe, so one instance serves all callers.
     */
    private static final Gson gson = new Gson();

    /**
     * json转为对象
     *
     * @param json
     * @param clazz
     * @return 解析失败时返回null
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            // The literal JSON null also yields null here.
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            Log.e("JsonUtils", "json解析失败：" + e.getMessage());
            return null;
        }
    }
}
