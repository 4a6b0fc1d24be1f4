/*
 * One received group question. It records who asked, the text content, up to three pictures with
 * captions, a voice clip URL and length, the creation time and the playback status. isShowTime is
 * held alongside these for display.
 */
package com.dallerio.basic.bean;

public class GroupAskInfoItem {
	public String groupAskId;    //群提问Id
	public String receiveId;     //群提问接收人Id（该群提问对我来说）
	public String sex;           //发问人性别
	public String communityName; //用户社区名称
	public String name;
	public String userId;        //用户编号
	public String content;       //内容
	public int type;              //消息类型
	public String picUrl1;        //图片地址1
	public String picTip1;            //图片描述1
	public String picUrl2;        //图片地址2
	public String picTip2;            //图片描述2
	public String picUrl3;        //图片地址3
	public String picTip3;            //图片描述3
	public String audioUrl;       //语音地址
	public int audioTime;                       //语音时长
	public long createTime;  //创建时间
	public int playStatus;  //播放状态
	
	public boolean isShowTime;//记录前端是否需要显示时间
	/**
	 * Prints every field, though in a different order from their declarations.
	 */
	@Override
	public String toString() {
		return "GroupAskInfoItem [groupAskId=" + groupAskId + ", receiveId="
				+ receiveId + ", sex=" + sex + ", communityName="
				+ communityName + ", name=" + name + ", userId=" + userId
				+ ", content=" + content + ", type=" + type + ", picUrl1="
				+ picUrl1 + ", picTip1=" + picTip1 + ", picUrl2=" + picUrl2
				+ ", picTip2=" + picTip2 + ", picUrl3=" + picUrl3
				+ ", picTip3=" + picTip3 + ", audioUrl=" + audioUrl
				+ ", audioTime=" + audioTime + ", playStatus=" + playStatus
				+ ", createTime=" + createTime + ", isShowTime=" + isShowTime
				+ "]";
	}

	
	
}
