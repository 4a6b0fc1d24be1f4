/*
 * One picture entry in public fields; every value, including seq and status, is a String, so any
 * numeric use must parse it.
 */
package com.dallerio.basic.bean;

/**
 * 获取图片及推荐信息列表
 */
public class PicRecomListDataBean {
    public String skipNewsId;
    public String picUrl;
    public String createTime;
    public String isSkip;
    public String title;
    public String createUserName;
    public String typeId;
    public String skipUrl;
    public String createUserId;
    public String id;
    public String seq;
    public String status;
}
