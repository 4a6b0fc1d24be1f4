/*
 * Static helpers that check image paths, turn local paths into URLs Picasso accepts, and choose a
 * bitmap pixel format from the file extension.
 */
package com.dallerio.util.chartutil;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.ta.utdid2.android.utils.StringUtils;

import java.io.File;

/**
 * Description: Picasso图片工具
 *
 */
public class PicassoUtil {
    
    public static boolean isAvailablePicassoUrl(String mPhotoPath) {
        if (!StringUtils.isEmpty(mPhotoPath)) {
            // Spaces are removed only for this check, so a path of only spaces, such as "   ",
            // counts as unavailable; the caller's string is not changed.
            mPhotoPath = mPhotoPath.replaceAll(" ", "");
            if (StringUtils.isEmpty(mPhotoPath)) {
                return false;
            }
            return true;
        }
        return false;
    }
    
    /**
     * <p>获取Picasso支持的url
     * <p>如果是本地图片则添加"file://"前缀
     *
     */
    public static String getPicassoUrl(String src) {
        String url = "";
        if (TextUtils.isEmpty(src)) {
            url = "";
        } else if (src.startsWith(File.separator)) {
            url = "file://" + src;
        } else {
            url = src;
        }
        return url;
    }
    
    /**
     * <p>如果是*.png就用ARGB_8888
     * <p>其它的用RGB_565
     */
    public static Bitmap.Config getConfig(String mPhotoPath) {
        // The availability check runs first, so a null or blank path falls to RGB_565 before
        // toLowerCase is reached; for example, "A.PNG" gets ARGB_8888 and "a.jpg" gets RGB_565.
        if (isAvailablePicassoUrl(mPhotoPath)
                && mPhotoPath.toLowerCase().endsWith(".png")) {
            return Bitmap.Config.ARGB_8888;
        } else {
            return Bitmap.Config.RGB_565;
        }
    }
    
}
