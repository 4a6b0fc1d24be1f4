package com.dallerio.basic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dallerio.areajzdochome.R;
import com.dallerio.util.upimg.UpImgHelper;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * 执行服务页的图片网格：UpImgHelper.drr 里的图片，未满时最后加一个“添加”格。
 * 图片(upimg_image)和删除按钮(del_img)的 tag 为位置(Integer)，点击交给传入的 listener。
 */
public class ImplementServiceImgAdapter extends BaseAdapter_App {

	private View.OnClickListener listener;

	public ImplementServiceImgAdapter(Context mContext, View.OnClickListener listener) {
		super(mContext);
		this.listener = listener;
	}

	@Override
	public int getCount() {
		int size = UpImgHelper.getInstance().getSize();
		return size < UpImgHelper.getInstance().getTotalSize() ? size + 1 : size;
	}

	@Override
	public Object getItem(int position) {
		return position < UpImgHelper.getInstance().getSize() ? UpImgHelper.getInstance().drr.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.implementservice_img_item, parent, false);
			holder = new ViewHolder();
			holder.upimg_image = (ImageView) convertView.findViewById(R.id.upimg_image);
			holder.del_img = (ImageView) convertView.findViewById(R.id.del_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (position == UpImgHelper.getInstance().getSize()) {
			// 添加图片
			holder.upimg_image.setScaleType(ImageView.ScaleType.CENTER);
			holder.upimg_image.setImageResource(android.R.drawable.ic_input_add);
			holder.del_img.setVisibility(View.GONE);
		} else {
			holder.upimg_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			Picasso.with(mContext)
					.load(new File(UpImgHelper.getInstance().drr.get(position)))
					.resize(160, 160)
					.centerCrop()
					.placeholder(R.mipmap.list_placeholder)
					.error(R.mipmap.list_placeholder)
					.into(holder.upimg_image);
			holder.del_img.setVisibility(View.VISIBLE);
		}
		holder.upimg_image.setTag(position);
		holder.upimg_image.setOnClickListener(listener);
		holder.del_img.setTag(position);
		holder.del_img.setOnClickListener(listener);
		return convertView;
	}

	class ViewHolder {
		ImageView upimg_image;
		ImageView del_img;
	}
}
