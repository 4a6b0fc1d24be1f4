package com.umeng.socialize;

/**
 * Stand-in for Umeng social share (com.umeng.socialize) PlatformConfig, which no registry here serves.
 * Written from its caller (com.torrerix.sdklibrary.umeng.UmengShare): keeps the share platforms' keys.
 * The stand-in share goes through Android's own share sheet, so the keys are only kept.
 */
public class PlatformConfig {

    static String weixinId, weixinSecret, qqId, qqKey, sinaKey, sinaSecret;

    public static void setWeixin(String id, String secret) {
        weixinId = id;
        weixinSecret = secret;
    }

    public static void setQQZone(String id, String key) {
        qqId = id;
        qqKey = key;
    }

    public static void setSinaWeibo(String key, String secret) {
        sinaKey = key;
        sinaSecret = secret;
    }
}
