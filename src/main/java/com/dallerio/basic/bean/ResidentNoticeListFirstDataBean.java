/*
 * Serializable notice entry with title, text, audio, readCount, a list of replies and up to three
 * picture and tip pairs. The pictures are three numbered fields rather than a list, so a fourth
 * would need new fields.
 */
package com.dallerio.basic.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 首页居民通知DaTa实体类
 */
public class ResidentNoticeListFirstDataBean implements Serializable {
    public String tip1;
    public String docHeadUrl;
    public String pic1;
    public String readCount;
    public String tip2;
    public String pic2;
    public String audioTime;
    public String doctorId;
    public List<ResidentNoticeListDataReceiveBean> doctorNotifyReceiveList;
    public String title;
    public String notifyId;
    public String pic3;
    public String tip3;
    public String name;
    public String createTime;
    public String audioUrl;
    public String content;
}
