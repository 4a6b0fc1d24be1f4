/*
 * Response wrapper: one follow-up data object plus flag and error text.
 */
package com.dallerio.basic.bean;

public class SubmitFollowupBean {
	public SubmitFollowupDataBean data;
	public String err;
	public String flag;
}
