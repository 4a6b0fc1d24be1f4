/*
 * One reply to a notice, held as Strings: who replied (userId, userType, name, sex, head image,
 * community or doctor name), the text or audio URL with its time, and one picture with its tip.
 */
package com.dallerio.basic.bean;

/**
 * 居民评论参加语音人信息
 */
public class ResidentNoticeListDataReceiveBean {
    public String createTime;
    public String residentHeadUrl;
    public String audioUrl;
    public String playStatus;
    public String userId;
    public String notifyId;
    public String receiveId;
    public String sex;
    public String audioTime;
    public String content;
    public String name;
    public String userType;
    public String communityName;
    public String doctorName;
    public String picUrl1;
    public String picTip1;
}
