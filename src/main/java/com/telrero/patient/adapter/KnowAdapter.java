/*
 * Binds knowledge-section items to rows by showing each body-system name and loading its picture,
 * resolved through getRealImageUrl, with Glide.
 */
package com.telrero.patient.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telrero.patient.R;
import com.telrero.patient.bean.KnowBottomBean;
import com.telrero.patient.utils.CommonUtil;
import com.telrero.patient.viewholder.BaseViewHolder;

public class KnowAdapter extends BaseAdapter<KnowBottomBean.DataBean> {

    public KnowAdapter(Context context, int layoutId, Object listener) {
        super(context, layoutId, listener);
    }

    @Override
    public void bind(BaseViewHolder viewHolder, KnowBottomBean.DataBean itemData, int position) {
        TextView know_item_name = (TextView) viewHolder.getView(R.id.know_item_name);
        know_item_name.setText(itemData.getHumanBodySystemName());
        ImageView know_item_icon = (ImageView) viewHolder.getView(R.id.know_item_icon);
        String pic = CommonUtil.getRealImageUrl(itemData.getPic());
       // When the image load fails, the launcher icon is shown in its place.
       Glide.with(mContext).load(CommonUtil.getRealImageUrl(itemData.getPic())).error(R.drawable.ic_launcher).into(know_item_icon);
    }
}
