package com.dallerio.basic.bean;

import java.util.List;

/**
 * 类描述:消息列表DataBean实体类
 */
public class MessageDataBean {

    private List<MessageDataMsgsBean> msgs;

    public List<MessageDataMsgsBean> getMsgs() {
        return msgs;
    }
}
