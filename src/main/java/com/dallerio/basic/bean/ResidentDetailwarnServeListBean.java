/*
 * One service or follow-up entry held only as Strings: start, end, create and date times,
 * descriptive text, ids for service type, service, doctor and hsp config, then push and flup
 * fields that each come as a title, time and content triple.
 */
package com.dallerio.basic.bean;

/**
 * 预警服务列表实体类
 */
public class ResidentDetailwarnServeListBean {
    public String startTime;
    public String contentUrl;
    public String name;
    public String typeName;
    public String status;
    public String hspConfigBaseinfoId;
    public String endTime;
    public String numDescribe;
    public String createTime;
    public String elementValue;
    public String dateTime;
    public String describe;
    public String title;
    public String serveTypeId;
    public String serveId;
    public String doctorId;
    public String propertyName;

    // 随访值
    public String modelTag;
    public String note;
    public String pushTitle;
    public String pushTime;
    public String pushContent;
    public String flupStatus;
    public String flupTitle;
    public String flupTime;
    public String flupContent;
}
