/*
 * Unread response: a data list, a sysdate string, flag and error text.
 */
package com.dallerio.basic.bean;

import java.util.List;

// 未读消息的封装类
public class UnReadBean {

	public List<UnReadDataBean> data;
	public String sysdate;
	public String err;
	public String flag;
}
