package com.belvonix.lib.java.rxcache.entity;

/**
 * 代替RxCache库中的缓存实体类:IConverter编码/解码的缓存数据
 */
public class RealEntity<T> {

    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
