/*
 * Unlike GalleryFinal, which opens a picker screen for the user, this stub shows no screen. It
 * returns the newest image files under the public Pictures folder, up to the count asked for,
 * through the callback on the main thread. It reports failure when nothing is found or init was
 * not called.
 */
package cn.finalteam.galleryfinal;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for GalleryFinal (cn.finalteam.galleryfinal) GalleryFinal, the photo picker, which no registry here serves.
 * Written from the app's callers. It shows no screen: it "picks" the newest pictures in the device's picture folder
 * (Environment.getExternalStoragePublicDirectory(DIRECTORY_PICTURES), sub-folders included), up to the count asked,
 * and hands them to the caller's callback on the main thread, as the picker would after the user chose them
 * (having shown them, as its grid does, through the ImageLoader given to CoreConfig).
 * No picture there: onHanlderFailure.
 */
public class GalleryFinal {

    private static CoreConfig mCoreConfig;

    public static void init(CoreConfig coreConfig) {
        mCoreConfig = coreConfig;
    }

    /**
     * 单选：交回一张图片
     */
    public static void openGallerySingle(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        // This stub ignores the config argument and always returns one picture.
        pick(requestCode, 1, null, callback);
    }

    /**
     * 多选：交回最多config.setMutiSelectMaxSize张图片（已选中的不再交回）
     */
    public static void openGalleryMuti(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        if (config == null && mCoreConfig != null) {
            config = mCoreConfig.getFunctionConfig();
        }
        if (config == null) {
            pick(requestCode, 9, null, callback);
        } else {
            pick(requestCode, config.getMutiSelectMaxSize(), config.getSelectedPaths(), callback);
        }
    }

    private static void pick(final int requestCode, int maxSize, List<String> selected, final OnHanlderResultCallback callback) {
        if (callback == null) {
            return;
        }
        final List<PhotoInfo> result = new ArrayList<PhotoInfo>();
        final String error;
        if (mCoreConfig == null) {
            error = "请先初始化GalleryFinal";
        } else {
            List<File> pictures = new ArrayList<File>();
            listPictures(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), pictures);
            // 最新的在前，同时间按文件名
            Collections.sort(pictures, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    long d = b.lastModified() - a.lastModified();
                    return d != 0 ? (d > 0 ? 1 : -1) : a.getAbsolutePath().compareTo(b.getAbsolutePath());
                }
            });
            for (File file : pictures) {
                if (result.size() >= maxSize) {
                    break;
                }
                if (selected == null || !selected.contains(file.getAbsolutePath())) {
                    result.add(new PhotoInfo(file.getAbsolutePath()));
                }
            }
            error = result.isEmpty() ? "没有可选择的图片" : null;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    showInGrid(result);
                    callback.onHanlderSuccess(requestCode, result);
                } else {
                    callback.onHanlderFailure(requestCode, error);
                }
            }
        });
    }

    /**
     * 选择界面用设置的图片加载器显示图片格子；本替身只显示选中的几张（在不显示的 ImageView 里）
     */
    private static void showInGrid(List<PhotoInfo> photos) {
        if (mCoreConfig.getImageLoader() == null || mCoreConfig.getContext() == null) {
            return;
        }
        for (PhotoInfo photo : photos) {
            mCoreConfig.getImageLoader().displayImage(mCoreConfig.getContext(), photo.getPhotoPath(),
                    new ImageView(mCoreConfig.getContext()), null, 100, 100);
        }
    }

    private static final List<String> IMAGE_EXTENSIONS = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");

    private static void listPictures(File dir, List<File> out) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                listPictures(file, out);
            } else {
                String name = file.getName();
                int dot = name.lastIndexOf('.');
                if (dot > 0 && IMAGE_EXTENSIONS.contains(name.substring(dot + 1).toLowerCase(Locale.US))) {
                    out.add(file);
                }
            }
        }
    }

    /**
     * 选择结果回调
     */
    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }
}
