package com.umeng.socialize.media;

import android.content.Context;

/**
 * Stand-in for Umeng social share (com.umeng.socialize) media.UMImage, which no registry here serves.
 * Written from its caller (com.torrerix.sdklibrary.umeng.UmengShare): the picture of a share, by its web address.
 */
public class UMImage {

    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
