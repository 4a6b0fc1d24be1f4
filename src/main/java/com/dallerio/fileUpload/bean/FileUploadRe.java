/*
 * Upload reply made of a status flag, an error text and one FileResultBean per uploaded file, all
 * read-only.
 */
package com.dallerio.fileUpload.bean;

import java.util.List;

/**
 * 类描述:文件上传返回实体类
 */
public class FileUploadRe {

    private String flag;
    private String err;
    private List<FileResultBean> data;

    public String getFlag() {
        return flag;
    }

    public String getErr() {
        return err;
    }

    public List<FileResultBean> getData() {
        return data;
    }
}
