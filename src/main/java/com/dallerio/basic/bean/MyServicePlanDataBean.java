/*
 * Holds a service plan order: hospital name, order status, payment bill number, the service
 * person's name, address, phone and id number, and the list of plan entries. Each setter stores
 * its argument as given, and each getter returns what was stored.
 */
package com.dallerio.basic.bean;

import java.util.List;

/**
 * 类描述:我的服务计划实体类
 */
public class MyServicePlanDataBean {

    private String hspName;
    private String id;
    private String orderStatus;
    private String paymentBillNo;
    private String servicePersonAddress;
    private String servicePersonName;
    private String servicePersonIdNo;
    private String servicePersonPhone;

    /**
     * The getter returns the very list that was set, so changes made through it are visible in
     * this bean.
     */
    private List<MyServicePlanDataListBean> servicePlanList;
    
    public String getServicePersonIdNo() {
		return servicePersonIdNo;
	}

	public void setServicePersonIdNo(String servicePersonIdNo) {
		this.servicePersonIdNo = servicePersonIdNo;
	}

	public String getPaymentBillNo() {
		return paymentBillNo;
	}

	public void setPaymentBillNo(String paymentBillNo) {
		this.paymentBillNo = paymentBillNo;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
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

	public List<MyServicePlanDataListBean> getServicePlanList() {
		return servicePlanList;
	}

	public void setServicePlanList(List<MyServicePlanDataListBean> servicePlanList) {
		this.servicePlanList = servicePlanList;
	}

    
  
}
