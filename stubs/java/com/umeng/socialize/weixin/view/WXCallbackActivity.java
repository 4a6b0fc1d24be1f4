package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for Umeng social share (com.umeng.socialize) weixin.view.WXCallbackActivity, which no registry here serves.
 * Written from its caller (com.dallerio.areajzdochome.wxapi.WXEntryActivity): the screen WeChat returns to after a share.
 * The stand-in share never goes through WeChat, so it has nothing to hand on and just closes.
 */
public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
