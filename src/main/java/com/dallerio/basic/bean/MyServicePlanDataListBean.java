package com.dallerio.basic.bean;

/**
 * 类描述:服务计划实体类
 */
public class MyServicePlanDataListBean {

    private String servicePlanId;
    private String servicePlanName;
    private String servicePlanStatus;
    private String servicePlanBeginDate;
    private String servicePlanEndDate;
    private String executionBeginDate;
    private String executionEndDate;
    private String outOfDate;

    public String getServicePlanId() {
        return servicePlanId;
    }

    public String getServicePlanName() {
        return servicePlanName;
    }

    public String getServicePlanStatus() {
        return servicePlanStatus;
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

    public String getOutOfDate() {
        return outOfDate;
    }

    public void setOutOfDate(String outOfDate) {
        this.outOfDate = outOfDate;
    }
}
