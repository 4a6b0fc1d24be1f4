/*
 * A tag given as a name and an id, both Strings.
 */
package com.dallerio.basic.bean;

/**
 * 用户标签信息实体类
 */
public class ResidentDeatiluserTagListBean {
  public String tagName;
  public String tagId;
}
