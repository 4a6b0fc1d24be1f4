/*
 * Aggregates one resident record: a base info object plus three lists for family, tags and warning
 * service forms; unset fields stay null.
 */
package com.dallerio.basic.bean;

import java.util.List;

/**
 * 居民档案详情管理
 */
public class ResidentDetailDataBean {
  public ResidentDetailsecurityUserBaseinfoBean securityUserBaseinfo;
  public List<ResidentDetailfamilyBean> familyList;
  public List<ResidentDeatiluserTagListBean> userTagList;
  public List<ResidentDetailwarnServeFormListBean> warnServeFormList;
}
