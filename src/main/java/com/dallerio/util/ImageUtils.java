/*
 * Reads an image file's pixel width and height without decoding its pixels and returns them in an
 * ImageRealSize.
 */
package com.dallerio.util;

import android.graphics.BitmapFactory;

import com.dallerio.util.upyuntools.ImageRealSize;

/**
 * 图片工具类
 */
public class ImageUtils {

    /**
     * 计算图片的真实宽高（只读取图片头信息，不加载图片）
     *
     * @param path 图片路径
     * @return 不是图片或读取失败时返回null
     */
    public static ImageRealSize calImageSize(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and returns no
        // bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // An unreadable or non-image file leaves the sizes at -1 or 0, so null is returned.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        ImageRealSize size = new ImageRealSize();
        size.width = options.outWidth;
        size.height = options.outHeight;
        return size;
    }
}
