package com.dallerio.basic.bean;

import java.util.List;

/**
 * 类描述:登录用户(护士)信息实体类,登录返回的data,也存于userInfo共享文件
 */
public class UserInfo {

    private String commConfigSexId;
    private String commConfigSexName;
    private String deptCode;
    private String deptName;
    private String hspConfigBaseinfoId;
    private String hspConfigBaseinfoName;
    private String idNo;
    private String id;
    private String jobTitleCode;
    private String jobTitleName;
    private String loginId;
    private String name;
    private String photoUrl;
    private String telephone;
    private String cityId;
    private String cityName;
    private String emergencyContactName;
    private String emergencyContactPhone;
    private String homeDeptBaseinfoId;
    private String homeDeptBaseinfoName;
    private String introduction;
    private String licenseCode;
    private String licenseEffectiveDate;
    private String licenseFirstDate;
    private String privinceName;
    private String professionalTypeId;
    private String professionalTypeName;
    private String provinceId;
    private String staffNo;
    private String status;
    private String beGood;
    private String bankName;
    private String bankCardNo;
    private List<LoginPicBean> idNoPicArr;
    private List<LoginPicBean> licenseArr;
    private List<LoginPicBean> workPicArr;

    public String getCommConfigSexId() {
        return commConfigSexId;
    }

    public void setCommConfigSexId(String commConfigSexId) {
        this.commConfigSexId = commConfigSexId;
    }

    public String getCommConfigSexName() {
        return commConfigSexName;
    }

    public void setCommConfigSexName(String commConfigSexName) {
        this.commConfigSexName = commConfigSexName;
    }

    public String getDeptCode() {
        return deptCode;
    }

    public void setDeptCode(String deptCode) {
        this.deptCode = deptCode;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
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

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getJobTitleCode() {
        return jobTitleCode;
    }

    public void setJobTitleCode(String jobTitleCode) {
        this.jobTitleCode = jobTitleCode;
    }

    public String getJobTitleName() {
        return jobTitleName;
    }

    public void setJobTitleName(String jobTitleName) {
        this.jobTitleName = jobTitleName;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getEmergencyContactName() {
        return emergencyContactName;
    }

    public void setEmergencyContactName(String emergencyContactName) {
        this.emergencyContactName = emergencyContactName;
    }

    public String getEmergencyContactPhone() {
        return emergencyContactPhone;
    }

    public void setEmergencyContactPhone(String emergencyContactPhone) {
        this.emergencyContactPhone = emergencyContactPhone;
    }

    public String getHomeDeptBaseinfoId() {
        return homeDeptBaseinfoId;
    }

    public void setHomeDeptBaseinfoId(String homeDeptBaseinfoId) {
        this.homeDeptBaseinfoId = homeDeptBaseinfoId;
    }

    public String getHomeDeptBaseinfoName() {
        return homeDeptBaseinfoName;
    }

    public void setHomeDeptBaseinfoName(String homeDeptBaseinfoName) {
        this.homeDeptBaseinfoName = homeDeptBaseinfoName;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getLicenseCode() {
        return licenseCode;
    }

    public void setLicenseCode(String licenseCode) {
        this.licenseCode = licenseCode;
    }

    public String getLicenseEffectiveDate() {
        return licenseEffectiveDate;
    }

    public void setLicenseEffectiveDate(String licenseEffectiveDate) {
        this.licenseEffectiveDate = licenseEffectiveDate;
    }

    public String getLicenseFirstDate() {
        return licenseFirstDate;
    }

    public void setLicenseFirstDate(String licenseFirstDate) {
        this.licenseFirstDate = licenseFirstDate;
    }

    public String getPrivinceName() {
        return privinceName;
    }

    public void setPrivinceName(String privinceName) {
        this.privinceName = privinceName;
    }

    public String getProfessionalTypeId() {
        return professionalTypeId;
    }

    public void setProfessionalTypeId(String professionalTypeId) {
        this.professionalTypeId = professionalTypeId;
    }

    public String getProfessionalTypeName() {
        return professionalTypeName;
    }

    public void setProfessionalTypeName(String professionalTypeName) {
        this.professionalTypeName = professionalTypeName;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getStaffNo() {
        return staffNo;
    }

    public void setStaffNo(String staffNo) {
        this.staffNo = staffNo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBeGood() {
        return beGood;
    }

    public void setBeGood(String beGood) {
        this.beGood = beGood;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankCardNo() {
        return bankCardNo;
    }

    public void setBankCardNo(String bankCardNo) {
        this.bankCardNo = bankCardNo;
    }

    public List<LoginPicBean> getIdNoPicArr() {
        return idNoPicArr;
    }

    public void setIdNoPicArr(List<LoginPicBean> idNoPicArr) {
        this.idNoPicArr = idNoPicArr;
    }

    public List<LoginPicBean> getLicenseArr() {
        return licenseArr;
    }

    public void setLicenseArr(List<LoginPicBean> licenseArr) {
        this.licenseArr = licenseArr;
    }

    public List<LoginPicBean> getWorkPicArr() {
        return workPicArr;
    }

    public void setWorkPicArr(List<LoginPicBean> workPicArr) {
        this.workPicArr = workPicArr;
    }
}
