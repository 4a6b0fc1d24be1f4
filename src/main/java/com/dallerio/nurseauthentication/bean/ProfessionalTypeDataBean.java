/*
 * One professional type with a code and name like TitleDataBean, plus a comments text and a
 * photoUrl string; it has getters only.
 */
package com.dallerio.nurseauthentication.bean;

/**
 * 类描述:职业类型DataBean实体类
 */
public class ProfessionalTypeDataBean {

    private String titleCode;
    private String titleName;
    private String comments;
    private String photoUrl;

    public String getTitleCode() {
        return titleCode;
    }

    public String getTitleName() {
        return titleName;
    }

    public String getComments() {
        return comments;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }
}
