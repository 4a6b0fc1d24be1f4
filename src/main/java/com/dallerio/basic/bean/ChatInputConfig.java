/*
 * Integer codes for the states of a voice recording. It also sets the upward swipe distance of 60,
 * past which a recording is shown as about to cancel.
 */
package com.dallerio.basic.bean;

public class ChatInputConfig {

	/**
	 * 语音开始
	 */
	public static final int VOICE_Start_OK = 0;
	
	public static final int VOICE_END = 1; //语音录制结束
	
	public static final int VOICE_End_OK = 2;//语音录制正常结束，发送消息
	
	public static final int VOICE_End_Cancle = 3;//语音录制取消，不要发送
	
	/**
	 * These two running-state codes are not final, unlike the codes above them.
	 */
	public static int VOICE_Running_OK = 4;//语音正在录制中，正常录制
	
	public static int VOICE_Running_Cancle = 5;//语音正在录制中，即将取消录制
	
	public static final int DISTANCE_Y_VOICE_STATUS_CHANGE = 60;//语音上划至此距离时显示为即将取消
}
