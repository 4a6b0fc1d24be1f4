/*
 * List adapter that shows each selected PhotoInfo as a square, center-cropped thumbnail loaded
 * from its local path through UILImageLoader, reusing any recycled ImageView.
 */
package com.dallerio.util.galleryfinalutil;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.dallerio.areajzdochome.R;
import com.dallerio.basic.adapter.BaseAdapter_T;

import java.util.List;

/**
 * 已选图片列表的适配器，每行一张缩略图
 */
public class ChoosePhotoListAdapter extends BaseAdapter_T<PhotoInfo> {
    private final ImageLoader imageLoader = new UILImageLoader();
    /**
     * Side length of each thumbnail in pixels: 100 dp times screen density, for example 200 px at
     * density 2.0.
     */
    private final int size;

    public ChoosePhotoListAdapter(Context mContext, List<PhotoInfo> mList) {
        super(mContext, mList);
        this.size = (int) (100 * mContext.getResources().getDisplayMetrics().density);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because this adapter only returns bare ImageViews, so any recycled view
        // is one.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(mContext);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // The placeholder is set first so a reused view does not show the previous row's image
        // while the new one loads.
        imageView.setImageResource(R.drawable.ic_gf_default_photo);
        imageLoader.displayImage(mContext, listDatas.get(position).getPhotoPath(), imageView,
                mContext.getResources().getDrawable(R.drawable.ic_gf_default_photo), size, size);
        return imageView;
    }
}
