package com.dallerio.util.galleryfinalutil;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.dallerio.areajzdochome.R;

import java.util.List;

/**
 * 已选图片列表的适配器，每行一张缩略图
 * (missing from the first commit; written from its caller UpPhotoTestActivity)
 */
public class ChoosePhotoListAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<PhotoInfo> mList;
    private final ImageLoader imageLoader = new UILImageLoader();
    private final int size;

    public ChoosePhotoListAdapter(Context mContext, List<PhotoInfo> mList) {
        this.mContext = mContext;
        this.mList = mList;
        this.size = (int) (100 * mContext.getResources().getDisplayMetrics().density);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(mContext);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        imageView.setImageResource(R.drawable.ic_gf_default_photo);
        imageLoader.displayImage(mContext, mList.get(position).getPhotoPath(), imageView,
                mContext.getResources().getDrawable(R.drawable.ic_gf_default_photo), size, size);
        return imageView;
    }
}
