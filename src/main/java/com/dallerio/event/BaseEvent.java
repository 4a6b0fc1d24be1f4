package com.dallerio.event;

/**
 * EventBus 传递数据的消息体。
 * 
 */

public class BaseEvent {
	/**
	 * 传递数据的地址
	 */
	public String source;
	/**
	 * 传递数据的目标
	 */
	public String target;
}
