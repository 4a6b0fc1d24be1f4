/*
 * Result for one uploaded file; only fieldName is exposed, through its getter.
 */
package com.dallerio.fileUpload.bean;

/**
 * 类描述:单个文件上传结果实体类,fieldName为上传时的文件字段名(存储路径)
 */
public class FileResultBean {

    private String fieldName;

    public String getFieldName() {
        return fieldName;
    }
}
