/*
 * Supplies the banner pages and tab indicators for an IndicatorViewPager. Each page shows one
 * recommended picture with an optional title, and Picasso loads the image. Tabs are plain inflated
 * indicator views with nothing bound to them.
 */
package com.dallerio.basic.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dallerio.areajzdochome.R;
import com.dallerio.basic.bean.PicRecomListDataBean;
import com.dallerio.view.IndicatorViewPager;

import java.util.List;

/**
 * Decription 公告栏中的轮播图pager
 */
public class NewsHeaderPagerAdapter extends  IndicatorViewPager.IndicatorViewPagerAdapter {

	private final Context mContext;
	private final List<PicRecomListDataBean> piclist;
	private final LayoutInflater inflater;

	/**
	 * Every image, whether loaded from a URL or the placeholder, is resized by Picasso to 320 by
	 * 170 pixels.
	 */
	public static final int PICASSO_IMAGE_WIDTH = 320;
	public static final int PICASSO_IMAGE_HEIGHT = 170;

	public NewsHeaderPagerAdapter(Context context, List<PicRecomListDataBean> piclist) {
		mContext = context;
		this.piclist = piclist;
		inflater = LayoutInflater.from(mContext);
	}



	@Override
	public int getCount() {
		return piclist == null ? 0 : piclist.size();
	}

	@Override
	public View getViewForTab(int position, View convertView, ViewGroup container) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.newsinfo_tab_guide, container, false);
		}
		return convertView;
	}

	@Override
	public View getViewForPage(int position, View convertView, ViewGroup container) {
		HolderView holderView;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.newsinfo_header_banner_item, container, false);
			holderView = new HolderView();
			holderView.lv_image_title = (ImageView) convertView.findViewById(R.id.lv_image_title);
			holderView.lv_text_title = (TextView) convertView.findViewById(R.id.lv_text_title);
			convertView.setTag(holderView);
		}else {
			holderView = (HolderView) convertView.getTag();
		}

		PicRecomListDataBean item = piclist.get(position);
		
		// An empty or null title hides the text view. The text is still set, so a recycled page
		// does not keep its old title.
		if (TextUtils.isEmpty(item.title)) {
			holderView.lv_text_title.setVisibility(View.GONE);
			holderView.lv_text_title.setText(item.title);
		}else {
			holderView.lv_text_title.setVisibility(View.VISIBLE);
			holderView.lv_text_title.setText(item.title);
		}
		// With a URL, the placeholder shows while loading and on error. Any exception thrown while
		// building the request is caught and ignored. Without a URL, the placeholder drawable
		// itself is loaded at the same size.
		if(!TextUtils.isEmpty(item.picUrl)) {
			try {
			    Picasso.with(mContext).load(item.picUrl)
				    .placeholder(R.drawable.list_placeholder)
				    .error(R.drawable.list_placeholder)
				    .resize(PICASSO_IMAGE_WIDTH, PICASSO_IMAGE_HEIGHT)
				    .into(holderView.lv_image_title);
			}catch (Exception e) {

			}
		}else {
			Picasso.with(mContext).load(R.drawable.list_placeholder).resize(PICASSO_IMAGE_WIDTH,PICASSO_IMAGE_HEIGHT).into(holderView.lv_image_title);
		}
		return convertView;
	}
	class HolderView{
		ImageView lv_image_title;
		TextView lv_text_title;
	}
}
