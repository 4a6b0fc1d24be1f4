/*
 * Shared string constants for network requests: two base addresses, a path, and two relative
 * request paths. LOGIN and ZCZHMM hold the same value, so requests using either post to the same
 * path.
 */
package com.dallerio.okhttp;

/**
 * 一些关于网络请求的Corstant(常量)
 */
public class AppConfig {

    public static final String BASE_HOST = "https://203.0.113.10:8153/AreaApp-API/";
    public static final String BASE_INTERFACE_ADDRESS = "https://203.0.113.10:8153/AreaAppBaseServer/";   //新基础URL（接口）
    public static final String URL="/v5/wear";
    public static final String LOGIN="homeDoctorLogin.do?";  //登录
    public static final String ZCZHMM="homeDoctorLogin.do?";  //注册找回密码
}
