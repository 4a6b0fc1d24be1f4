package com.dallerio.basic.bean;

/**
 * 类描述:app参数配置实体类
 */
public class AppParameters {

    private String paramCode;
    private String tenantId;
    private String authorityId;

    public String getParamCode() {
        return paramCode;
    }

    public String getTenantId() {
        return tenantId;
    }

    public String getAuthorityId() {
        return authorityId;
    }
}
