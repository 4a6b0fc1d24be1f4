/*
 * Fills each row of a city list with the city name, and sets the arrow view as selected only on
 * the row whose city id equals the stored code.
 */
package com.dallerio.nurseauthentication.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dallerio.areajzdochome.R;
import com.dallerio.nurseauthentication.bean.ProviceCityDatacitylistBean;

import java.util.List;

public class CityAddressAdapter extends BaseQuickAdapter<ProviceCityDatacitylistBean, BaseViewHolder> {
    private Context mContext;
    /**
     * City id to highlight; when null, no row is selected.
     */
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public CityAddressAdapter(Context mContext, List<ProviceCityDatacitylistBean> mDatalist) {
        super(R.layout.personaladdress_item_layout, mDatalist);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, ProviceCityDatacitylistBean item) {
        TextView arrow_tv = helper.getView(R.id.arrow_tv);
        // Both branches set the state because row views are recycled, so a reused row must drop
        // the mark of the entry it showed before.
        if (code != null && code.equals(item.getCityId())) {
            arrow_tv.setSelected(true);
        } else {
            arrow_tv.setSelected(false);
        }
        helper.setText(R.id.address_tv, item.getCityName());
    }
}
