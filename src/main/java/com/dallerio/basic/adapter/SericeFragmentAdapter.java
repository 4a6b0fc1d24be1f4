package com.dallerio.basic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallerio.areajzdochome.R;
import com.dallerio.basic.bean.MyServiceDataBean;
import com.dallerio.util.StringUtil;

import java.util.List;

/**
 * 我的服务列表（SericeFragment）
 */
public class SericeFragmentAdapter extends BaseAdapter_T<MyServiceDataBean> {

	public SericeFragmentAdapter(Context mContext, List<MyServiceDataBean> list) {
		super(mContext, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.sericefragment_item, parent, false);
			holder = new ViewHolder();
			holder.servicename_tv = (TextView) convertView.findViewById(R.id.servicename_tv);
			holder.status_tv = (TextView) convertView.findViewById(R.id.status_tv);
			holder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
			holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
			holder.address_tv = (TextView) convertView.findViewById(R.id.address_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyServiceDataBean bean = listDatas.get(position);
		holder.servicename_tv.setText(StringUtil.doEmpty(bean.getServiceName()));
		holder.status_tv.setText(getStatusName(bean.getServiceStatus()));
		holder.name_tv.setText(StringUtil.doEmpty(bean.getServicePersonName()) + "   " + StringUtil.doEmpty(bean.getServicePersonPhone()));
		holder.time_tv.setText((StringUtil.doEmpty(bean.getPlanDate()) + " " + StringUtil.doEmpty(bean.getServiceTimePeroid())).trim());
		holder.address_tv.setText(StringUtil.doEmpty(bean.getServicePersonAddress()));
		return convertView;
	}

	/**
	 * 服务状态：0 待服务，1 服务中，2 已完成
	 */
	private String getStatusName(String status) {
		if ("0".equals(status)) {
			return "待服务";
		} else if ("1".equals(status)) {
			return "服务中";
		} else if ("2".equals(status)) {
			return "已完成";
		}
		return "";
	}

	class ViewHolder {
		TextView servicename_tv;
		TextView status_tv;
		TextView name_tv;
		TextView time_tv;
		TextView address_tv;
	}
}
