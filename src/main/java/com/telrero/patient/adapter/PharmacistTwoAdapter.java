/*
 * Binds pharmacist rows with name, title, hospital, hospital level, major and a circular photo,
 * with no status check. The qy_one and qy_two buttons are wired on each bind, and both only show
 * the toast "暂未开通" (not yet available). mContext is inherited from BaseAdapter, since this class
 * keeps no context of its own.
 */
package com.telrero.patient.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.flyco.roundview.RoundTextView;
import com.telrero.patient.R;
import com.telrero.patient.bean.MedicineTeacherList;
import com.telrero.patient.utils.CommonUtil;
import com.telrero.patient.utils.NullUtils;
import com.telrero.patient.utils.ToastUtil;
import com.telrero.patient.viewholder.BaseViewHolder;

public class PharmacistTwoAdapter extends BaseAdapter<MedicineTeacherList.DataBean.PharmacistsBean> {

    public PharmacistTwoAdapter(Context context, int layoutId, Object data) {
        super(context, layoutId, data);
    }


    @Override
    public void bind(BaseViewHolder holder, MedicineTeacherList.DataBean.PharmacistsBean bean, int position) {
        //咨询
        RoundTextView qy_one2 = holder.getView(R.id.qy_one);
        RoundTextView qy_two2 = holder.getView(R.id.qy_two);
        TextView medicine_consulting_item_name = holder.getView(R.id.medicine_consulting_item_name);
        TextView item_two_jb = holder.getView(R.id.item_two_jb);
        TextView medicine_consulting_item_address = holder.getView(R.id.medicine_consulting_item_address);
        TextView item_two_hos_jb = holder.getView(R.id.item_two_hos_jb);
        TextView item_two_zy = holder.getView(R.id.item_two_zy);

        TextView medicine_consulting_item_zy = holder.getView(R.id.medicine_consulting_item_zy);
        TextView item_two_tear = holder.getView(R.id.item_two_tear);
        TextView item_two_single = holder.getView(R.id.item_two_single);

        medicine_consulting_item_name.setText (bean.getPhaName());//药师名称
        // An empty title hides its view instead of leaving a blank gap; a non-empty one is shown
        // again, which matters when a reused holder had hidden it.
        if (NullUtils.isEmptyString(bean.getPhaTitle())) {
            item_two_jb.setVisibility(View.GONE);
        } else {
            item_two_jb.setText(bean.getPhaTitle()); //头衔
            item_two_jb.setVisibility(View.VISIBLE);
        }
        medicine_consulting_item_address.setText(bean.getPhaHName());//医院名称
        item_two_hos_jb.setText(bean.getPhaLevel());//医院级别
        // An empty major hides both major views together, and a non-empty one shows both.
        if (NullUtils.isEmptyString(bean.getPhaMajor())) {
            item_two_zy.setVisibility(View.GONE);
            medicine_consulting_item_zy.setVisibility(View.GONE);
        } else {
            item_two_zy.setText(bean.getPhaMajor()); //专业
            item_two_zy.setVisibility(View.VISIBLE);
            medicine_consulting_item_zy.setVisibility(View.VISIBLE);
        }



        ImageView item_iv = holder.getView(R.id.image_icon);
        //药师图片
        if (!NullUtils.isEmptyString(bean.getPhaPhoto())) {
            Glide.with(mContext)
                    .load(CommonUtil.getRealImageUrl(bean.getPhaPhoto()))
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .error(R.drawable.yisheng_hui)
                    .into(item_iv);
        } else {
            item_iv.setImageResource(R.drawable.yisheng_hui);
        }


        // Listeners are replaced on every bind, so a reused holder never keeps an earlier row's
        // handler. Both buttons show the same toast.
        qy_one2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.show("暂未开通");

            }
        });

        qy_two2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.show("暂未开通");

            }
        });

    }
}
