/*
 * A plain getter/setter bean with no logic: a date string and two readings, phoneSelfTest1 and
 * phoneSelfTest2. Both readings use SelfTestphoneSelfTest1Bean.
 */
package com.dallerio.basic.bean.selftest;

public class SelfTestDataBean {
	private String date;
	private SelfTestphoneSelfTest1Bean phoneSelfTest1;
	/**
	 * Same type as phoneSelfTest1; nothing here tells the two readings apart except the field
	 * name.
	 */
	private SelfTestphoneSelfTest1Bean phoneSelfTest2;
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public SelfTestphoneSelfTest1Bean getPhoneSelfTest1() {
		return phoneSelfTest1;
	}
	public void setPhoneSelfTest1(SelfTestphoneSelfTest1Bean phoneSelfTest1) {
		this.phoneSelfTest1 = phoneSelfTest1;
	}
	public SelfTestphoneSelfTest1Bean getPhoneSelfTest2() {
		return phoneSelfTest2;
	}
	public void setPhoneSelfTest2(SelfTestphoneSelfTest1Bean phoneSelfTest2) {
		this.phoneSelfTest2 = phoneSelfTest2;
	}
	

	
}
