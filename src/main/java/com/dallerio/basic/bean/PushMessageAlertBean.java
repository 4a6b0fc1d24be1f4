/*
 * Serializable holder of the three text parts of a pushed alert.
 */
package com.dallerio.basic.bean;

import java.io.Serializable;

public class PushMessageAlertBean implements Serializable {
	public String body;// 消息主体
	public String title;// 消息标题
	public String subtitle;// 消息副标题

}
