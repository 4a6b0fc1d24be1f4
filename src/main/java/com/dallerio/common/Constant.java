/*
 * Holds app-wide constants, most of them read once from PropertiesUtil when the class initializes.
 * It also provides lookups that map a web-service name to its URL and its namespace.
 * getServerWsUrl and getServerNs each build a fresh one-entry map on every call, so only "basic"
 * resolves and any other name gives null.
 */
package com.dallerio.common;

import com.dallerio.util.PropertiesUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 常量定义
 */

public class Constant {
   public static final String DEVICE_TYPE = "android";
    public static final int PAGE_SIZE = 10;
    public static final int httpReadTimeOut = 20000;
    public static final int httpConnectedTimeOut = 3000;

    /**
     * Every PropertiesUtil-backed field is fixed when the class loads, so changing the properties
     * afterwards does not change these values.
     */
    public static final String AREA_API_FILE_ADDRESS = PropertiesUtil.getProperty("AREA_API_FILE_ADDRESS");
    public static final String AREA_API_INTERFACE_ADDRESS = PropertiesUtil.getProperty("AREA_API_INTERFACE_ADDRESS");
    public static final String REGISTER_URL = PropertiesUtil.getProperty("REGISTER_URL");

    public static final String AREA_API_SERVER_ROOT = PropertiesUtil.getProperty("AREA_API_SERVER_ROOT");
    public static final String BASE_SERVER_ROOT = PropertiesUtil.getProperty("BASE_SERVER_ROOT");
    /**
     * 数据上传接口地址
     */
    public static final String BASE_INTERFACE_ADDRESS = PropertiesUtil.getProperty("BASE_INTERFACE_ADDRESS");
    /**
    * 0、信任证书的单向验证 1、提供证书的单项验证 2、配合Nginx，双向验证
    */
    public static final int HTTPS_SSL_WAY =  PropertiesUtil.getIntegerProperty("HTTPS_SSL_WAY",0);

    // 微信分享
    public static final String WECHAT_SHARE_APPID = PropertiesUtil
            .getProperty("WECHAT_SHARE_APPID");
    public static final String WECHAT_SHARE_APP_SECRET = PropertiesUtil
            .getProperty("WECHAT_SHARE_APP_SECRET");

    // 手机QQ 分享
    public static final String QQ_SHARE_APPID = PropertiesUtil
            .getProperty("QQ_SHARE_APPID");
    public static final String QQ_SHARE_APP_SECRET = PropertiesUtil
            .getProperty("QQ_SHARE_APP_SECRET");

    // 微博分享
    public static final String WEIBO_SHARE_APPID = PropertiesUtil
            .getProperty("WEIBO_SHARE_APPID");
    public static final String WEIBO_SHARE_APP_SECRET = PropertiesUtil
            .getProperty("WEIBO_SHARE_APP_SECRET");
    /**
     * webService参数的key
     */
    public static final String SERVER_URL = PropertiesUtil.getProperty("SERVER_URL");
    /**
     * Must stay below SERVER_URL: static fields initialize in textual order, and a simple-name
     * forward reference would not compile. The prefix is SERVER_URL followed directly by the
     * SERVICE_URL property.
     */
    public static final String SERVER_WEBSERVICE_URL_PREFIX = SERVER_URL
            + PropertiesUtil.getProperty("SERVICE_URL");

    /**
     * 获取WebService服务器地址 根据WebService的服务器名无获得WebService服务器URL名
     *
     * @param serverName
     * @return
     */
    public static String getServerWsUrl(String serverName) {
        // The map is rebuilt on each call, so the SERVER_WS_URL property lookup also repeats each
        // time.
        return putServerWsUrl().get(serverName);
    }

    /**
     * 获取WebService服务器名 根据WebService的服务器名无获得WebService的命名空间
     *
     * @param serverName
     * @return
     */
    public static String getServerNs(String serverName) {
        return putServerNameSpace().get(serverName);
    }

    private static Map<String, String> putServerWsUrl() {
        Map<String, String> map = new HashMap<String, String>();
        // The full basic URL is SERVER_URL + SERVICE_URL + SERVER_WS_URL, joined in that order
        // with no separator added.
        map.put("basic", SERVER_WEBSERVICE_URL_PREFIX
                + PropertiesUtil.getProperty("SERVER_WS_URL"));
        return map;
    }

    private static Map<String, String> putServerNameSpace() {
        Map<String, String> serviceNs = new HashMap<String, String>();
        // The namespace is a fixed literal, not read from properties, so it does not follow
        // changes to the server address.
        serviceNs.put("basic", "http://ws.phone.dallerio.com/");
        return serviceNs;
    }

}
