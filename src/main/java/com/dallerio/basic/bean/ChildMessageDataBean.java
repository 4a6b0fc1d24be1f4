/*
 * One message in a child message list, holding ids, title, content, creation date, task type and
 * name, result, read flag, subtitle and jump URL.
 */
package com.dallerio.basic.bean;

public class ChildMessageDataBean {
    public String messageId;
    public String msgTypeId;
    public String messageTitle;
    public String messageContent;
    public String createDate;
    public String taskType;
    public String taskName;
    public String messageResult;
    public String isRead;
    public String messageSubTitle;
    public String jumpUrl;
}
