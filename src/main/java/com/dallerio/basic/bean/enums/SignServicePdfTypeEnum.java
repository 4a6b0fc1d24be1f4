/*
 * Maps each document code used by the signing interface to its display name. Each constant holds
 * both strings, and get finds a constant by its code value.
 */
package com.dallerio.basic.bean.enums;

/**
 * 签约接口文档类型枚举类
 */

public enum SignServicePdfTypeEnum {

	/**
	 * 预防接种
	 */
	EMRA09("EMRA09","预防接种报告"),
	/**
	 * 出生
	 */
	EMRA01("EMRA01","出生医学证明"),

	/**
	 * 儿童
	 */
	EMRA02("EMRA02","新生儿家庭访视"),
	EMRA03("EMRA03","1岁以内儿童健康检查"),
	EMRA21("EMRA21","1～2岁儿童健康检查"),
	EMRA22("EMRA22","3～6岁儿童健康检查"),

	/**
	 * 产妇
	 */
	EMRA04("EMRA04","第1次产前随访"),
	EMRA05("EMRA05","第2～5次产前随访"),
	EMRA06("EMRA06","产后访视"),

	/**
	 * 慢病
	 */
	EMRA11("EMRA11","高血压患者随访"),
	EMRA12("EMRA12","2型糖尿病患者随访"),
	EMRA13("EMRA13","重性精神疾病患者个人信息登记"),
	EMRA14("EMRA14","重性精神病患者随访"),

	/**
	 * 传染病
	 */
	EMRA07("EMRA07","传染病报告");



	private String codeValue;
	private String codeDisplayName;

	SignServicePdfTypeEnum(String codeValue, String codeDisplayName) {
		this.codeValue = codeValue;
		this.codeDisplayName = codeDisplayName;
	}

	public String getCodeValue() {
		return codeValue;
	}

	public String getCodeDisplayName() {
		return codeDisplayName;
	}

	/**
	 * Scans values() in declaration order and compares codes with equals. Returns null when no
	 * constant matches, so a null or unknown code gives null rather than an exception. Callers
	 * must check for null.
	 */
	public static SignServicePdfTypeEnum get(String codeValue) {
		for (SignServicePdfTypeEnum sspte:values()) {
			if(sspte.getCodeValue().equals(codeValue)){
				return sspte;
			}
		}
		return null;
	}
}
