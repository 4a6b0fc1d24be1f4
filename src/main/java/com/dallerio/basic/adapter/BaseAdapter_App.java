/*
 * Abstract list-adapter base that keeps the given Context and builds one LayoutInflater from it at
 * construction, ready for subclasses.
 */
package com.dallerio.basic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

public abstract class BaseAdapter_App extends BaseAdapter {

    protected final Context    mContext;
    protected final LayoutInflater mInflater;

    public BaseAdapter_App(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

}
