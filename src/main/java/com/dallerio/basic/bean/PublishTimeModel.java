/*
 * Carries a time both as text and as a long, plus a flag.
 */
package com.dallerio.basic.bean;

public class PublishTimeModel {
	// 当前返回的页面数据的时间
	public String timeString;
	public long timeValue;
	// 客户端刷新时间到达后，决定该时间是否强制显示
	public boolean isForceShow;
}
