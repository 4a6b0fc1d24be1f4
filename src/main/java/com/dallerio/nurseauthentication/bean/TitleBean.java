/*
 * Job title list reply made of a status flag, an error text and TitleDataBean entries, each a code
 * with its name.
 */
package com.dallerio.nurseauthentication.bean;

import java.util.List;

/**
 * 类描述:职称列表实体类
 */
public class TitleBean {

    private String flag;
    private String err;
    private List<TitleDataBean> data;

    public String getFlag() {
        return flag;
    }

    public String getErr() {
        return err;
    }

    public List<TitleDataBean> getData() {
        return data;
    }
}
