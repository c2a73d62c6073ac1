/*
 * Binds signed-doctor entries into list rows: name, an optional hospital line with its level,
 * title, major, introduction and a circular photo. Each optional part is hidden whenever its text
 * is empty, so a recycled row never keeps content from the entry shown in it before. The photo
 * view remembers which position it was last loaded for, so a pending load is dropped when the row
 * is reused for another entry.
 */
package com.telrero.patient.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.flyco.roundview.RoundTextView;
import com.telrero.patient.R;
import com.telrero.patient.bean.MineSigningBean;
import com.telrero.patient.utils.CommonUtil;
import com.telrero.patient.utils.NullUtils;
import com.telrero.patient.viewholder.BaseViewHolder;

public class SelectDoctorAdapter extends BaseAdapter<MineSigningBean.DataBean> {

    private Context mContext;

    public SelectDoctorAdapter(Context context, int layoutId, Object typeStr) {
        super(context, layoutId, typeStr);
        this.mContext = context;
    }

    @Override
    public void bind(BaseViewHolder holder, MineSigningBean.DataBean newEntity, int position) {
        TextView qy_item_name = (TextView) holder.getView(R.id.qy_item_name);
        qy_item_name.setText(newEntity.getPhaName());
        TextView qy_item_address = (TextView) holder.getView(R.id.qy_item_address);
        // The address text and its container both start hidden and are shown only when a hospital
        // name exists.
        qy_item_address.setVisibility(View.GONE);
        View ll_address = holder.getView(R.id.ll_address);
        ll_address.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(newEntity.getPhaHName())) {
            qy_item_address.setVisibility(View.VISIBLE);
            // Example: level "A" gives the suffix "(A)"; an empty or null level gives an empty
            // suffix, so only the hospital name is passed to getHospitalShow.
            String targetName = "(" + newEntity.getPhaLevel() + ")";
            if (TextUtils.isEmpty(newEntity.getPhaLevel())) {
                targetName = "";
            }
            qy_item_address.setText(CommonUtil.getHospitalShow(mContext, newEntity.getPhaHName(), targetName));
            ll_address.setVisibility(View.VISIBLE);
        }
        RoundTextView qy_item_fx = (RoundTextView) holder.getView(R.id.qy_item_fx);
        RoundTextView qy_item_tc = (RoundTextView) holder.getView(R.id.qy_item_tc);
        RoundTextView ys_title = (RoundTextView) holder.getView(R.id.ys_title);
        if (NullUtils.isEmptyString(newEntity.getPhaTitle())) {
            ys_title.setVisibility(View.GONE);
        } else {
            ys_title.setText(newEntity.getPhaTitle());
            ys_title.setVisibility(View.VISIBLE);
        }
        RelativeLayout zy_content = (RelativeLayout) holder.getView(R.id.zy_content);
        if (NullUtils.isEmptyString(newEntity.getPhaMajor())) {
            zy_content.setVisibility(View.GONE);
        } else {
            qy_item_fx.setText(newEntity.getPhaMajor());
            zy_content.setVisibility(View.VISIBLE);
        }

        RelativeLayout tc_content = (RelativeLayout) holder.getView(R.id.tc_content);
        if (NullUtils.isEmptyString(newEntity.getIntroduction())) {
            tc_content.setVisibility(View.GONE);
        } else {
            qy_item_tc.setText(newEntity.getIntroduction());
            tc_content.setVisibility(View.VISIBLE);
        }

        ImageView ys_icon = (ImageView) holder.getView(R.id.ys_icon);
        // The tag keyed by this view's id holds the position last loaded into the image.
        Object icon = ys_icon.getTag(R.id.ys_icon);
        if (icon != null) {
            // Clearing the old request when the row now shows a different position stops a slow
            // earlier load from landing in it.
            if ((int) icon != position) {
                Glide.with(mContext).clear(ys_icon);
            }
        }
        // The photo path goes through CommonUtil.getRealImageUrl, is cropped to a circle, falls
        // back to yisheng_hui on failure and is cached in memory and, for both source and
        // transformed result, on disk.
        Glide.with(mContext).load(CommonUtil.getRealImageUrl(newEntity.getPhaPhoto())).dontAnimate()
                .apply(RequestOptions.bitmapTransform(new CircleCrop())).
                error(R.drawable.yisheng_hui).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into(ys_icon);
        ys_icon.setTag(R.id.ys_icon, position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they change when entries are inserted or removed.
        return position;
    }
}
