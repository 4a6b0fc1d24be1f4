/*
 * Holds one service plan record in private fields reached only through getters and setters. Every
 * value is a String, including the begin, end and create dates, outOfDate and serviceTimes, so no
 * parsing or checking happens here; the one structured field is a list of image holders.
 */
package com.dallerio.basic.bean;

import java.util.List;

public class ServiceDetailDataBean {

	private String createDate;
	private String executionBeginDate;
	private String executionEndDate;
	private String hspConfigBaseinfoId;
	private String hspConfigBaseinfoName;
	private String id;
	private String jobTitle;
	/**
	 * Kept as text; nothing here turns it into a flag, so any test must use its string form.
	 */
	private String outOfDate;
	private String serviceDetail;
	private String servicePlanBeginDate;
	private String servicePlanEndDate;
	/**
	 * Stored by reference: the setter keeps the caller's list and the getter returns that same
	 * object, so edits through either side show in both.
	 */
	private List<ServiceDetailDataImglistBean> servicePlanImgList;
	private String servicePlanName;
	private String servicePlanStatus;
	private String serviceRecordId;
	private String serviceTimes;

	/**
	 * Each accessor pair reads or writes one field with no validation or trimming, so null and
	 * malformed dates pass straight through.
	 */
	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getExecutionBeginDate() {
		return executionBeginDate;
	}

	public void setExecutionBeginDate(String executionBeginDate) {
		this.executionBeginDate = executionBeginDate;
	}

	public String getExecutionEndDate() {
		return executionEndDate;
	}

	public void setExecutionEndDate(String executionEndDate) {
		this.executionEndDate = executionEndDate;
	}

	public String getHspConfigBaseinfoId() {
		return hspConfigBaseinfoId;
	}

	public void setHspConfigBaseinfoId(String hspConfigBaseinfoId) {
		this.hspConfigBaseinfoId = hspConfigBaseinfoId;
	}

	public String getHspConfigBaseinfoName() {
		return hspConfigBaseinfoName;
	}

	public void setHspConfigBaseinfoName(String hspConfigBaseinfoName) {
		this.hspConfigBaseinfoName = hspConfigBaseinfoName;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getJobTitle() {
		return jobTitle;
	}

	public void setJobTitle(String jobTitle) {
		this.jobTitle = jobTitle;
	}

	public String getOutOfDate() {
		return outOfDate;
	}

	public void setOutOfDate(String outOfDate) {
		this.outOfDate = outOfDate;
	}

	public String getServiceDetail() {
		return serviceDetail;
	}

	public void setServiceDetail(String serviceDetail) {
		this.serviceDetail = serviceDetail;
	}

	public String getServicePlanBeginDate() {
		return servicePlanBeginDate;
	}

	public void setServicePlanBeginDate(String servicePlanBeginDate) {
		this.servicePlanBeginDate = servicePlanBeginDate;
	}

	public String getServicePlanEndDate() {
		return servicePlanEndDate;
	}

	public void setServicePlanEndDate(String servicePlanEndDate) {
		this.servicePlanEndDate = servicePlanEndDate;
	}

	public String getServicePlanName() {
		return servicePlanName;
	}

	public void setServicePlanName(String servicePlanName) {
		this.servicePlanName = servicePlanName;
	}

	public String getServicePlanStatus() {
		return servicePlanStatus;
	}

	public void setServicePlanStatus(String servicePlanStatus) {
		this.servicePlanStatus = servicePlanStatus;
	}

	public String getServiceRecordId() {
		return serviceRecordId;
	}

	public void setServiceRecordId(String serviceRecordId) {
		this.serviceRecordId = serviceRecordId;
	}

	public String getServiceTimes() {
		return serviceTimes;
	}

	public void setServiceTimes(String serviceTimes) {
		this.serviceTimes = serviceTimes;
	}

	/**
	 * Returns null until a list has been set, so iterating needs a null check.
	 */
	public List<ServiceDetailDataImglistBean> getServicePlanImgList() {
		return servicePlanImgList;
	}

	public void setServicePlanImgList(
			List<ServiceDetailDataImglistBean> servicePlanImgList) {
		this.servicePlanImgList = servicePlanImgList;
	}

	
}
