/*
 * Department list reply made of a status flag, an error text and DeptDataBean entries, each a code
 * and name pair.
 */
package com.dallerio.nurseauthentication.bean;

import java.util.List;

/**
 * 类描述:科室列表实体类
 */
public class DeptBean {

    private String flag;
    private String err;
    private List<DeptDataBean> data;

    public String getFlag() {
        return flag;
    }

    public String getErr() {
        return err;
    }

    public List<DeptDataBean> getData() {
        return data;
    }
}
