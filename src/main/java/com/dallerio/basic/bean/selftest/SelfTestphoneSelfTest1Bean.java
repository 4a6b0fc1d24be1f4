/*
 * One reading: a SelfTestidBean key plus parameter, securityUserBaseinfoId and unit strings.
 * SelfTestDataBean holds two of these.
 */
package com.dallerio.basic.bean.selftest;

public class SelfTestphoneSelfTest1Bean {
	private SelfTestidBean id;
	/**
	 * Stored as text next to unit; no conversion or validation happens in this bean.
	 */
	private String parameter;
	private String securityUserBaseinfoId;
	private String unit;
	
	public SelfTestidBean getId() {
		return id;
	}
	public void setId(SelfTestidBean id) {
		this.id = id;
	}
	public String getParameter() {
		return parameter;
	}
	public void setParameter(String parameter) {
		this.parameter = parameter;
	}
	public String getSecurityUserBaseinfoId() {
		return securityUserBaseinfoId;
	}
	public void setSecurityUserBaseinfoId(String securityUserBaseinfoId) {
		this.securityUserBaseinfoId = securityUserBaseinfoId;
	}
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}

}
