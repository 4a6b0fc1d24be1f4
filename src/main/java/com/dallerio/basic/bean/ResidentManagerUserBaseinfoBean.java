/*
 * Resident base record for a list view: the same String fields as
 * ResidentDetailsecurityUserBaseinfoBean except lastMenstrualDate, plus sortLetters and pinyinName
 * at the front. The two classes are unrelated types, so a field added to one does not appear in
 * the other.
 */
package com.dallerio.basic.bean;

/**
 * 首页居民管理
 */
public class ResidentManagerUserBaseinfoBean {
    public String sortLetters;
    public String pinyinName;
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
    public String commConfigRelationshipId;
    public String registWay;
    public String phone;
    public String dateOfBirth;
    public String commConfigSexName;
    public String ccmsName;
}
