/*
 * Five String fields naming a table, column, record id, service and sign date.
 */
package com.dallerio.basic.bean;

public class SubmitFollowupDataBean {
	public String tableName;
	public String id;
	public String serviceName;
	public String signDate;
	public String columName;

}
