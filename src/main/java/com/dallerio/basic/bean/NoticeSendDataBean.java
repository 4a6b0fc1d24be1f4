/*
 * One sent-notice record, holding the content, voice clip and playback status, the sender and
 * receiver ids and user type, time, view and status flags, and up to three captioned pictures, all
 * as strings.
 */
package com.dallerio.basic.bean;

public class NoticeSendDataBean {
	public String id;
	public String playStatus;
	public String content;
	public String audioUrl;
	public String audioTime;
	public String receiverId;
	public String userId;
	public String userType;
	public String createTime;
	public String seeStatus;
	public String status;
	public String notifyId;
	public String tip1;
	public String pic1;
	public String tip2;
	public String pic2;
	public String tip3;
	public String pic3;
}
