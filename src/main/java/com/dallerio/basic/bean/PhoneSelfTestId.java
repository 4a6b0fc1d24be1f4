/*
 * Holds a three-part key of record time, indicator type and phone user id, all Strings, and gives
 * it value equality so two separate instances with the same parts count as the same key. equals
 * and hashCode read the same three fields through the getters, which keeps equal objects hashing
 * alike. The setters change those fields, so an instance changed after it goes into a HashMap or
 * HashSet will no longer be found there.
 */
package com.dallerio.basic.bean;

import java.io.Serializable;

public class PhoneSelfTestId implements Serializable {

	// Fields

	private String recordTime;
	private String indicatorsType;
	private String phoneUserId;

	// Constructors

	/** default constructor */
	public PhoneSelfTestId() {
	}

	/** full constructor */
	public PhoneSelfTestId(String recordTime, String indicatorsType,
			String phoneUserId) {
		this.recordTime = recordTime;
		this.indicatorsType = indicatorsType;
		this.phoneUserId = phoneUserId;
	}

	// Property accessors

	

	public String getIndicatorsType() {
		return indicatorsType;
	}

	public String getRecordTime() {
		return recordTime;
	}

	public void setRecordTime(String recordTime) {
		this.recordTime = recordTime;
	}

	public void setIndicatorsType(String indicatorsType) {
		this.indicatorsType = indicatorsType;
	}

	public String getPhoneUserId() {
		return this.phoneUserId;
	}

	public void setPhoneUserId(String phoneUserId) {
		this.phoneUserId = phoneUserId;
	}

	/**
	 * Each field matches if both references are the same, which covers both null, or both are
	 * non-null and equal; e.g. ("a", null, "u") equals ("a", null, "u") but not ("a", "x", "u").
	 */
	public boolean equals(Object other) {
		if ((this == other))
			return true;
		if ((other == null))
			return false;
		if (!(other instanceof PhoneSelfTestId))
			return false;
		PhoneSelfTestId castOther = (PhoneSelfTestId) other;

		return ((this.getRecordTime() == castOther.getRecordTime()) || (this
				.getRecordTime() != null && castOther.getRecordTime() != null && this
				.getRecordTime().equals(castOther.getRecordTime())))
				&& ((this.getIndicatorsType() == castOther.getIndicatorsType()) || (this
						.getIndicatorsType() != null
						&& castOther.getIndicatorsType() != null && this
						.getIndicatorsType().equals(
								castOther.getIndicatorsType())))
				&& ((this.getPhoneUserId() == castOther.getPhoneUserId()) || (this
						.getPhoneUserId() != null
						&& castOther.getPhoneUserId() != null && this
						.getPhoneUserId()
						.equals(castOther.getPhoneUserId())));
	}

	/**
	 * Folds the fields in order as result = 37 * result + hash, with 0 for null; with all three
	 * null this gives 17 * 37^3 = 861101, and larger values wrap around in int.
	 */
	public int hashCode() {
		int result = 17;

		result = 37 * result
				+ (getRecordTime() == null ? 0 : this.getRecordTime().hashCode());
		result = 37
				* result
				+ (getIndicatorsType() == null ? 0 : this.getIndicatorsType()
						.hashCode());
		result = 37
				* result
				+ (getPhoneUserId() == null ? 0 : this.getPhoneUserId()
						.hashCode());
		return result;
	}

}
