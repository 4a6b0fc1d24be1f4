/*
 * Wraps the notice data with a status flag and error text.
 */
package com.dallerio.basic.bean;

public class NoticeFirstBean {
	public NoticeFirstDataBean data;
	public String flag;
	public String err;
}
