/*
 * Hospital list reply made of a status flag, an error text and entries of the type that
 * PracticePositionAdapter displays.
 */
package com.dallerio.nurseauthentication.bean;

import java.util.List;

/**
 * 类描述:执业地点(医院)列表实体类
 */
public class PracticePositionBean {

    private String flag;
    private String err;
    private List<PracticePositionDataBean> data;

    public String getFlag() {
        return flag;
    }

    public String getErr() {
        return err;
    }

    public List<PracticePositionDataBean> getData() {
        return data;
    }
}
