/*
 * Serializable summary of a group question, holding its id, content, question count, creation
 * time, doctor name and do-not-disturb flag.
 */
package com.dallerio.basic.bean;

import java.io.Serializable;

public class GroupAskItem implements Serializable {
	/**
	 * Serialized instances stay readable across builds only while this fixed value is unchanged.
	 */
	private static final long serialVersionUID = -3841883649306797908L;
	public String groupAskId;
	public String content;
	public int askNums;
	public long createTime;
	public String doctorName;
	/**
	 * 免打扰标识
	 */
	public String notDisturb;
	/**
	 * Leaves notDisturb out of the printed form.
	 */
	@Override
	public String toString() {
		return "GroupAskItem [groupAskId=" + groupAskId + ", content="
				+ content + ", askNums=" + askNums + ", createTime="
				+ createTime + ", doctorName=" + doctorName + "]";
	}
	
}
