package com.dallerio.basic.bean;

/**
 * 类描述:消息实体类
 */
public class MessageDataMsgsBean {

    private String messageId;
    private String msgTypeId;
    private String isRead;
    private String createDate;
    private String messageResult;

    public String getMessageId() {
        return messageId;
    }

    public String getMsgTypeId() {
        return msgTypeId;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getMessageResult() {
        return messageResult;
    }
}
