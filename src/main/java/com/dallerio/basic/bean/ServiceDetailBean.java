package com.dallerio.basic.bean;

/**
 * 类描述:服务计划详情实体类
 */
public class ServiceDetailBean {

    private String flag;
    private String err;
    private ServiceDetailDataBean data;

    public String getFlag() {
        return flag;
    }

    public String getErr() {
        return err;
    }

    public ServiceDetailDataBean getData() {
        return data;
    }
}
