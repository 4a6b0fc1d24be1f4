/*
 * A managed resident record whose identity is its residentId alone. equals and hashCode both use
 * only that field, so sets and maps treat two items with the same residentId as one, whatever
 * their other fields. getAppendStringValue returns the id or the name depending on a tag string.
 */
package com.dallerio.basic.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class ManageResidentItem implements Serializable,StringValueOnAppend{

	private static final long serialVersionUID = -7971545110155907790L;
	/**
	 * Tag values compared by getAppendStringValue. These static fields are not final.
	 */
	public static String TAG_ID = "id";
	public static String TAG_NAME = "name";
	public String sortLetters;
	public String residentId;
	public String headUrl;
	public String name;
	public String pinyinName;
	public String sex;
	public String birthday;
	public String houseNum; // 户号
	public String accountType; // 户卡类型
	public String userTag; // 居民标签
	public int signStatus; // 签约状态
	public String createTime;
	public String record_id;//建档编号
	public int isContract;//是否有医共体包
	@Override
	public String toString() {
		return "ManageResidentItem [sortLetters=" + sortLetters
				+ ", residentId=" + residentId + ", headUrl=" + headUrl
				+ ", name=" + name + ", pinyinName=" + pinyinName + ", sex="
				+ sex + ", birthday=" + birthday + ", houseNum=" + houseNum
				+ ", accountType=" + accountType + ", userTag=" + userTag
				+ ", signStatus=" + signStatus + ", createTime=" + createTime
				+ ", recordId=" + record_id + ",isContract=" + isContract + "]";
	}
	/**
	 * Hashes residentId alone: null gives 31*1+0 = 31, and otherwise the result is 31 +
	 * residentId.hashCode(). This matches equals.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((residentId == null) ? 0 : residentId.hashCode());
		return result;
	}
	/**
	 * Two items are equal when they have the same runtime class and equal residentIds, with two
	 * nulls counting as equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ManageResidentItem other = (ManageResidentItem) obj;
		if (residentId == null) {
			if (other.residentId != null)
				return false;
		} else if (!residentId.equals(other.residentId))
			return false;
		return true;
	}
	/**
	 * A null, empty or unknown tag returns residentId, or "" if it is empty. TAG_ID prefixes "0,"
	 * to give, for example, "0,123", or just "0," without an id. TAG_NAME returns the name, or "".
	 */
	@Override
	public String getAppendStringValue(String tag) {
		if(TextUtils.isEmpty(tag)){
			return !TextUtils.isEmpty(residentId) ? residentId : "";
		}else if(tag.equals(TAG_ID)){
			return !TextUtils.isEmpty(residentId) ? "0"+","+residentId : "0"+",";
		}else if(tag.equals(TAG_NAME)){
			return !TextUtils.isEmpty(name) ? name : "";
		}else{
			return !TextUtils.isEmpty(residentId) ? residentId : "";
		}
	}

}
