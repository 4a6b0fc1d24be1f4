/*
 * One hospital as a code plus a name; PracticePositionAdapter displays only hspName.
 */
package com.dallerio.nurseauthentication.bean;

/**
 * 类描述:执业地点(医院)DataBean实体类
 */
public class PracticePositionDataBean {

    private String hspCode;
    private String hspName;

    public String getHspCode() {
        return hspCode;
    }

    public String getHspName() {
        return hspName;
    }
}
