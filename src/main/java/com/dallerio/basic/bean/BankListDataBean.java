package com.dallerio.basic.bean;

/**
 * 类描述:银行列表DataBean实体类
 */
public class BankListDataBean {

    private String titleCode;
    private String titleName;

    public String getTitleCode() {
        return titleCode;
    }

    public String getTitleName() {
        return titleName;
    }
}
