/*
 * Emptiness checks for strings in which whitespace-only text and the word null in any case count
 * as empty, so " NULL " is empty.
 */
package com.dallerio.util;

/**
 * 判空工具类（null、空字符串、"null"都视为空）
 */
public class NaNN {

    /**
     * 是否为空
     */
    public static boolean isNull(String str) {
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }

    /**
     * 是否不为空
     */
    public static boolean isNotNull(String str) {
        return !isNull(str);
    }
}
