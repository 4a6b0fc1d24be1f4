package com.dallerio.basic.bean;

import java.util.List;

/**
 * 类描述:银行列表实体类
 */
public class BankListBean {

    private String flag;
    private String err;
    private List<BankListDataBean> data;

    public String getFlag() {
        return flag;
    }

    public String getErr() {
        return err;
    }

    public List<BankListDataBean> getData() {
        return data;
    }
}
