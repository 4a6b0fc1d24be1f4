package com.dallerio.util.js;

/**
 * 描述: 个人健康档案图表常量
 */
public class LoadHealthRecordChartConstant {

	/**
	 * 加载图表数据
	 */
	public static final int LOAD_DATA=0x7fffffff;

}
