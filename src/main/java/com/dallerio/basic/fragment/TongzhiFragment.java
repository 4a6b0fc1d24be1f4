package com.dallerio.basic.fragment;

/**
 * 通知（与动态同样的列表）
 */
public class TongzhiFragment extends DongtaiFragment {

}
