/*
 * Bank list adapter built on BaseQuickAdapter with one row layout. convert shows each bank's name
 * and marks as selected the row whose title code equals the stored code.
 */
package com.dallerio.basic.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dallerio.areajzdochome.R;
import com.dallerio.basic.bean.BankListDataBean;

import java.util.List;

public class OpeningbankAdapter extends BaseQuickAdapter<BankListDataBean, BaseViewHolder> {


	private Context mContext = null;
	private String code;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public OpeningbankAdapter(Context mContext, List<BankListDataBean> mDatalist) {
		super(R.layout.personaladdress_item_layout, mDatalist);
		this.mContext = mContext;
	}

	@Override
	protected void convert(BaseViewHolder helper, BankListDataBean item) {
		TextView arrow_tv = (TextView) helper.getView(R.id.arrow_tv);
		// code must be set before rows bind, or this call throws. The else branch clears the
		// selection so a recycled row does not stay marked.
		if(code.equals(item.getTitleCode())){
			arrow_tv.setSelected(true);
		}else{
			arrow_tv.setSelected(false);
		}

		helper.setText(R.id.address_tv,item.getTitleName());
	}
}
