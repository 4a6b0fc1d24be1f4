/*
 * Event carrying an ask item's id along with its status and shutSign codes.
 */
package com.dallerio.event;

/**
 * 图文问诊中，服务项目变化的通知实体
 */

public class AskItemStatusChangeEvent {
	public String askId;
	/** 图文问诊当前状态：(1-待支付，2-待接诊,3-进行中,4-待评价,5-已完成,6-已拒绝)*/
	public int status;
	/** 1-孕检的状态，2-随诊指导的状态，3-预约挂号 */
	public int shutSign;

}
