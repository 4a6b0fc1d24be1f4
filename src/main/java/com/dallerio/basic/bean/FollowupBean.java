/*
 * A named option paired with a checked flag.
 */
package com.dallerio.basic.bean;

public class FollowupBean {
	public String name;
	public boolean ischeck;
}
