package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper (BRVAH, com.chad.library) BaseQuickAdapter,
 * which no registry here serves. Written from the app's callers: a RecyclerView adapter that
 * inflates one item layout and binds each item through {@link #convert}.
 * It keeps the caller's list itself, so callers change the list and call notifyDataSetChanged().
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    private final int mLayoutResId;
    private final List<T> mData;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.mLayoutResId = layoutResId;
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    /**
     * 绑定一项数据
     */
    protected abstract void convert(K helper, T item);

    /**
     * 第position项数据，越界时为null
     */
    public T getItem(int position) {
        if (position >= 0 && position < mData.size()) {
            return mData.get(position);
        }
        return null;
    }

    /**
     * 加载动画：本替身不做动画
     */
    public void openLoadAnimation(int animationType) {
    }

    /**
     * 动画是否只执行一次：本替身不做动画
     */
    public void isFirstOnly(boolean firstOnly) {
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutResId, parent, false);
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        convert(holder, mData.get(position));
    }
}
