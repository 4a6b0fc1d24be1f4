/*
 * Builds an OkHttp disk cache in a HttpCache folder under the application's cache directory. Each
 * call creates a new Cache object over that folder.
 */
package com.dallerio.okhttp;

import com.dallerio.application.SystemApplcation;

import java.io.File;

import okhttp3.Cache;

/**
 *获取cache
 */

public class Httpcache {
    public static final Cache getHttpCache() {
        File httpCacheDirectory = new File(SystemApplcation.getInstance().getCacheDir().getAbsolutePath(), "HttpCache");
        // 10 * 1024 * 1024 = 10,485,760 bytes, the most the cache may hold.
        int cacheSize = 10 * 1024 * 1024;
        Cache cache = new Cache(httpCacheDirectory, cacheSize);
        return cache;
    }
}
