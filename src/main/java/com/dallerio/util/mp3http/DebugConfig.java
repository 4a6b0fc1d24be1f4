/*
 * Compile-time switches for logging and caching, simulated HTTP access and parameter-proxy use.
 */
package com.dallerio.util.mp3http;

public class DebugConfig {
    public static final boolean ISDEBUG = true;//是否允许日志输出以及是否可缓存
    public static final boolean HTTP_AUTODEBUG = false;//http访问仿真
    public static final boolean ISENABLE_APIMANAGER = true;//是否启用参数代理
}
