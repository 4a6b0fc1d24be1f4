/*
 * One notice, holding its title and content, up to three pictures with captions, a voice clip and
 * length, the ids, read count and creation time, all as strings.
 */
package com.dallerio.basic.bean;

public class NoticeFirstDataBean {
	public String content;
	public String pic3;
	public String pic2;
	public String pic1;
	public String tip2;
	public String tip1;
	public String tip3;
	public String title;
	public String notifyId;
	public String doctorId;

	public String readCount;
	public String createTime;
	public String audioTime;
	public String audioUrl;

}
