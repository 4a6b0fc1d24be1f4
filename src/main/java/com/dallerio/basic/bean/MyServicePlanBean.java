package com.dallerio.basic.bean;

/**
 * 类描述:我的服务计划列表实体类
 */
public class MyServicePlanBean {

    private String flag;
    private String err;
    private MyServicePlanDataBean data;

    public String getFlag() {
        return flag;
    }

    public String getErr() {
        return err;
    }

    public MyServicePlanDataBean getData() {
        return data;
    }
}
