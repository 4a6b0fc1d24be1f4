package com.dallerio.basic.bean;

/**
 * Holds only the two shared response fields, with no data payload declared.
 */
public class TestBean {
	
	//对应了network中的 flag 和 err
	public String flag;
	public String err;

	
}
