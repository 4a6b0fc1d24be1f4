package com.dallerio.common;

/**
 * @Package: com.dallerio.common
 * @ClassName: HttpsSslWayConstant
 * @Description: java类作用描述 https的验证方式
 */
public class HttpsSslWayConstant {
    /**
     * 下载https不带证书
     */
    public final static int HTTPS_TRUST_SSL_ONE_WAY = 0;
    /**
     * 下载https带自定义的证书 只验证服务器的 单项验证
     */
    public final static int HTTPS_SELF_SSL_ONE_WAY = 1;
    /**
     * 用于配合nginx双向验证的
     */
    public final static int HTTPS_SSL_TWO_WAY = 2;
}
