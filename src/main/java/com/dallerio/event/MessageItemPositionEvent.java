package com.dallerio.event;

/**
 * EventBus 传递数据的消息体。
 * 
 */

public class MessageItemPositionEvent {

	/** 记录标识  */
	public String recordId;
	/** 消息内容Id  */
	public Long msgId;
	/** 消息类型  */
	public int flag;
	/** 是否签约(1：是，0：否) */
	public int isContract;
	/** 用户ID */
	public String residentId;
}
