/*
 * Connects GalleryFinal's image loader interface to Universal Image Loader. Each call makes sure
 * the shared loader is initialised, then shows a local file at the requested size. The given
 * drawable serves as the placeholder for loading, an empty path and failure.
 */
package com.dallerio.util.galleryfinalutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * GalleryFinal的图片加载器，用Universal Image Loader显示本地图片
 */
public class UILImageLoader implements cn.finalteam.galleryfinal.ImageLoader {

    @Override
    public void displayImage(Context context, String path, ImageView imageView, Drawable defaultDrawable, int width, int height) {
        com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        // The first call initialises the singleton with default settings from the application
        // context, so no setup is needed elsewhere.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        // Disk and memory caching are off, so each display decodes the file again. RGB_565 uses
        // two bytes per pixel, half of ARGB_8888.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisk(false)
                .cacheInMemory(false)
                .showImageOnLoading(defaultDrawable)
                .showImageForEmptyUri(defaultDrawable)
                .showImageOnFail(defaultDrawable)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        ImageSize imageSize = new ImageSize(width, height);
        imageLoader.displayImage("file://" + path, new ImageViewAware(imageView), options, imageSize, null, null);
    }
}
