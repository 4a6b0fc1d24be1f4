package com.dallerio.basic.bean.json;

/**
 * 类描述:返回json对象的父类
 */
public class BaseRe {
}
