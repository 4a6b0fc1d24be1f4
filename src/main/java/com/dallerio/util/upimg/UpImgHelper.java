/*
 * Single shared holder for the images chosen for upload. initalize must run first: it stores the
 * application context and limits and clears drr, and without a context no picture folder is made
 * and no compression happens. onUpImgActivityResult turns a camera or gallery result into a local
 * path and appends it to drr while fewer than totalSize are held. The path is the planned camera
 * file, a file URI path, the media store DATA column, or a copy in the cache. getImageCompressPath
 * later writes a downsampled JPEG copy to the cache and remembers it for each original path.
 */
package com.dallerio.util.upimg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 上传图片帮助类（单例）：
 * drr 保存已选图片的本地路径；拍照（请求码 201）和相册选图（请求码 202）的结果在 Activity.onActivityResult 里
 * 交给 onUpImgActivityResult 加入 drr；上传前用 getImageCompressPath 取压缩后的图片。
 */
public class UpImgHelper {
	/** 拍照请求码（见 TakeAndGetPictureDialoggalleryfinal.callphoto） */
	public static final int REQUEST_TAKE_PICTURE = 201;
	/** 相册选图请求码（见 TakeAndGetPictureDialog） */
	public static final int REQUEST_PICK_PICTURE = 202;

	/**
	 * Created lazily in synchronized getInstance and kept for the life of the process, so drr and
	 * the other fields outlast any one screen.
	 */
	private static UpImgHelper instance;

	/** 已选图片的本地路径 */
	public List<String> drr = new ArrayList<String>();

	/**
	 * Holds the application context, not an activity.
	 */
	private Context mContext;
	/** 最多几张 */
	private int totalSize = 1;
	/** 压缩后图片的最长边（像素） */
	private int compressSize = 800;
	/** 拍照图片保存路径 */
	private String takePicImagePath;
	/** 原图路径 -> 压缩图路径 */
	private final Map<String, String> compressPaths = new HashMap<String, String>();

	private UpImgHelper() {
	}

	public static synchronized UpImgHelper getInstance() {
		if (instance == null) {
			instance = new UpImgHelper();
		}
		return instance;
	}

	/**
	 * 初始化（清空已选图片）
	 *
	 * @param context
	 * @param totalSize    最多几张
	 * @param compressSize 图片压缩尺寸（最长边像素）
	 */
	public void initalize(Context context, int totalSize, int compressSize) {
		this.mContext = context.getApplicationContext();
		this.totalSize = totalSize;
		this.compressSize = compressSize;
		// Only drr is cleared; compressPaths and the camera path carry over.
		drr.clear();
	}

	/**
	 * 已选几张
	 */
	public int getSize() {
		return drr.size();
	}

	/**
	 * 最多几张
	 */
	public int getTotalSize() {
		return totalSize;
	}

	/**
	 * 拍照图片的保存路径
	 *
	 * @param isNew true 生成新的路径，false 取上次的路径
	 * @return 没有 SD 卡时返回 ""
	 */
	public String getTakePicImagePath(boolean isNew) {
		// The last path is reused unless a new one is asked for or none exists.
		// onUpImgActivityResult reads this same field for request 201, so the camera launch and
		// its result must use the same path.
		if (isNew || TextUtils.isEmpty(takePicImagePath)) {
			File dir = getPictureDir();
			if (dir == null) {
				return "";
			}
			takePicImagePath = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
		}
		return takePicImagePath;
	}

	/**
	 * 图片文件
	 */
	public File getImageFile(String path) {
		return new File(path);
	}

	/**
	 * 取压缩后的图片路径（最长边不超过 compressSize），压缩失败或无需压缩时返回原路径
	 */
	public String getImageCompressPath(String path) {
		if (TextUtils.isEmpty(path)) {
			return path;
		}
		// A cached copy is used only while its file still exists; if the file is gone, the image
		// is compressed again.
		String compressPath = compressPaths.get(path);
		if (compressPath != null && new File(compressPath).exists()) {
			return compressPath;
		}
		compressPath = compressImage(path);
		// A null result covers both an image already small enough and a failure. Either way the
		// original path is returned and nothing is cached.
		if (compressPath == null) {
			return path;
		}
		compressPaths.put(path, compressPath);
		return compressPath;
	}

