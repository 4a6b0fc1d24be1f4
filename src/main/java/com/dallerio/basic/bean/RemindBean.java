package com.dallerio.basic.bean;

/**
 * 类描述:消息提醒实体类
 */
public class RemindBean {
}
