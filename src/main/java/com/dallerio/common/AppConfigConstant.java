/*
 * Key names under which server-delivered parameters and configuration are read.
 */
package com.dallerio.common;

public class AppConfigConstant {
    /**
     * 读取服务器下发的配置
     */
    public static final String APP_PARAMETER = "appParameter";
    /**
     * 读取服务器下发的配置
     */
    public static final String APP_CONFIT = "appConfig";
}
