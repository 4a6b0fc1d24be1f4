/*
 * Read-only holder for the data member of a JSON reply; only a getter is exposed.
 */
package com.dallerio.basic.bean.json;

/**
 * 类描述:返回json对象,只读取其中的data
 */
public class ReJson {

    private Object data;

    public Object getData() {
        return data;
    }
}
