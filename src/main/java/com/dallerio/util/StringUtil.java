/*
 * Null-tolerant checks on strings, from strict to loose, plus a helper that maps null to an empty
 * string.
 */
package com.dallerio.util;

/**
 * 字符串工具类
 */
public class StringUtil {

    /**
     * 为null或长度为0
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 不为null且长度不为0
     */
    public static boolean notEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * 为null或只有空白字符
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * 为null、只有空白字符或为"null"
     */
    public static boolean empty(String str) {
        // Reached only when the string is non-null and has visible text, so trim() is fine here; "
        // NULL " counts as empty because the trimmed text is compared ignoring case.
        return isBlank(str) || "null".equalsIgnoreCase(str.trim());
    }

    /**
     * null转为空字符串
     */
    public static String doEmpty(String str) {
        return str == null ? "" : str;
    }
}
