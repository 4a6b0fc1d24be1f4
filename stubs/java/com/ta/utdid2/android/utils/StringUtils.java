package com.ta.utdid2.android.utils;

/**
 * Stand-in for the UTDID SDK's (com.ta.utdid2) android.utils.StringUtils, which no registry here serves.
 * Written from its caller (com.dallerio.util.chartutil.PicassoUtil).
 */
public class StringUtils {

    /**
     * null或长度为0
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