	/**
	 * 处理拍照、相册选图的返回结果，把图片路径加入 drr
	 */
	public void onUpImgActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		String path = null;
		if (requestCode == REQUEST_TAKE_PICTURE) {
			// For a camera shot the path comes from the stored field, not the intent, because the
			// camera writes to the file it was given.
			path = takePicImagePath;
		} else if (requestCode == REQUEST_PICK_PICTURE && data != null && data.getData() != null) {
			path = getPathFromUri(activity, data.getData());
		}
		// Once drr holds totalSize paths, further picks are silently dropped; duplicate paths are
		// not checked.
		if (!TextUtils.isEmpty(path) && drr.size() < totalSize) {
			drr.add(path);
		}
	}

	/**
	 * 拍照图片目录
	 */
	private File getPictureDir() {
		// Null before initalize has been called.
		if (mContext == null) {
			return null;
		}
		// 外部存储不可用（没有 SD 卡）时为 null
		File dir = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (dir == null) {
			return null;
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * 相册返回的 Uri 转成本地路径，取不到路径时复制到缓存目录
	 */
	private String getPathFromUri(Activity activity, Uri uri) {
		// A file URI already carries its path.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = null;
		try {
			// Asks the media store for the DATA column. Any failure is logged and falls through to
			// copying the stream.
			cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				if (index >= 0) {
					path = cursor.getString(index);
				}
			}
		} catch (Exception e) {
			Log.e("UpImgHelper", "查询图片路径失败", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// A path is used only if its file exists; otherwise the stream is copied, which covers
		// providers that give no readable path.
		if (!TextUtils.isEmpty(path) && new File(path).exists()) {
			return path;
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			in = activity.getContentResolver().openInputStream(uri);
			if (in == null) {
				return null;
			}
			File dir = new File(activity.getCacheDir(), "upimg");
			dir.mkdirs();
			// Each pick gets a new timestamped file in cache/upimg, and nothing here deletes these
			// copies.
			File file = new File(dir, "PICK_" + System.currentTimeMillis() + ".jpg");
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return file.getAbsolutePath();
		} catch (Exception e) {
			Log.e("UpImgHelper", "读取图片失败", e);
			return null;
		} finally {
			closeQuietly(in);
			closeQuietly(out);
		}
	}

	/**
	 * 压缩图片到缓存目录
	 *
	 * @return 压缩图路径，无需压缩或失败时返回 null
	 */
	private String compressImage(String path) {
		if (mContext == null || !new File(path).exists()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// The bounds-only decode fills outWidth and outHeight without allocating pixels. An
		// unreadable file is caught by maxSide <= 0.
		int maxSide = Math.max(options.outWidth, options.outHeight);
		if (maxSide <= 0 || maxSide <= compressSize) {
			return null;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = 1;
		// Picks the largest power-of-two sample that keeps the long side at least compressSize.
		// Example: 3000 px with 800 gives 1500 at 2 and 750 at 4, so the sample is 2.
		while (maxSide / (options.inSampleSize * 2) >= compressSize) {
			options.inSampleSize *= 2;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return null;
		}
		// Exact scaling follows: 800/1500 is about 0.533, which brings the long side to 800 and
		// keeps the aspect ratio.
		float scale = (float) compressSize / Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (scale < 1) {
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
			// createScaledBitmap can return the same bitmap, and that one must not be recycled
			// here.
			if (scaled != bitmap) {
				bitmap.recycle();
				bitmap = scaled;
			}
		}
		OutputStream out = null;
		try {
			File dir = new File(mContext.getCacheDir(), "upimg_compress");
			dir.mkdirs();
			// The name combines the hash of the source path with the time, so repeated
			// compressions of one image do not overwrite each other.
			File file = new File(dir, "C_" + Integer.toHexString(path.hashCode()) + "_" + System.currentTimeMillis() + ".jpg");
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			return file.getAbsolutePath();
		} catch (Exception e) {
			Log.e("UpImgHelper", "压缩图片失败", e);
			return null;
		} finally {
			// The bitmap is recycled once compress has run, whether or not it succeeded.
			bitmap.recycle();
			closeQuietly(out);
		}
	}

	/**
	 * Close errors are swallowed so they do not replace the method's result.
	 */
	private static void closeQuietly(java.io.Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Exception e) {
				// ignore
			}
		}
	}
}
