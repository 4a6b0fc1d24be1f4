package com.dallerio.basic.bean;

/**
 * 类描述:定位结果实体类
 */
public class LocationBean {

    private double lat;
    private double lung;

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLung(double lung) {
        this.lung = lung;
    }
}
