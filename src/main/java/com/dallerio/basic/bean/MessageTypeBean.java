/*
 * Message-type list response carrying a flag, server date, error text and the type summaries.
 */
package com.dallerio.basic.bean;

import java.util.List;

public class MessageTypeBean {
	public String flag;
	public String sysdate;
	public String err;
	public List<MessageTypeDataBean> data;
}
