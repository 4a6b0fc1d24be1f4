/*
 * Response wrapper with a flag, error text and a list of picture entries.
 */
package com.dallerio.basic.bean;

import java.util.List;

/**
 * 获取图片及推荐信息列表
 */
public class PicRecomListBean {
    public String flag;
    public String err;
    public List<PicRecomListDataBean> data;
}
