package com.dallerio.common;

/**
 * 消息通知类型常量
 *
 */

public class MsgTypeConstant {
    /** 新的问卷 (问卷本人能收到)*/
    public final static String MSG_NEW_INQUIRY = "D1";
    /** 用户评价问卷通知 (医生能收到)*/
    public final static String MSG_INQUIRY_EVALUATE = "D3";
    /** 回复问卷通知 (问卷本人能收到)*/
    public final static String MSG_INQUIRY_REVERT = "D4";
    /**服务到期提醒*/
    public final static String MSG_REVERT_NOTICE = "E3";
    /*居民协议书续约通知*/
    public final static String SIGNAPPLY = "G3";
    /* 随访通知*/
    public final static String FOllowupremind = "K1";
    /*健康之家消息*/
    public final static String TYP_DOC_MEDICAL_HOME = "P2";
}
