package com.dallerio.basic.bean;

/**
 * 类描述:app版本更新信息实体类
 */
public class PhoneApplicationUpdate {

    private String version;
    private String updateFlag;
    private String appUpdateUrl;
    private String updateInfo;
    private String downloadUrl;

    public String getVersion() {
        return version;
    }

    public String getUpdateFlag() {
        return updateFlag;
    }

    public String getAppUpdateUrl() {
        return appUpdateUrl;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
