package com.dallerio.util;

/**
 * 具体时间转化成时钟类,例如5,转化为00:05
 *
 */
public class TimeClockUtil {
    /**
     * Seconds under an hour format as mm:ss, and longer times as hh:mm:ss. For example, 125 gives
     * "02:05" and 3725 gives "01:02:05". Each part is padded to two digits only when it is below
     * 10.
     */
    public static String getClockTime (int time) {
        String clockTime;
        if (time < 60) {
            clockTime = "00:" + (time < 10 ? "0" + time : time);
        } else if (time < 60 * 60) {
            int s = time % 60;
            int m = time / 60;
            clockTime = (m < 10 ? "0" + m : m) + ":" + (s < 10 ? "0" + s : s);
        } else {
            int hour = time / 3600;
            int minute = (time - hour * 3600) / 60;
            int second = (time - hour * 3600) - minute * 60;
            clockTime = (hour < 10 ? "0" + hour : hour) + ":" + (minute < 10 ? "0" + minute : minute) + ":" + (second < 10 ? "0" + second : second);
        }
        return clockTime;
    }
}
