/*
 * Binds a list of message-type summaries to list rows, each showing a date, a title, the latest
 * content, an unread badge, a type-specific icon and a checkable selection button. Per-row
 * selection lives in delemap, keyed by row position and seeded false by setmap. Each button click
 * flips its entry and redraws, and getCheckedId later joins the taskType of every checked row with
 * commas. reflushFlag hides or shows all selection buttons through imageButtonGone and
 * imageButtonVisible. delete removes a row locally in the task's pre-execute hook, then clears
 * deleteFlag once the request's result arrives.
 */
package com.dallerio.basic.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallerio.areajzdochome.R;
import com.dallerio.basic.bean.MessageTypeDataBean;
import com.dallerio.util.GetDataTask;
import com.dallerio.util.NaNN;
import com.dallerio.util.ThemeUtils;
import com.dallerio.util.TimeUtils;
import com.dallerio.view.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RemindTypeListViewAdapter extends BaseAdapter {

	private List<MessageTypeDataBean> listData;
	private Context mContext;
	
	/**
	 * Within this class it is only ever written false, in delete's post-execute hook, and read
	 * through isDeleteFlag.
	 */
	private boolean deleteFlag = false;
	/**
	 * True hides every selection button and false shows them; rows start with the buttons hidden.
	 */
	private boolean reflushFlag = true;

	/**
	 * Handed out by getDelPosition and emptied by clearDelPos.
	 */
	private List<Integer> delPosition = new ArrayList<Integer>();
	/**
	 * Maps row position to checked state. getView unboxes the value for its position, so every
	 * position from 0 to getCount()-1 needs a key, or a NullPointerException follows.
	 */
	public Map<Integer, Boolean> delemap = new HashMap<Integer, Boolean>();

	public boolean isReflushFlag() {
		return reflushFlag;
	}

	public boolean isDeleteFlag() {
		return deleteFlag;
	}

	/**
	 * Keeps the caller's list reference rather than a copy, then seeds one unchecked entry per
	 * row.
	 */
	public RemindTypeListViewAdapter(List<MessageTypeDataBean> list, Context context) {
		super();
		this.listData = list;
		mContext = context;
		setmap(list);
	}

	/**
	 * Clears delemap and adds keys 0..size-1 as false, so a list of three gives {0=false, 1=false,
	 * 2=false}. Call it after replacing the data so the keys match positions again.
	 */
	public void setmap(List<MessageTypeDataBean> list) {
		delemap.clear();
		Log.e("TAG", "listData大小==" + list.size());
		for (int i = 0; i < list.size(); i++) {// 每一项都赋为false
			delemap.put(i, false);
		}
	}

	public List<MessageTypeDataBean> getListData() {
		return listData;
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the position as the id, so ids shift whenever rows are removed.
		return position;
	}

	@SuppressLint({ "UseSparseArrays", "SimpleDateFormat" })
	@Override
	public View getView(final int position, View conView, ViewGroup parent) {
		final ViewHolder holder;
		if (conView == null) {
			holder = new ViewHolder();
			// The theme is applied before inflating so the new row resolves its attributes against
			// it.
			mContext.setTheme(ThemeUtils.getThemeId(mContext));
			conView = LayoutInflater.from(mContext).inflate(R.layout.basic_remindtype_listview_item, null);
			holder.date = (TextView) conView.findViewById(R.id.date);
			holder.title = (TextView) conView.findViewById(R.id.remind_title);
			holder.ib = (ImageView) conView.findViewById(R.id.delete);
			holder.new_msg = (TextView) conView.findViewById(R.id.new_mark);
			holder.subtitle = (TextView) conView.findViewById(R.id.subtitle);
			holder.hours = (TextView) conView.findViewById(R.id.hours);
			holder.head_img  = (RoundImageView) conView.findViewById(R.id.head_img);
			conView.setTag(holder);
		} else {
			holder = (ViewHolder) conView.getTag();
		}
		
		// lastCreateTime must hold a decimal long; a null or non-numeric value makes
		// Long.parseLong throw NumberFormatException.
		holder.date.setText(TimeUtils.formatymd(Long.parseLong(listData.get(position).lastCreateTime)));
		// A taskType matching none of these six strings sets no background in this bind.
		if ("TYPE_DOC_NOTIFY".equals(listData.get(position).taskType)) {
			holder.head_img.setBackgroundResource(R.mipmap.stopnews_img);
		}else if("TYPE_DOC_ASK".equals(listData.get(position).taskType)){
			holder.head_img.setBackgroundResource(R.mipmap.sysnews_img);
		}else if ("TYPE_PHS_CONFIRM".equals(listData.get(position).taskType)) {
			holder.head_img.setBackgroundResource(R.mipmap.servicesure);
		}else if ("TYPE_SIGN_APPLY".equals(listData.get(position).taskType)) {
			holder.head_img.setBackgroundResource(R.mipmap.signapply);
		}else if ("TYPE_FOLLOWUP".equals(listData.get(position).taskType)) {
			holder.head_img.setBackgroundResource(R.mipmap.drugremind);
		}else if ("TYPE_DRUG_SEND".equals(listData.get(position).taskType)) {
			holder.head_img.setBackgroundResource(R.mipmap.senddrug);
		}
		
		// A new listener is attached on every bind so it captures the current position. It flips
		// that row's entry and redraws the list so the check icon updates.
		holder.ib.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (delemap.get(position)) {
					delemap.put(position, false);
				} else {
					delemap.put(position, true);
				}
				notifyDataSetChanged();
			}
		});

		if (delemap.get(position)) {
			holder.ib.setBackgroundResource(R.mipmap.arrow_check);
		} else {
			holder.ib.setBackgroundResource(R.mipmap.arrow_normal);
		}
		
		// Only reflushFlag decides visibility here, independent of the row's checked state.
		holder.ib.setVisibility(reflushFlag ? View.GONE : View.VISIBLE);
		// Tags the button with the row's taskType so click handlers can read it from the view.
		holder.ib.setTag(listData.get(position).taskType);
		String title = listData.get(position).taskName;
		holder.title.setText(title);
		holder.subtitle.setText(listData.get(position).lastContent);
		// The badge shows only for a positive count: "3" shows "3", while "0" or null hide it. A
		// non-numeric string throws NumberFormatException.
		if (listData.get(position).unReadNum != null) {
			if(Integer.parseInt(listData.get(position).unReadNum)>0){
				holder.new_msg.setVisibility(View.VISIBLE);
				holder.new_msg.setText(listData.get(position).unReadNum);
			}else{
				holder.new_msg.setVisibility(View.GONE);
			}
		} else {
			holder.new_msg.setVisibility(View.GONE);
		}

		return conView;
	}

	public void imageButtonGone() {
		reflushFlag = true;
		notifyDataSetChanged();
	}

	public void imageButtonVisible() {
		reflushFlag = false;
		notifyDataSetChanged();
	}

	/**
	 * Swaps the list reference only. It neither redraws nor rebuilds delemap, so callers follow it
	 * with setmap and notifyDataSetChanged.
	 */
	public void update(List<MessageTypeDataBean> data) {
		this.listData = data;
	}

	/**
	 * Sends {"id": id} as the request body. The row is removed and redrawn before the request
	 * runs, so later rows shift down one position whatever the result.
	 */
	private void delete(String id, final int pos) {
		JSONObject J = new JSONObject();
		try {
			J.put("id", id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new com.dallerio.util.GetDataTask(J.toString(),
				"delMessage", "attr") {

			@Override
			protected void onPreExecute() {
				listData.remove(pos);
				notifyDataSetChanged();
			}

			@Override
			protected void onPostExecute(String result) {
				deleteFlag = false;
				Log.e("删除result", result);
			}
		}.execute();
	}
	
	/**
	 * Resets keys 0..size-1 to false without clearing first, so keys past the current size keep
	 * their old values.
	 */
	public void clearCheck(){
		for (int i = 0; i < listData.size(); i++) {// 每一项都赋为false
			delemap.put(i, false);
		}
	}
	
	/**
	 * Walks keys 0..delemap.size()-1 and appends the taskType of each checked row. NaNN.isNull on
	 * the text so far decides whether a comma goes first, so checked rows 0 and 2 of types A, B, C
	 * give "A,C". No checks give "".
	 */
	public String getCheckedId(){
		StringBuilder ids = new StringBuilder();
		if(delemap!=null&&delemap.size()>0){
			for(int i=0;i<delemap.size();i++){
				if(delemap.get(i)){
					if(NaNN.isNull(ids.toString())){
						ids.append(listData.get(i).taskType);
					}else{
						ids.append(",").append(listData.get(i).taskType);
					}
				}
			}
		}
		return ids.toString();
	}

	/**
	 * Caches one row's views on the row via setTag, so recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView date;
		TextView title;
		TextView subtitle;
		TextView new_msg;
		TextView hours;
		ImageView ib;
		RoundImageView head_img;
		
	}

	public List<Integer> getDelPosition() {
		return delPosition;
	}

	public void clearDelPos() {
		delPosition.clear();
	}
}
