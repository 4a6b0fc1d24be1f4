/*
 * Paged message response carrying a status flag, page and item counts, server date, error text and
 * the data list.
 */
package com.dallerio.basic.bean;

import java.util.List;

public class ChildMessageBean {
    public String flag;
    public String totalPage;
    public String totalCount;
    public String sysdate;
    public String err;
	public List<ChildMessageDataBean> data;
}
