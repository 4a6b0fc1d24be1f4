/*
 * One task type with its count, the count kept as a String.
 */
package com.dallerio.basic.bean;

public class UnReadDataBean {

	public String taskType;
	public String num;
}
