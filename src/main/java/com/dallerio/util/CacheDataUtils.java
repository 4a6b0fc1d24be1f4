/*
 * Process-wide in-memory string cache, keyed by request address plus user id, with the current
 * user id stored beside it. clearCache empties both without creating an instance.
 */
package com.dallerio.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求结果的内存缓存（key为 url + 用户id）
 */
public class CacheDataUtils {
    private static CacheDataUtils instance;
    /**
     * Because this is a HashMap, a repeated key overwrites the older value, and nothing leaves the
     * map except through clearCache.
     */
    private Map<String, String> cacheMap = new HashMap<String, String>();
    private String userId = "";

    private CacheDataUtils() {
    }

    public static synchronized CacheDataUtils getInstance() {
        if (instance == null) {
            instance = new CacheDataUtils();
        }
        return instance;
    }

    /**
     * 清空缓存
     */
    public static synchronized void clearCache() {
        // Does nothing when getInstance was never called.
        if (instance != null) {
            instance.cacheMap.clear();
            instance.userId = "";
        }
    }

    public Map<String, String> getCacheMap() {
        // Returns the live map, so any change a caller makes alters the cache itself.
        return cacheMap;
    }

    public void setCacheMap(String key, String value) {
        cacheMap.put(key, value);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
