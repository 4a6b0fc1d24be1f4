/*
 * Three ratios as doubles; unset values default to 0.0, not null.
 */
package com.dallerio.basic.bean;

public class SignRatioDataBean {

	public double signRatio;// 总签约率
	public double provertySignRatio;// 贫困签约率
	public double keyGroupSignRatio;// 重点人群签约率

}
