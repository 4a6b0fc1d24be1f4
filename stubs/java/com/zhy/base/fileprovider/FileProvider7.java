package com.zhy.base.fileprovider;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Stand-in for hongyangAndroid's FileProvider7 (com.zhy.base.fileprovider), which no registry here serves.
 * Written from its caller (com.dallerio.basic.activity.WelcomeActivity): a file's Uri to hand to another app.
 * From Android 7 on, a content:// Uri of the support FileProvider whose authority is
 * "<package>.android7.fileprovider" (the manifest must declare that provider); a file:// Uri before Android 7,
 * or when no such provider is declared.
 */
public class FileProvider7 {

    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                return FileProvider.getUriForFile(context, context.getPackageName() + ".android7.fileprovider", file);
            } catch (IllegalArgumentException e) {
                // 没有声明该FileProvider，或文件不在其路径内
            }
        }
        return Uri.fromFile(file);
    }

    public static void setIntentDataAndType(Context context, Intent intent, String type, File file, boolean writeAble) {
        intent.setDataAndType(getUriForFile(context, file), type);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (writeAble) {
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }
    }
}
