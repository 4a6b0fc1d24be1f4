/*
 * One job title as a code and display name, with no setters.
 */
package com.dallerio.nurseauthentication.bean;

/**
 * 类描述:职称DataBean实体类
 */
public class TitleDataBean {

    private String titleCode;
    private String titleName;

    public String getTitleCode() {
        return titleCode;
    }

    public String getTitleName() {
        return titleName;
    }
}
