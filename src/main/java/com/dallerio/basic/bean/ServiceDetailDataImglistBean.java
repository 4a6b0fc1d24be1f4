/*
 * Wraps one image value in a private field with a getter and setter.
 */
package com.dallerio.basic.bean;

public class ServiceDetailDataImglistBean {

	private String servicePlanImg;

	public String getServicePlanImg() {
		return servicePlanImg;
	}

	public void setServicePlanImg(String servicePlanImg) {
		this.servicePlanImg = servicePlanImg;
	}
	
	
}
