/*
 * Fills each row of a professional-type list with its title name and comments, and loads the
 * item's photo URL into a round image through Picasso.
 */
package com.dallerio.nurseauthentication.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.picasso.Picasso;
import com.dallerio.areajzdochome.R;
import com.dallerio.nurseauthentication.bean.ProfessionalTypeDataBean;
import com.dallerio.util.chartutil.RoundedTransformationBuilder;

import java.util.List;

public class IamAdapter extends BaseQuickAdapter<ProfessionalTypeDataBean, BaseViewHolder> {
    private Context mContext;

    public IamAdapter(Context mContext, List<ProfessionalTypeDataBean> menuList) {
        super(R.layout.iam_item_layout, menuList);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, ProfessionalTypeDataBean item) {
        ImageView hs_img = helper.getView(R.id.hs_img);
        helper.setText(R.id.name_tv, item.getTitleName())
                .setText(R.id.detail_tv, item.getComments());
        // The image is scaled to 160 by 160 pixels and cut to an oval, and the default head image
        // shows while loading and when the load fails; into() cancels any earlier request for a
        // recycled image view.
        Picasso.with(mContext)
                .load(item.getPhotoUrl())
                .resize(160, 160)
                .transform(new RoundedTransformationBuilder().oval(true).build())
                .placeholder(R.mipmap.nurseheadimg)
                .error(R.mipmap.nurseheadimg)
                .into(hs_img);

    }
}
