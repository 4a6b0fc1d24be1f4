/*
 * Generic list-adapter base that holds a replaceable List<T>. getCount and getItem tolerate a null
 * list, item ids are the positions, and subclasses supply getView.
 */
package com.dallerio.basic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseAdapter_T<T> extends BaseAdapter {

    protected LayoutInflater mInflater;
    protected List<T>     listDatas;
    protected Context     mContext;

    public BaseAdapter_T(Context context, List<T> listDatas) {
        super();
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.listDatas = listDatas;
    }

    @Override
    public int getCount() {
        return listDatas == null ? 0 : listDatas.size();
    }

    @Override
    public Object getItem(int position) {
        // Yields null when the list is null or the position is at or past its size; with size 3,
        // position 3 gives null.
        return position < (listDatas == null ? 0 : listDatas.size())
               && listDatas != null ? listDatas.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Swaps in the new list reference before notifying, so observers re-query getCount and getItem
     * against the new data.
     */
    public void notifyDataSetChanged(List<T> listDatas) {
        this.listDatas = listDatas;
        super.notifyDataSetChanged();
    }

}
