/*
 * Province and city list reply made of a status flag, an error text and a list of provinces, each
 * carrying its own cities.
 */
package com.dallerio.nurseauthentication.bean;

import java.util.List;

/**
 * 类描述:省市列表实体类
 */
public class ProviceCityBean {

    private String flag;
    private String err;
    private List<ProviceCityDataBean> data;

    public String getFlag() {
        return flag;
    }

    public String getErr() {
        return err;
    }

    public List<ProviceCityDataBean> getData() {
        return data;
    }
}
