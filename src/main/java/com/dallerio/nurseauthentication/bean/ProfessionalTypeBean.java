/*
 * Professional type list reply made of a status flag, an error text and ProfessionalTypeDataBean
 * entries, each with code, name, comments and photo.
 */
package com.dallerio.nurseauthentication.bean;

import java.util.List;

/**
 * 类描述:职业类型(我是)列表实体类
 */
public class ProfessionalTypeBean {

    private String flag;
    private String err;
    private List<ProfessionalTypeDataBean> data;

    public String getFlag() {
        return flag;
    }

    public String getErr() {
        return err;
    }

    public List<ProfessionalTypeDataBean> getData() {
        return data;
    }
}
