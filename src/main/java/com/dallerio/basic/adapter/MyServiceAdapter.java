/*
 * Binds service-plan rows: each row shows the plan name, a plan time range, and a status badge.
 * The badge and an optional time strip change with the plan status code, and an order-level status
 * can grey one variant. All badges share one click listener supplied by the caller, and each badge
 * is tagged with its row position. Time ranges are plain strings, shortened when both ends fall on
 * the same day.
 */
package com.dallerio.basic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallerio.areajzdochome.R;
import com.dallerio.basic.bean.MyServicePlanDataListBean;

import java.util.List;

public class MyServiceAdapter extends BaseAdapter{

	private Context mContext = null;
	private List<MyServicePlanDataListBean> list;
	private View.OnClickListener listener;
	/**
	 * Order-level status set from outside. Only the value "4" is tested, and it only affects rows
	 * with plan status "0".
	 */
	private String orderStatus;

	public MyServiceAdapter(Context mContext, List<MyServicePlanDataListBean> list, View.OnClickListener listener){
		this.mContext = mContext;
		this.list = list;
		this.listener = listener;
	}

	public void setOrderstatus(String orderstatus) {
		this.orderStatus = orderstatus;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder ;
		if(convertView==null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.myserviceitem_layout, null);
			holder = new ViewHolder();
			holder.time_tv = (TextView)convertView.findViewById(R.id.time_tv);
			holder.status_tv = (TextView)convertView.findViewById(R.id.status_tv);
			holder.title_tv = (TextView)convertView.findViewById(R.id.title_tv);
			holder.zhixingorouttime_ll = (LinearLayout)convertView.findViewById(R.id.zhixingorouttime_ll);
			holder.zhixingorouttimetitle_tv = (TextView)convertView.findViewById(R.id.zhixingorouttimetitle_tv);
			holder.zhixingorouttime_tv = (TextView)convertView.findViewById(R.id.zhixingorouttime_tv);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		holder.title_tv.setText(list.get(position).getServicePlanName());
		// A null or empty begin date leaves the time blank. Otherwise the begin and end dates are
		// compared on their first 11 characters; when those match, only the end's text from index
		// 11 on is appended after the dash. The end date must then be non-null and at least 11
		// characters long, and so must the begin date, or substring throws.
		if(list.get(position).getServicePlanBeginDate()==null||"".equals(list.get(position).getServicePlanBeginDate())){
			holder.time_tv.setText("");
		}else{
			if(list.get(position).getServicePlanBeginDate().substring(0, 11).equals(list.get(position).getServicePlanEndDate().substring(0, 11))){
				holder.time_tv.setText(list.get(position).getServicePlanBeginDate()+"-"+list.get(position).getServicePlanEndDate().substring(11, list.get(position).getServicePlanEndDate().length()));
			}else{
				holder.time_tv.setText(list.get(position).getServicePlanBeginDate()+"-"+list.get(position).getServicePlanEndDate());
			}
		}

		// a recycled row may have had its status hidden
		holder.status_tv.setVisibility(View.VISIBLE);
		// Statuses "0" to "3" each set the badge background, label and text colour. "1" to "3"
		// also fill the time strip with a title and a value; any other status hides both the badge
		// and the strip.
		if("0".equals(list.get(position).getServicePlanStatus())){
			holder.status_tv.setBackgroundResource(R.drawable.myservice_chumen_bg);
			holder.status_tv.setText("  出门  ");
			// Status "0" has no time strip, and it must be hidden because a recycled row may have
			// shown one.
			holder.zhixingorouttime_ll.setVisibility(View.GONE);
			holder.status_tv.setTextColor(mContext.getResources().getColor(R.color.bg_color_f46700));
			// For status "0" only, order status "4" replaces the orange background with a grey
			// one; the text colour stays the same.
			if("4".equals(orderStatus)){
				holder.status_tv.setBackgroundResource(R.drawable.myservice_hui_bg);
			}
		}else if("1".equals(list.get(position).getServicePlanStatus())){
			holder.status_tv.setBackgroundResource(R.drawable.myservice_zhixing_bg);
			holder.status_tv.setText("  执行  ");
			holder.zhixingorouttime_ll.setVisibility(View.VISIBLE);
			holder.zhixingorouttimetitle_tv.setText("出门时间");
			// Status "1" shows the out time, taken as is from getOutOfDate.
			holder.zhixingorouttime_tv.setText(list.get(position).getOutOfDate());
			holder.status_tv.setTextColor(mContext.getResources().getColor(R.color.bg_color_6db217));
		}else if("2".equals(list.get(position).getServicePlanStatus())){
			holder.status_tv.setBackgroundResource(R.drawable.myservice_dqr_bg);
			holder.zhixingorouttime_ll.setVisibility(View.VISIBLE);
			holder.status_tv.setText("  待确认  ");
			holder.zhixingorouttimetitle_tv.setText("执行时间");
			// The execution range uses the same same-day shortening, and the same length rules, as
			// the plan time above.
			if(list.get(position).getExecutionBeginDate()==null||"".equals(list.get(position).getExecutionBeginDate())){
				holder.zhixingorouttime_tv.setText("");
			}else if(list.get(position).getExecutionBeginDate().substring(0, 11).equals(list.get(position).getExecutionEndDate().substring(0, 11))){
				holder.zhixingorouttime_tv.setText(list.get(position).getExecutionBeginDate()+"-"+list.get(position).getExecutionEndDate().substring(11, list.get(position).getExecutionEndDate().length()));
			}else{
				holder.zhixingorouttime_tv.setText(list.get(position).getExecutionBeginDate()+"-"+list.get(position).getExecutionEndDate());
			}
			holder.status_tv.setTextColor(mContext.getResources().getColor(R.color.bg_color_ffb70b));
		}else if("3".equals(list.get(position).getServicePlanStatus())){
			holder.status_tv.setBackgroundResource(R.drawable.myservice_ckzx_bg);
			holder.status_tv.setText("  查看执行  ");
			holder.zhixingorouttime_ll.setVisibility(View.VISIBLE);
			holder.zhixingorouttimetitle_tv.setText("执行时间");
			if(list.get(position).getExecutionBeginDate()==null||"".equals(list.get(position).getExecutionBeginDate())){
				holder.zhixingorouttime_tv.setText("");
			}else if(list.get(position).getExecutionBeginDate().substring(0, 11).equals(list.get(position).getExecutionEndDate().substring(0, 11))){
				holder.zhixingorouttime_tv.setText(list.get(position).getExecutionBeginDate()+"-"+list.get(position).getExecutionEndDate().substring(11, list.get(position).getExecutionEndDate().length()));
			}else{
				holder.zhixingorouttime_tv.setText(list.get(position).getExecutionBeginDate()+"-"+list.get(position).getExecutionEndDate());
			}
			holder.status_tv.setTextColor(mContext.getResources().getColor(R.color.bg_color_00a8ff));
		}else{
			holder.status_tv.setVisibility(View.GONE);
			holder.zhixingorouttime_ll.setVisibility(View.GONE);
		}
		// The position is written to the tag again on every bind, so a recycled badge reports its
		// new row, not the old one.
		holder.status_tv.setTag(position);
		holder.status_tv.setOnClickListener(listener);
		return convertView;
	}

	/**
	 * Holds a row's child views in the convertView tag, so recycled rows skip findViewById.
	 */
	class ViewHolder{
		TextView time_tv;
		TextView status_tv;
		TextView title_tv;
		LinearLayout zhixingorouttime_ll;
		TextView zhixingorouttimetitle_tv;
		TextView zhixingorouttime_tv;
	}

	@Override
	public int getCount() {
		// The list must be non-null; no null guard is applied here.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so callers get the beans from their own list using the
		// tagged position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
