package com.dallerio.basic.bean;

import java.util.List;

/**
 * 类描述:我的服务列表实体类
 */
public class MyServiceBean {

    private String flag;
    private String err;
    private List<MyServiceDataBean> data;

    public String getFlag() {
        return flag;
    }

    public String getErr() {
        return err;
    }

    public List<MyServiceDataBean> getData() {
        return data;
    }
}
