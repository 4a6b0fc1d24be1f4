package com.dallerio.basic.bean;

/**
 * 类描述:用户图片(身份证、执业证书、工作证明)实体类
 */
public class LoginPicBean {

    private String pictureUrl;

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }
}
