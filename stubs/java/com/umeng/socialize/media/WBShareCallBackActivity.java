package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for Umeng social share (com.umeng.socialize) media.WBShareCallBackActivity, which no registry here serves.
 * Written from its caller (com.dallerio.areajzdochome.WBShareActivity): the screen Weibo returns to after a share.
 * The stand-in share never goes through Weibo, so it has nothing to hand on and just closes.
 */
public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
