/*
 * Reply to the ID number lookup, made of flag, err and a nested DataBean whose isExist string
 * tells whether the number is already used.
 */
package com.dallerio.nurseauthentication.bean;

/**
 * 类描述:查询身份证号是否已存在实体类
 */
public class FindExistIdnoBean {

    private String flag;
    private String err;
    private DataBean data;

    public String getFlag() {
        return flag;
    }

    public String getErr() {
        return err;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * 身份证号是否已被使用
     */
    public static class DataBean {

        /**
         * Kept as a string, so callers compare text rather than test a boolean.
         */
        private String isExist;

        public String getIsExist() {
            return isExist;
        }
    }
}
