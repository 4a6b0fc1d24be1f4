/*
 * Holds the reply to adding a group question: a return code, success and failure counts, the
 * failed members, and the number of questions left.
 */
package com.dallerio.basic.bean;

import java.util.ArrayList;

public class AskAddGroukAskResult {
	public int ret;
	public int successNums; // 成功个数
	public String msg;
	public ArrayList<GroukMemberDefeatedInfo> failList; // 失败list
	public int failNums;
	public int askNums;//剩余提问次数
	public String groupAskId;
}
