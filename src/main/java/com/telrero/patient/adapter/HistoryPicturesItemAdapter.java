/*
 * Binds one picture path to a grid cell, resolving it with getRealImageUrl and loading it with
 * Glide.
 */
package com.telrero.patient.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.telrero.patient.R;
import com.telrero.patient.utils.CommonUtil;
import com.telrero.patient.viewholder.BaseViewHolder;

public class HistoryPicturesItemAdapter extends BaseAdapter<String> {

    /**
     * Overwritten on every bind, so it only refers to the most recently bound cell.
     */
    private ImageView ivPicture;

    public HistoryPicturesItemAdapter(Context mContext, int adapterId, Object listener) {
        super(mContext, adapterId, listener);
    }

    @Override
    public void bind(BaseViewHolder viewHolder, String s, int position) {
        ivPicture = (ImageView) viewHolder.getView(R.id.iv_picture);
        s = CommonUtil.getRealImageUrl(s);
        // The same drawable serves as placeholder while loading and as the fallback when the load
        // fails.
        Glide.with(mContext).load(s).placeholder(R.drawable.new_sctp).error(R.drawable.new_sctp).into(ivPicture);
    }
}
