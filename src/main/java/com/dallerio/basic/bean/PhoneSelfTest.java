/*
 * One self-test reading, made up of a composite id, the owning user's id, an exact decimal value
 * and its unit. The value uses BigDecimal, so it keeps exact decimal digits with no binary
 * rounding. There are three constructors: one leaves every field null, one sets only the id and
 * owner, and one sets all four. Serializing an instance works only if PhoneSelfTestId is
 * serializable too.
 */
package com.dallerio.basic.bean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 类目描述：手机自测
 */
public class PhoneSelfTest implements Serializable {
    private PhoneSelfTestId id;
    private String securityUserBaseinfoId;
    private BigDecimal parameter;
    private String unit;
    public PhoneSelfTest(){
		super();
	}
    /**
     * Leaves parameter and unit null until their setters are called.
     */
    public PhoneSelfTest(PhoneSelfTestId id,
			String securityUserBaseinfoId) {
		super();
		this.id = id;
		this.securityUserBaseinfoId = securityUserBaseinfoId;
	}
    
	public PhoneSelfTest(PhoneSelfTestId id,
			String securityUserBaseinfoId, BigDecimal parameter, String unit) {
    	super();
        this.id = id;
        this.securityUserBaseinfoId = securityUserBaseinfoId;
        this.parameter = parameter;
        this.unit = unit;
    }
    public PhoneSelfTestId getId() {
        return id;
    }
    public void setId(PhoneSelfTestId id) {
        this.id = id;
    }
    public String getSecurityUserBaseinfoId() {
        return securityUserBaseinfoId;
    }
    public void setSecurityUserBaseinfoId(String securityUserBaseinfoId) {
        this.securityUserBaseinfoId = securityUserBaseinfoId;
    }
    public BigDecimal getParameter() {
        return parameter;
    }
    public void setParameter(BigDecimal parameter) {
        this.parameter = parameter;
    }
    public String getUnit() {
        return unit;
    }
    public void setUnit(String unit) {
        this.unit = unit;
    }
}
