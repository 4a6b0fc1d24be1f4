package com.dallerio.common;

/**
 * 消息通知状态标识
 *
 */

public class MsgStatusConstant {

    /** 已读 即是1,后台接口定义 未读：2 */
    public final static String MSG_UNREAD = "2";
    /**
     * Server codes as strings: "1" read, "2" unread; compare with equals.
     */
    public final static String MSG_READED = "1";


}
