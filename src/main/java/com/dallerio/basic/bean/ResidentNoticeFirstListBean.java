/*
 * Response wrapper: flag and error text beside a list of notice entries.
 */
package com.dallerio.basic.bean;

import java.util.List;

/**
 * 首页居民通知实体类
 */
public class ResidentNoticeFirstListBean {
    public String flag;
    public String err;
    public List<ResidentNoticeListFirstDataBean> data;
}
