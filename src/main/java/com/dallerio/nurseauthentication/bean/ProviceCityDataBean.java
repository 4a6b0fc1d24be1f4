/*
 * One province, given as an id and a name.
 */
package com.dallerio.nurseauthentication.bean;

import java.util.List;

/**
 * 类描述:省份DataBean实体类
 */
public class ProviceCityDataBean {

    private String provinceId;
    private String provinceName;
    /**
     * Cities nest under their province, so a city is reached by first picking the province and
     * then indexing into this list.
     */
    private List<ProviceCityDatacitylistBean> cityList;

    public String getProvinceId() {
        return provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public List<ProviceCityDatacitylistBean> getCityList() {
        return cityList;
    }
}
