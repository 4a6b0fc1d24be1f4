/*
 * Displays remote images in an ImageView through the Universal Image Loader singleton, and
 * initializes the loader with its default configuration on first use so callers need no setup
 * step. loadImage shows a placeholder while loading and when the address is empty, shows a
 * separate image on failure, and caches results in memory and on disk. clearImageLoaderCache
 * empties both of those caches.
 */
package com.dallerio.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 网络图片加载（Universal Image Loader）
 */
public class ImageUtil {

    /**
     * ImageLoader未初始化时先初始化
     */
    private static ImageLoader getImageLoader(Context context) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            // Uses the application context so the process-wide loader does not hold on to an
            // Activity.
            imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        return imageLoader;
    }

    /**
     * 加载图片
     *
     * @param url          图片地址
     * @param imageView
     * @param context
     * @param defaultResId 加载中及地址为空时显示的图片
     * @param failResId    加载失败时显示的图片
     */
    public static void loadImage(String url, ImageView imageView, Context context, int defaultResId, int failResId) {
        // RGB_565 takes two bytes per pixel instead of four, halving memory but dropping alpha;
        // the EXIF option makes rotated photos display upright.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultResId)
                .showImageForEmptyUri(defaultResId)
                .showImageOnFail(failResId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // Loads asynchronously, so the view shows the placeholder at once.
        getImageLoader(context).displayImage(url, imageView, options);
    }

    /**
     * 清除图片的内存缓存和磁盘缓存
     *
     * @param context
     */
    public static void clearImageLoaderCache(Context context) {
        ImageLoader imageLoader = getImageLoader(context);
        imageLoader.clearMemoryCache();
        imageLoader.clearDiskCache();
    }
}
