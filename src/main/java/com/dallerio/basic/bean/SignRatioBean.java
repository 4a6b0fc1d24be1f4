/*
 * Response wrapper holding one ratio data object with flag and error text.
 */
package com.dallerio.basic.bean;

public class SignRatioBean {

	public SignRatioDataBean data;
	public String err;
	public String flag;

}
