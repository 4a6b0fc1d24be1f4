/*
 * Fills each row of a title list with the title name, and marks as selected only the row whose
 * title code equals the stored code; it uses the same row layout as the department list.
 */
package com.dallerio.nurseauthentication.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dallerio.areajzdochome.R;
import com.dallerio.nurseauthentication.bean.TitleDataBean;

import java.util.List;

public class TitleAdapter extends BaseQuickAdapter<TitleDataBean, BaseViewHolder> {
    private Context mContext;
    /**
     * Title code to highlight; null selects nothing.
     */
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public TitleAdapter(Context mContext, List<TitleDataBean> mDatalist) {
        super(R.layout.title_item_layout, mDatalist);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, TitleDataBean item) {
        TextView arrow_tv = helper.getView(R.id.arrow_tv);
        // Resetting the state in the else branch keeps a recycled row from showing the selection
        // of the entry it displayed before.
        if (code != null && code.equals(item.getTitleCode())) {
            arrow_tv.setSelected(true);
        } else {
            arrow_tv.setSelected(false);
        }
        helper.setText(R.id.address_tv, item.getTitleName());
    }
}
