/*
 * Shows a department list in a bottom-anchored, full-width dialog that uses the city dialog's
 * layout with its own heading text. The constructor sets up the window and keeps the list, the
 * selected item code and the click listener. It then builds the list so the current department is
 * highlighted and scrolled to, and taps on rows are handled by the caller's touch listener.
 */
package com.dallerio.nurseauthentication.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dallerio.areajzdochome.R;
import com.dallerio.nurseauthentication.adapter.DeptAdapter;
import com.dallerio.nurseauthentication.bean.DeptDataBean;
import com.dallerio.util.upimg.BaseDialogClickListener;
import com.dallerio.util.upimg.BaseDialogUserConfig;

import java.util.ArrayList;
import java.util.List;

public class Dept_Dialog extends BaseDialogUserConfig {
    private TextView title_tv;
    private LinearLayout dialog_service_object_main;
    private RecyclerView service_address_recy;
    private List<DeptDataBean> mDataList = new ArrayList<>();
    private DeptAdapter mAdapter;
    /**
     * Item code of the current department; null or empty skips the search, leaving nothing
     * highlighted and the list at the top.
     */
    private final String itemCode;
    private OnItemClickListener onItemClickListener;
    /**
     * Scroll target found by the search below; defaults to 0.
     */
    private int position;

    public DeptAdapter getmAdapter() {
        return mAdapter;
    }

    public void setmAdapter(DeptAdapter mAdapter) {
        this.mAdapter = mAdapter;
    }

    public Dept_Dialog(Context mContext, String itemCode, List<DeptDataBean> mDataList, BaseDialogClickListener listener, OnItemClickListener onItemClickListener) {
        super(mContext, R.layout.cityaddressdialog_layout, R.style.dialogStyle_floating_bgdark);
        this.setBaseDialogClick(listener);
        this.setDialogLayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        this.setGravity(Gravity.BOTTOM);
        this.setAutoDisMisss(true);
        this.setAutoDisMisss(R.id.dialog_address_main);
        this.mDataList = mDataList;
        this.itemCode = itemCode;
        this.onItemClickListener = onItemClickListener;
        // Called last because it depends on the list and code assigned just above.
        this.initAdapter();
    }

    private void initAdapter() {
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("选择科室");
        service_address_recy = (RecyclerView) findViewById(R.id.service_address_recy);
        // mContext is the base dialog's inherited field; the constructor parameter of the same
        // name is not visible here.
        LinearLayoutManager countymanager = new LinearLayoutManager(mContext);
        countymanager.setOrientation(LinearLayoutManager.VERTICAL);
        service_address_recy.setLayoutManager(countymanager);
        if (!TextUtils.isEmpty(itemCode)) {
            for (int i = 0; i < mDataList.size(); i++) {
                // Without a break the last match wins: codes X, Y, X with code X give position 2.
                // Every item code must be non-null, since equals is called on it.
                if (mDataList.get(i).getItemCode().equals(itemCode)) {
                    position = i;
                }
            }
        }
        mAdapter = new DeptAdapter(mContext, mDataList);
        mAdapter.openLoadAnimation(1);
        mAdapter.isFirstOnly(true);
        mAdapter.setCode(itemCode);
        service_address_recy.setAdapter(mAdapter);
        service_address_recy.scrollToPosition(position);
        // The caller's listener receives row taps and can read the chosen item through
        // getmAdapter.
        service_address_recy.addOnItemTouchListener(onItemClickListener);
    }
}
