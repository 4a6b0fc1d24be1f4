package com.dallerio.basic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dallerio.areajzdochome.R;
import com.dallerio.basic.bean.ServiceDetailDataImglistBean;
import com.dallerio.common.Constant;
import com.dallerio.util.ImageUtil;

import java.util.List;

/**
 * 服务详情页的执行图片网格
 */
public class ServiceDetailImgAdapter extends BaseAdapter_T<ServiceDetailDataImglistBean> {

	public ServiceDetailImgAdapter(Context mContext, List<ServiceDetailDataImglistBean> list) {
		super(mContext, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.servicedetail_img_item, parent, false);
			holder = new ViewHolder();
			holder.servicedetail_img = (ImageView) convertView.findViewById(R.id.servicedetail_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageUtil.loadImage(Constant.AREA_API_FILE_ADDRESS + listDatas.get(position).getServicePlanImg(), holder.servicedetail_img, mContext, R.mipmap.list_placeholder, R.mipmap.list_placeholder);
		return convertView;
	}

	class ViewHolder {
		ImageView servicedetail_img;
	}
}
