/*
 * Picture dialog that keeps the parent's handling for each option except one view, which it sends
 * to the system image picker instead. Picking is capped by the image counts held in the
 * UpImgHelper singleton, and the picker is started with UpImgHelper.REQUEST_PICK_PICTURE as its
 * request code.
 */
package com.dallerio.util.upimg;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.dallerio.areajzdochome.R;
import com.dallerio.util.galleryfinalutil.TakeAndGetPictureDialoggalleryfinal;

/**
 * 拍照 / 从相册选择图片的弹框（执行服务页用）。
 * 拍照沿用 TakeAndGetPictureDialoggalleryfinal；选图调用系统相册。两者的结果都在 Activity.onActivityResult 里
 * 交给 UpImgHelper.onUpImgActivityResult 加入 UpImgHelper.drr。
 */
public class TakeAndGetPictureDialog extends TakeAndGetPictureDialoggalleryfinal {

	public TakeAndGetPictureDialog(Context mContext) {
		super(mContext, null);
		// 拍照仍交给父类处理，相册改为系统相册
		final BaseDialogClickListener takePictureClick = mBaseDialogClick;
		setBaseDialogClick(new BaseDialogClickListener() {
			@Override
			public void onDialogItemClick(View v, Object tag) {
				if (v.getId() == R.id.upimg_popupwindows_photo) {
					pickPicture();
				} else if (takePictureClick != null) {
					takePictureClick.onDialogItemClick(v, tag);
				}
			}
		});
	}

	/**
	 * 拿到相机权限后继续拍照
	 */
	public void seturl() {
		// Does nothing while path is empty.
		if (!TextUtils.isEmpty(path)) {
			callphoto(path);
		}
	}

	/**
	 * 打开系统相册
	 */
	private void pickPicture() {
		// Once the current count reaches the total size, a toast reports the limit and no picker
		// opens.
		if (UpImgHelper.getInstance().getSize() >= UpImgHelper.getInstance().getTotalSize()) {
			Toast.makeText(mContext, "最多上传" + UpImgHelper.getInstance().getTotalSize() + "图片", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		// mContext must be an Activity, because it is cast to start the picker for a result; if no
		// app can handle the pick, the user only sees a toast.
		try {
			((Activity) mContext).startActivityForResult(intent, UpImgHelper.REQUEST_PICK_PICTURE);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(mContext, "没有找到相册", Toast.LENGTH_SHORT).show();
		}
	}
}
