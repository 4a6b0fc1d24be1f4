/*
 * Pairs a tag name with a count, both kept as strings.
 */
package com.dallerio.basic.bean;

public class LoginDataUserCountListBean {
	public String count;
	public String tagName;
}
