/*
 * Bottom-anchored dialog that lets the user take a photo with the system camera or pick images
 * through GalleryFinal. For the camera, the click handler calls photo(), which checks the
 * UpImgHelper upload limit and gets a target path. onCall() then checks the CAMERA permission, and
 * callphoto() launches the camera with REQUEST_TAKE_PICTURE, so the result returns to the host
 * Activity. For the gallery, setPeizhi() rebuilds the global GalleryFinal configuration from
 * photosum and mPhotoList, then single or multi selection opens with the stored callback. mContext
 * is cast to Activity for permission requests and for starting activities, so it must be one.
 */
package com.dallerio.util.galleryfinalutil;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.dallerio.areajzdochome.R;
import com.dallerio.util.upimg.BaseDialogClickListener;
import com.dallerio.util.upimg.BaseDialogUserConfig;
import com.dallerio.util.upimg.UpImgHelper;

import java.io.File;
import java.util.List;

/**
 * 自定义dialog继承(类，实现)或(接口)
 */

public class TakeAndGetPictureDialoggalleryfinal extends BaseDialogUserConfig {
    /**
     * Last path handed to the camera, kept so the host can locate the captured file after the
     * result arrives.
     */
    public String path;
    /**
     * Photos passed to GalleryFinal as already selected; null when the first constructor is used.
     */
    private List<PhotoInfo> mPhotoList;
    /**
     * Gallery results are delivered here by GalleryFinal; the dialog only hands it over and never
     * calls it.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback;
    /**
     * Rebuilt by setPeizhi() on every gallery click and read right after to open the gallery.
     */
    private FunctionConfig functionConfig;
    /**
     * Picks the mode and caps multi selection: 3 opens multi-pick with at most 3 images, while 1
     * or less opens single-pick.
     */
    private int photosum = 1;//最多几张默认1

