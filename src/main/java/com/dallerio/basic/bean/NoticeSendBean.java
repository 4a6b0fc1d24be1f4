/*
 * Wraps a sent-notice record with a status flag and error text.
 */
package com.dallerio.basic.bean;

public class NoticeSendBean {
	public NoticeSendDataBean data;
	public String flag;
	public String err;
}
