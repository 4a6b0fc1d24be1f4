/*
 * Keeps two process-wide in-memory LRU caches keyed by URL, one for Bitmaps and one for head-image
 * Drawables. Each cache gets its own budget of one eighth of the maximum heap, counted in
 * kilobytes.
 */
package com.dallerio.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.util.LruCache;

/*
 * 图片缓存类
 */
public class ImageCacheUtil {
	//图片缓存技术的核心类，用于缓存所有下载好的图片，在程序内存达到设定值时会
	//将最少最近使用的图片移除掉
	public static LruCache<String, Bitmap> mRetainedCache = new LruCache<String, Bitmap>(
			(int)(Runtime.getRuntime().maxMemory() / 1024) / 8) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			// Sizes are in KB to match the capacity unit; a 100x100 ARGB_8888 bitmap is 40000
			// bytes, counted as 39.
			return value.getByteCount() / 1024;
		}
	};

	public static LruCache<String, Drawable> headImgage = new LruCache<String, Drawable>(
			(int)(Runtime.getRuntime().maxMemory() / 1024) / 8) {
		@Override
		protected int sizeOf(String key, Drawable value) {
			// Drawables that are not BitmapDrawable each count as 1 KB whatever their real size.
			return value instanceof BitmapDrawable ? ((BitmapDrawable) value).getBitmap().getByteCount() / 1024 : 1;
		}
	};

	/**
	 * 将一张图片存储到LruCache中。
	 * 
	 * @param key      LruCache的键，这里传入图片的Url地址。
	 * @param bitmap   LruCache的值，这里传入从网络上下载的Bitmap对象。
	 */
	public static void addBitmapToMemoryCache(String key, Bitmap bitmap) {
		if(mRetainedCache != null) {
			// The first bitmap stored for a key is kept, and later ones are ignored. The key must
			// be non-null, because LruCache.get throws on a null key and this lookup runs before
			// the empty-key check.
			if (getBitmapFromMemCache(key) == null) {
				if(!StringUtil.isEmpty(key)) {
					mRetainedCache.put(key, bitmap);
				}
			}
		}
	}

	/**
	 * 从LruCache中获取一张图片，如果不存在就返回null。
	 * 
	 * @param key LruCache的键，这里传入图片的Url地址。
	 * @return 对应传入键的Bitmap对象，或者null。
	 */
	public static Bitmap getBitmapFromMemCache(String key) {
		return mRetainedCache.get(key);
	}

	/*
	 * 缓存机制判断是否有与url一致的目标
	 */
	public static boolean cacheContainsKey(String url) {
		boolean isCache = false;
		try {
			// The catch turns the exception from a null url into false.
			if(mRetainedCache.get(url) != null) {
				isCache = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isCache;
	}

	public static boolean cacheContainsDrawable(String url) {
		boolean isCache = false;
		try {
			if(headImgage.get(url) != null) {
				isCache = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isCache;
	}

	public static Drawable getDrawableFromCach(String url){
		return headImgage.get(url);
	}

	public static void addHeadDrawableToCache(String url,Drawable drawable){
		if(headImgage!=null){
			// LruCache.put throws on a null key or value, and no check guards it here.
			headImgage.put(url, drawable);
		}
	}
}