    public TakeAndGetPictureDialoggalleryfinal(Context mContext, String iscase) {
        super(mContext, R.layout.upimg_popupwindows, R.style.dialogStyle_floating_bgdark);
        setDialogLayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.BOTTOM);
        /**给Dialog控件设置事件*/
        setBaseDialogClick(baseDialogClickListener);
        /**拍照按钮*/
        setListener(R.id.upimg_popupwindows_camera);
        /**相册按钮*/
        setListener(R.id.upimg_popupwindows_photo);
        /**取消按钮*/
        setListenerCancle(R.id.upimg_popupwindows_cancel);
    }

    /**
     * Same button wiring as the other constructor, plus the list, callback and limit that the
     * gallery branch uses.
     */
    public TakeAndGetPictureDialoggalleryfinal(Context mContext, List<PhotoInfo> mPhotoList, GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback, int photosum) {
        super(mContext, R.layout.upimg_popupwindows, R.style.dialogStyle_floating_bgdark);
        setDialogLayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.BOTTOM);
        /**给Dialog控件设置事件*/
        setBaseDialogClick(baseDialogClickListener);
        /**拍照按钮*/
        setListener(R.id.upimg_popupwindows_camera);
        /**相册按钮*/
        setListener(R.id.upimg_popupwindows_photo);
        /**取消按钮*/
        setListenerCancle(R.id.upimg_popupwindows_cancel);
        this.mPhotoList = mPhotoList;
        this.mOnHanlderResultCallback = mOnHanlderResultCallback;
        this.photosum = photosum;
    }

    /**
     * dialog控件的点击事件
     */
    private final BaseDialogClickListener baseDialogClickListener = new BaseDialogClickListener() {

        @Override
        public void onDialogItemClick(View v, Object tagSub) {
            switch (v.getId()) {
                case R.id.upimg_popupwindows_camera:
                    photo();
                    break;
                case R.id.upimg_popupwindows_photo://打开图库
                    // Must run before the open calls, because it sets functionConfig and
                    // reinitialises GalleryFinal with it.
                    setPeizhi();
                    if (photosum > 1) {
                        // Request code 1 is used in both modes; the picked photos come back
                        // through mOnHanlderResultCallback.
                        GalleryFinal.openGalleryMuti(1, functionConfig, mOnHanlderResultCallback);
                    } else {
                        GalleryFinal.openGallerySingle(1, functionConfig, mOnHanlderResultCallback);
                    }
                    break;
            }
        }
    };


    /**
     * 启动照相机
     */
    private void photo() {
        // Refuses capture once the shared helper's count reaches its total; for example, 9 of 9
        // shows the limit toast and returns.
        if (UpImgHelper.getInstance().getSize() >= UpImgHelper.getInstance().getTotalSize()) {
            Toast.makeText(mContext,"最多上传"+UpImgHelper.getInstance().getTotalSize()+"图片",Toast.LENGTH_SHORT).show();
            return;
        }
        // An empty result from the helper is reported as missing external storage.
        String path = UpImgHelper.getInstance().getTakePicImagePath(true);
        if (TextUtils.isEmpty(path)) {
            Toast.makeText(mContext,"没有SD卡",Toast.LENGTH_SHORT).show();
            return;
        } else if (path != null) {
            this.path = path;
            onCall(path);
        } else {
            Toast.makeText(mContext, "路径为空", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 调用系统相机
     *
     * @param path
     */
    public void onCall(String path) {
        // Runtime permission checks apply only from Android 6.0 (M) on; older versions launch the
        // camera directly.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            int hasCameraPermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA);
            //没有
            if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
                // This only asks for the permission and does not start the camera, so capture
                // happens only if onCall or callphoto is invoked again after the grant, which
                // arrives with request code 23.
                ActivityCompat.requestPermissions(((Activity) mContext), new String[]{Manifest.permission.CAMERA}, 23);
            } else {
                //已经拿到了
                callphoto(path);
            }
        } else {
            callphoto(path);
        }
    }

    public void callphoto(String path) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = new File(path);
        // If no app handles ACTION_IMAGE_CAPTURE, the method returns without launching anything or
        // telling the user.
        if (intent.resolveActivity(mContext.getPackageManager()) != null) {
            int currentapiVersion = android.os.Build.VERSION.SDK_INT;
            Log.e("currentapiVersion", "currentapiVersion====>" + currentapiVersion);
            if (currentapiVersion < Build.VERSION_CODES.N) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                ((Activity) mContext).startActivityForResult(intent,UpImgHelper.REQUEST_TAKE_PICTURE);
            } else {
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                // Inserts a MediaStore row whose DATA column points at the target file, and the
                // camera writes to the returned content Uri.
                Uri uri = getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                ((Activity) mContext).startActivityForResult(intent,UpImgHelper.REQUEST_TAKE_PICTURE);
            }

        }
    }

    private void setPeizhi() {
        FunctionConfig.Builder functionConfigBuilder = new FunctionConfig.Builder();
        ThemeConfig themeConfig = ThemeConfig.DEFAULT;

        ImageLoader imageLoader = new UILImageLoader();
        UILPauseOnScrollListener pauseOnScrollListener = new UILPauseOnScrollListener(false, true);
        // Multi-select cap comes from photosum, matching the single/multi choice made in the click
        // handler.
        functionConfigBuilder.setMutiSelectMaxSize(photosum);//最多能选择几张
        functionConfigBuilder.setEnableEdit(false);
        functionConfigBuilder.setEnableCamera(false);
        functionConfigBuilder.setEnablePreview(false);//是否开启预览
        // Lets the gallery show the earlier picks as already checked.
        functionConfigBuilder.setSelected(mPhotoList);//设置已经选中的照片列表
        functionConfigBuilder.setCropReplaceSource(true);//裁剪后是否覆盖源文件
        functionConfigBuilder.setRotateReplaceSource(true);//旋转后是否覆盖源文件
        functionConfigBuilder.setEnableCrop(false);//功能选项
        functionConfigBuilder.setEnableRotate(true);//功能选项
        functionConfigBuilder.setForceCropEdit(true);//设置不支持裁剪的图片显示编辑按钮是否可用
        functionConfig = functionConfigBuilder.build();
        // The same functionConfig goes into the core config here and into the open call
        // afterwards.
        CoreConfig coreConfig = new CoreConfig.Builder(mContext, imageLoader, themeConfig)
                .setFunctionConfig(functionConfig)
                .setPauseOnScrollListener(pauseOnScrollListener)
                .setNoAnimcation(false)
                .build();
        // Global init, so each gallery click replaces any earlier GalleryFinal configuration in
        // the process.
        GalleryFinal.init(coreConfig);
    }
}
