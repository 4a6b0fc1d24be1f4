/*
 * Public String fields for one family member, with contact, identity and area values beside the
 * member, resident and hsp config ids; nothing here checks or converts them.
 */
package com.dallerio.basic.bean;

/**
 * 家庭成员信息实体类
 */
public class ResidentDetailfamilyBean {
    public String name;
    public String sex;
    public String phone;
    public String headUrl;
    public String idCard;
    public String areaId;
    public String birthDay;
    public String areaName;
    public String relationName;
    public String linkPhone;
    public String address;
    // 家医
    public String memberId;
    public String memberName;
    public String memberIdNo;
    public String residentId;
    public String hspConfigBaseinfoId;
}
