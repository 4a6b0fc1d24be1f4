package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.socialize.media.UMImage;

/**
 * Stand-in for Umeng social share (com.umeng.socialize) ShareAction, which no registry here serves.
 * Written from its caller (com.torrerix.sdklibrary.umeng.UmengShare): open() ends in Android's own share sheet,
 * a chooser (title "分享到") around an ACTION_SEND text/plain Intent with EXTRA_SUBJECT = the title and
 * EXTRA_TEXT = the title, the text and the link, one a line (empty parts left out).
 * The picture is not attached (it is a web address); its address rides along as the extra "imgurl".
 */
public class ShareAction {

    private final Activity activity;
    private String title;
    private String text;
    private String targetUrl;
    private UMImage media;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public void open() {
        StringBuilder body = new StringBuilder();
        for (String part : new String[]{title, text, targetUrl}) {
            if (!TextUtils.isEmpty(part)) {
                if (body.length() > 0) {
                    body.append('\n');
                }
                body.append(part);
            }
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        if (!TextUtils.isEmpty(title)) {
            send.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        send.putExtra(Intent.EXTRA_TEXT, body.toString());
        if (media != null && !TextUtils.isEmpty(media.getUrl())) {
            send.putExtra("imgurl", media.getUrl());
        }
        activity.startActivity(Intent.createChooser(send, "分享到"));
    }
}
