package com.dallerio.basic.bean;

import java.util.List;

/**
 * 类描述:消息列表实体类
 */
public class MessageBean {

    private String flag;
    private String totalPage;
    private List<MessageDataBean> data;

    public String getFlag() {
        return flag;
    }

    public String getTotalPage() {
        return totalPage;
    }

    public List<MessageDataBean> getData() {
        return data;
    }
}
