/*
 * Wraps the login user data together with a status flag and error text.
 */
package com.dallerio.basic.bean;

/**
 * 登录对应的json对象
 */
public class LoginBean {
	public UserInfo data;
	public String flag;
	public String err;
}
