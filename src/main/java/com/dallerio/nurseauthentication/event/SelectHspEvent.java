/*
 * A plain mutable holder for a hospital's name and ID. Both fields start null and are set and read
 * only through the accessors.
 */
package com.dallerio.nurseauthentication.event;

/**
 * 医院选择获取医院名称和ID的广播
 */

public class SelectHspEvent {
    private String hspname;
    private String hspid;


    public String getHspname() {
        return hspname;
    }

    public void setHspname(String hspname) {
        this.hspname = hspname;
    }

    public String getHspid() {
        return hspid;
    }

    public void setHspid(String hspid) {
        this.hspid = hspid;
    }
}
