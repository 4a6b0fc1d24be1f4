/*
 * Shows a list of hospitals by name in a RecyclerView and reports taps by adapter position through
 * an optional listener. The adapter keeps the caller's list reference, so changes to that list
 * appear only after the caller notifies the adapter. A null list is displayed as empty.
 */
package com.dallerio.nurseauthentication.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallerio.areajzdochome.R;
import com.dallerio.nurseauthentication.bean.PracticePositionDataBean;

import java.util.List;

/**
 * 执业地点（机构）列表
 */
public class PracticePositionAdapter extends RecyclerView.Adapter<PracticePositionAdapter.ViewHolder> {

    private List<PracticePositionDataBean> mDataList;
    private OnItemClickListener onItemClickListener;

    /**
     * Stores the list as given, without copying; null is allowed and counts as zero items.
     */
    public PracticePositionAdapter(List<PracticePositionDataBean> mDataList) {
        this.mDataList = mDataList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate against parent with attachToRoot false, so layout params come from the parent
        // while the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.practiceposition_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Only the hospital name is bound; hspCode stays reachable through the list by the
        // reported position.
        holder.hspname_tv.setText(mDataList.get(position).getHspName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read the position at click time rather than the bound one, because rows can move
                // after binding.
                int pos = holder.getAdapterPosition();
                // NO_POSITION occurs while a row is being removed or before a data change is laid
                // out; such taps are dropped, as are taps with no listener set.
                if (onItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    onItemClickListener.OnItemClick(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items instead of throwing NullPointerException.
        return mDataList == null ? 0 : mDataList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView hspname_tv;

        ViewHolder(View itemView) {
            super(itemView);
            hspname_tv = (TextView) itemView.findViewById(R.id.hspname_tv);
        }
    }

    /**
     * 点击某个机构
     */
    public interface OnItemClickListener {
        /**
         * position indexes the list passed to the constructor.
         */
        void OnItemClick(int position);
    }
}
