/*
 * Pairs a date string with two self-test readings and orders instances by that date.
 */
package com.dallerio.basic.bean;

public class PhoneSelf implements Comparable<PhoneSelf> {

    private String date;
    private PhoneSelfTest phoneSelfTest1;
    private PhoneSelfTest phoneSelfTest2;
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public PhoneSelfTest getPhoneSelfTest1() {
		return phoneSelfTest1;
	}
	public void setPhoneSelfTest1(PhoneSelfTest phoneSelfTest1) {
		this.phoneSelfTest1 = phoneSelfTest1;
	}
	public PhoneSelfTest getPhoneSelfTest2() {
		return phoneSelfTest2;
	}
	public void setPhoneSelfTest2(PhoneSelfTest phoneSelfTest2) {
		this.phoneSelfTest2 = phoneSelfTest2;
	}
	/**
	 * Compares date strings by character, so zero-padded year-month-day text sorts in time order,
	 * but unpadded day numbers would put "10" before "9". A null date throws NullPointerException.
	 */
	@Override
	public int compareTo(PhoneSelf another) {
		return date.compareTo(another.date);
	}

	
}
