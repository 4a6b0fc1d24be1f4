/*
 * Flat holder of a resident's base record in public fields. Every value is a String, including
 * dates such as dateOfBirth and lastMenstrualDate and the commConfig ids, so callers parse or
 * format them. Some ids come paired with a name field, e.g. commConfigSexId with
 * commConfigSexName.
 */
package com.dallerio.basic.bean;

/**
 * 居民档案信息管理实体类
 */
public class ResidentDetailsecurityUserBaseinfoBean {
    public String contactPersonPhone;
    public String multipleBirthOrderNumber;
    public String mailingAddress;
    public String mobileTel;
    public String birthSequence;
    public String name;
    public String idNo;
    public String contactPersonName;
    public String multipleBirthind;
    public String multipleBirthindName;
    public String id;
    public String photoPath;
    public String itemName;
    public String deceasedIndName;
    public String commConfigMaritalStatusId;
    public String EMail;
    public String commConfigSexId;
    public String lastMenstrualDate;
    public String commConfigRelationshipId;
    public String registWay;
    public String phone;
    public String dateOfBirth;
    public String commConfigSexName;
    public String ccmsName;
}
