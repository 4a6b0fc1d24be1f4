package com.dallerio.event;

/**
 * 居民管理数据名单内容标签变化事件
 */

public class ManageResidentTagEvent extends BaseEvent {
	/**
	 * 修改的居民的唯一标识 （身份证号）
	 */
	public String userTag;

}
