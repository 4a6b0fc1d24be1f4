/*
 * Mutable carrier of an emergency contact's name and phone, filled by the sender and read by
 * whoever receives the event.
 */
package com.dallerio.nurseauthentication.event;

/**
 * 添加紧急联系人后回传姓名和手机号的广播
 */
public class AddUrgentContactsEvent {

    private String name;
    private String phone;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
