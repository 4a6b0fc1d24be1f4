/*
 * Reply to posting a group question, carrying the created item, notDisturb flag and message.
 */
package com.dallerio.basic.bean;

public class GroupAskAddGroupAskedResult {
	public int ret; //请求结果
	public GroupAskInfoItem result;
	public int notDisturb;
	public String msg;
}
