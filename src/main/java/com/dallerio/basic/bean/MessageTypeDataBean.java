/*
 * Per-type message summary with every field kept as a string, counts and time included.
 */
package com.dallerio.basic.bean;

public class MessageTypeDataBean {
	public String lastContent;
	public String sum;
	public String taskType;
	public String unReadNum;
	public String lastCreateTime;
	public String taskName;
}
