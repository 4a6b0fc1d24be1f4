/*
 * One department entry as a code and name pair, both read-only strings.
 */
package com.dallerio.nurseauthentication.bean;

/**
 * 类描述:科室DataBean实体类
 */
public class DeptDataBean {

    private String itemCode;
    private String itemName;

    public String getItemCode() {
        return itemCode;
    }

    public String getItemName() {
        return itemName;
    }
}
