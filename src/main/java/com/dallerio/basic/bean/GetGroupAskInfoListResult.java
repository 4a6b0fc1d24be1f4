/*
 * Holds the list of received group questions, with the header doctor name, do-not-disturb flag and
 * question count.
 */
package com.dallerio.basic.bean;

import java.util.ArrayList;

public class GetGroupAskInfoListResult {
	public int ret;//返回码
	public String doctorName;//列表头部医生姓名
	public String notDisturb;//免打扰标识
	public int askNums;
	public ArrayList<GroupAskInfoItem> receiveList;//问题list
	/**
	 * Prints only ret and receiveList and leaves the other fields out.
	 */
	@Override
	public String toString() {
		return "GetGroupAskInfoListResult [ret=" + ret + ", receiveList="
				+ receiveList + "]";
	}
	
}
