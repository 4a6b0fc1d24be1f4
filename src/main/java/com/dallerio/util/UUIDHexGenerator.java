/*
 * Returns a random UUID as 32 lowercase hex characters by dropping its four hyphens.
 */
package com.dallerio.util;

import java.util.UUID;

/**
 * 生成32位16进制的UUID字符串
 */
public class UUIDHexGenerator {

    /**
     * 获取32位UUID（不含"-"）
     */
    public static String getUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
