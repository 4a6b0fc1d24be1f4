/*
 * Plain holder for one service record: service name, hospital name, plan and creation dates, time
 * period, status, and the service person's name, address, phone and id number. Every value is a
 * string, so dates and status are neither parsed nor checked here. Each setter stores its argument
 * unchanged, null included, and each getter returns it as stored.
 */
package com.dallerio.basic.bean;

/**
 * 类描述:我的服务DateBean实体类
 */
public class MyServiceDataBean {

    /**
     * The fields are private and reached only through the getter and setter pairs below.
     */
    private String createDate;
    private String hspName;
    private String id;
    private String planDate;
    private String serviceName;
    private String servicePersonAddress;
    private String servicePersonName;
    private String servicePersonPhone;
    private String serviceStatus;
    private String serviceTimePeroid;
    private String servicePersonIdNo;
    
    public String getServicePersonIdNo() {
		return servicePersonIdNo;
	}
	public void setServicePersonIdNo(String servicePersonIdNo) {
		this.servicePersonIdNo = servicePersonIdNo;
	}
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public String getHspName() {
		return hspName;
	}
	public void setHspName(String hspName) {
		this.hspName = hspName;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPlanDate() {
		return planDate;
	}
	public void setPlanDate(String planDate) {
		this.planDate = planDate;
	}
	public String getServiceName() {
		return serviceName;
	}
	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}
	public String getServicePersonAddress() {
		return servicePersonAddress;
	}
	public void setServicePersonAddress(String servicePersonAddress) {
		this.servicePersonAddress = servicePersonAddress;
	}
	public String getServicePersonName() {
		return servicePersonName;
	}
	public void setServicePersonName(String servicePersonName) {
		this.servicePersonName = servicePersonName;
	}
	public String getServicePersonPhone() {
		return servicePersonPhone;
	}
	public void setServicePersonPhone(String servicePersonPhone) {
		this.servicePersonPhone = servicePersonPhone;
	}
	public String getServiceStatus() {
		return serviceStatus;
	}
	public void setServiceStatus(String serviceStatus) {
		this.serviceStatus = serviceStatus;
	}
	public String getServiceTimePeroid() {
		return serviceTimePeroid;
	}
	public void setServiceTimePeroid(String serviceTimePeroid) {
		this.serviceTimePeroid = serviceTimePeroid;
	}

    
  
}
