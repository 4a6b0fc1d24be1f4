/*
 * One city inside a province's cityList, as an id and name pair.
 */
package com.dallerio.nurseauthentication.bean;

/**
 * 类描述:城市实体类
 */
public class ProviceCityDatacitylistBean {

    private String cityId;
    private String cityName;

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }
}
