package com.dallerio.basic.bean;

/**
 * 类描述:首页菜单项实体类
 */
public class MenuHomeDetail {
}
