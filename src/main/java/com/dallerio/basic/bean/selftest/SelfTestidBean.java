/*
 * Key fields of one reading, each held as a String: indicator type, phone user id and record time.
 * It is nested as the id of SelfTestphoneSelfTest1Bean.
 */
package com.dallerio.basic.bean.selftest;

public class SelfTestidBean {
	private String indicatorsType;
	private String phoneUserId;
	/**
	 * Held as text; nothing here parses it or checks its format.
	 */
	private String recordTime;
	public String getIndicatorsType() {
		return indicatorsType;
	}
	public void setIndicatorsType(String indicatorsType) {
		this.indicatorsType = indicatorsType;
	}
	public String getPhoneUserId() {
		return phoneUserId;
	}
	public void setPhoneUserId(String phoneUserId) {
		this.phoneUserId = phoneUserId;
	}
	public String getRecordTime() {
		return recordTime;
	}
	public void setRecordTime(String recordTime) {
		this.recordTime = recordTime;
	}

}
