/*
 * Serializable payload of a pushed message; all eleven fields, including isRead and createDate,
 * are Strings, so flags and dates arrive unparsed.
 */
package com.dallerio.basic.bean;

import java.io.Serializable;

public class PushMessagemsgBean implements Serializable {
	public String taskName;
	public String messageContent;
	public String messageTitle;
	public String msgTypeId;
	public String isRead;
	public String messageSubTitle;
	public String messageId;
	public String jumpUrl;
	public String messageResult;
	public String taskType;
	public String createDate;

}
