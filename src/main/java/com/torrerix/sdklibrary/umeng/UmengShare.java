package com.torrerix.sdklibrary.umeng;

import android.app.Activity;
import android.text.TextUtils;

import com.dallerio.common.Constant;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMImage;

/**
 * 友盟分享
 * Stands in for the sdklibrary module's UmengShare: over the com.umeng.socialize stand-in, a share ends in Android's share sheet.
 */
public class UmengShare {

    /**
     * 设置分享平台（微信、QQ、微博）的key，见common/Constant
     */
    public static void setPlatformConfigDoctor() {
        // Sets the keys for WeChat, QQ Zone and Sina Weibo. All six values come from Constant, so
        // changing a key means changing Constant and not this method.
        PlatformConfig.setWeixin(Constant.WECHAT_SHARE_APPID, Constant.WECHAT_SHARE_APP_SECRET);
        PlatformConfig.setQQZone(Constant.QQ_SHARE_APPID, Constant.QQ_SHARE_APP_SECRET);
        PlatformConfig.setSinaWeibo(Constant.WEIBO_SHARE_APPID, Constant.WEIBO_SHARE_APP_SECRET);
    }

    /**
     * 打开分享面板
     *
     * @param activity 当前页面
     * @param text     分享内容
     * @param imgurl   分享图片地址，可为空
     * @param title    分享标题
     * @param url      分享链接
     */
    public static void openShareAction(Activity activity, String text, String imgurl, String title, String url) {
        ShareAction shareAction = new ShareAction(activity)
                .withTitle(title)
                .withText(text)
                .withTargetUrl(url);
        // TextUtils.isEmpty is true for both null and "", so either value shares only the title,
        // text and link, with no image.
        if (!TextUtils.isEmpty(imgurl)) {
            shareAction.withMedia(new UMImage(activity, imgurl));
        }
        shareAction.open();
    }
}
