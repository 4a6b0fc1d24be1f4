/*
 * Formats millisecond timestamps with SimpleDateFormat, using the device's default time zone and
 * locale; both fixed-pattern helpers go through formatTime.
 */
package com.dallerio.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间工具类
 */
public class TimeUtils {

    /**
     * 当前时间（毫秒）
     */
    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * 按指定格式格式化时间
     *
     * @param timeInMillis 毫秒
     * @param dateFormat   格式
     * @return
     */
    public static String formatTime(long timeInMillis, SimpleDateFormat dateFormat) {
        // The timestamp is wrapped in a Date and formatted as it is, so 0 gives the epoch in local
        // time.
        return dateFormat.format(new Date(timeInMillis));
    }

    /**
     * 格式化为年月日，例如 2017-05-01
     */
    public static String formatymd(long timeInMillis) {
        // A new formatter is built on every call, so no SimpleDateFormat instance is shared
        // between threads.
        return formatTime(timeInMillis, new SimpleDateFormat("yyyy-MM-dd"));
    }

    /**
     * 格式化为24小时制的时分，例如 13:05
     */
    public static String format24ClockTime(long timeInMillis) {
        return formatTime(timeInMillis, new SimpleDateFormat("HH:mm"));
    }
}
