/*
 * Lists messages and supports marking rows for batch deletion. delemap maps each row index to its
 * checked state; setmap fills it with false entries for a list. getView reads that map to draw
 * each row's check image, and a tap on the image flips the entry and redraws. reflushFlag decides
 * whether the check images show at all, and the two visibility methods toggle it. getCheckedId
 * then joins the message ids of the checked indexes. delemap keys are list indexes, so the map
 * must be rebuilt or cleared whenever the list changes size or order.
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
import com.dallerio.basic.bean.MessageDataMsgsBean;
import com.dallerio.util.GetDataTask;
import com.dallerio.util.NaNN;
import com.dallerio.util.ThemeUtils;
import com.dallerio.util.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageListAdapter extends BaseAdapter {
    private List<MessageDataMsgsBean> listData;
    private Context mContext;
    private boolean deleteFlag = false;
    private boolean reflushFlag = true;
    /**
     * Row positions kept for deletion. In the code shown, this list is only returned and cleared.
     */
    private List<Integer> delPosition = new ArrayList<Integer>();
    /**
     * Index-to-checked map read by getView and getCheckedId. It is public, so callers can also
     * read and change it directly.
     */
    public  Map<Integer, Boolean> delemap = new HashMap<Integer, Boolean>();

    public boolean isReflushFlag() {
        return reflushFlag;
    }

    public boolean isDeleteFlag() {
        return deleteFlag;
    }

    /**
     * Clears the map, then adds one false entry for each index from 0 to size-1. A null list
     * throws at the first size() call.
     */
    public void setmap(List<MessageDataMsgsBean> listData) {
        delemap.clear();
        Log.e("TAG", "listData大小==" + listData.size());
        if (listData.size() == 0) {
            this.listData = listData;
        }
        for (int i = 0; i < listData.size(); i++) {
            delemap.put(i, false);
        }
    }

    /**
     * The map starts with every row unchecked for the initial list.
     */
    public MessageListAdapter(List<MessageDataMsgsBean> listData, Context mContext) {
        this.listData = listData;
        this.mContext = mContext;
        setmap(listData);
    }

    public List<MessageDataMsgsBean> getListData() {
        return this.listData;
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
        return position;
    }

    @SuppressLint({"UseSparseArrays", "SimpleDateFormat"})
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Only a fresh row inflates its layout and looks up its views; a recycled row reuses the
        // holder stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            // Sets the context theme to the id from ThemeUtils before inflating, so the new row
            // resolves its theme attributes against that theme.
            mContext.setTheme(ThemeUtils.getThemeId(mContext));
            convertView = LayoutInflater.from(mContext).inflate(R.layout.basic_remind_listview_item, null);
            holder.date = (TextView) convertView.findViewById(R.id.date);
            holder.title = (TextView) convertView.findViewById(R.id.remind_title);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.delete);
            holder.new_msg = (TextView) convertView.findViewById(R.id.new_mark);
            holder.hours = (TextView) convertView.findViewById(R.id.hours);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // createDate is a numeric string parsed to a long and formatted twice, once as the date
        // and once as the 24-hour time. A non-numeric value throws NumberFormatException.
        holder.date.setText(TimeUtils.formatymd(Long.parseLong(
                listData.get(position).getCreateDate()
        )));
        holder.hours.setText(TimeUtils.format24ClockTime(Long.parseLong(
                listData.get(position).getCreateDate()
        )));

        // A new listener is attached on every bind because a recycled view may now show another
        // position. It captures this position, flips the entry, and notifies so every visible row
        // redraws its check image.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {  //删除按钮
            @Override
            public void onClick(View view) {
                if (delemap.get(position)) {
                    delemap.put(position, false);
                } else {
                    delemap.put(position, true);
                }
                notifyDataSetChanged();
            }
        });

        // Unboxing the map value needs an entry for this position, so the map must cover every
        // index of the current list.
        if (delemap.get(position)) {
            holder.deleteButton.setBackgroundResource(R.mipmap.arrow_check);
        } else {
            holder.deleteButton.setBackgroundResource(R.mipmap.arrow_normal);
        }

        // reflushFlag is true at first, which hides the check images. imageButtonVisible clears
        // the flag to enter selection mode.
        holder.deleteButton.setVisibility(reflushFlag ? View.GONE : View.VISIBLE);      // 首次进入应该隐藏删除按钮
        holder.deleteButton.setTag(listData.get(position).getMessageId());
        String message = listData.get(position).getMessageResult();
        holder.title.setText(message);
        // isRead "1" selects the read title style and any other value selects the unread style.
        // Only "2" also shows the new-message mark.
        if (listData.get(position).getIsRead().equalsIgnoreCase("1")) {
            holder.title.setTextAppearance(mContext, R.style.msgTitleReadedColorStyle);
        } else {
            holder.title.setTextAppearance(mContext, R.style.msgTitleUnreadColorStyle);
        }
        holder.new_msg.setVisibility(listData.get(position).getIsRead().equalsIgnoreCase("2") ? View.VISIBLE : View.GONE);

        return convertView;
    }

    /**
     * 隐藏删除按钮
     */
    public void imageButtonGone() {
        // Notifying after changing the flag makes every bound row re-run getView and apply the new
        // visibility.
        reflushFlag = true;
        notifyDataSetChanged();
    }

    /**
     * 显示删除按钮
     */
    public void imageButtonVisible() {
        reflushFlag = false;
        notifyDataSetChanged();
    }

    /**
     * listdata动态更新
     */
    public void update(List<MessageDataMsgsBean> listData) {
        // Replaces the list reference without notifying or resizing delemap. Indexes beyond the
        // old map need setmap or clearCheck before the next redraw.
        this.listData = listData;
    }

    /**
     * 把该id传给后台删除
     *
     * @param id
     */
    private void delete(String id, final int pos) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        GetDataTask task = new GetDataTask(json.toString(), "delMessage", "attr") {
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
        };
        task.execute();
    }

    /**
     * Holds a row's child views in the convertView tag, so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView    date;
        TextView    title;
        ImageView   deleteButton;
        TextView    new_msg;
        TextView    hours;
    }

    /**
     * Sets every index of the current list to unchecked without notifying. Entries beyond the list
     * size, left from a longer list, stay in the map.
     */
    public void clearCheck() {
        for (int i = 0; i < listData.size(); i++) {
            delemap.put(i, false);
        }
    }

    /**
     * 组合被选批量删除的id
     */
    public String getCheckedId() {
        // Visits keys 0 to delemap.size()-1 and appends the message id of each checked index. A
        // comma goes before an id only when NaNN.isNull does not accept the text built so far. The
        // keys must be contiguous from 0 and match indexes of listData.
        StringBuilder stringBuilder = new StringBuilder();
        if (delemap != null && delemap.size() > 0) {
            for (int i = 0; i < delemap.size(); i++) {
                if (delemap.get(i)) {
                    if (NaNN.isNull(stringBuilder.toString())) {
                        stringBuilder.append(listData.get(i).getMessageId());
                    } else {
                        stringBuilder.append(",").append(listData.get(i).getMessageId());
                    }
                }
            }
        }

        return stringBuilder.toString();
    }

    public List<Integer> getDelPosition() {
        return delPosition;
    }

    public void clearDelPos() {
        delPosition.clear();
    }
}
