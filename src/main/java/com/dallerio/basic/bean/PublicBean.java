package com.dallerio.basic.bean;

/**
 * 类描述:公共返回实体类(flag、err、data为字符串,如验证码)
 */
public class PublicBean {

    private String flag;
    private String err;
    private String data;

    public String getFlag() {
        return flag;
    }

    public String getErr() {
        return err;
    }

    public String getData() {
        return data;
    }
}
