/*
 * Groups warning service entries under one type name; the list may be null.
 */
package com.dallerio.basic.bean;

import java.util.List;

/**
 * 居民详情服务记录列表实体类
 */
public class ResidentDetailwarnServeFormListBean {
    public String typeName;
    public List<ResidentDetailwarnServeListBean> warnServeList;
}
