/*
 * Binds pharmacist rows for a consultation list. A row whose getPhaConStatus() is "1" fills in
 * name, title, hospital, hospital level and major, and wires the to_qy button for clicks. The
 * photo is loaded whatever the status: a non-empty path goes through CommonUtil and is drawn as a
 * circle, and otherwise the default icon is shown.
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
import com.telrero.patient.utils.SharedPreferenceUtil;
import com.telrero.patient.viewholder.BaseViewHolder;

public class PharmacistOneAdapter extends BaseAdapter<MedicineTeacherList.DataBean.PharmacistsBean> {
    private Context mContext;
    private SharedPreferenceUtil sharedPreferenceUtil;

    public PharmacistOneAdapter(Context context, int layoutId, Object data) {
        super(context, layoutId, data);
        mContext = context;
        // Fetched once here; the chat check in bind reuses this instance.
        sharedPreferenceUtil = SharedPreferenceUtil.getInstance(mContext);
    }


    @Override
    public void bind(BaseViewHolder holder, MedicineTeacherList.DataBean.PharmacistsBean bean, int position) {
        TextView medicine_consulting_item_name = holder.getView(R.id.medicine_consulting_item_name);
        TextView item_two_jb = holder.getView(R.id.item_two_jb);
        TextView medicine_consulting_item_address = holder.getView(R.id.medicine_consulting_item_address);
        TextView item_two_hos_jb = holder.getView(R.id.item_two_hos_jb);
        TextView item_two_zy = holder.getView(R.id.item_two_zy);
        TextView medicine_consulting_item_zy = holder.getView(R.id.medicine_consulting_item_zy);
        RoundTextView to_qy = holder.getView(R.id.to_qy);
        // For any other status, the text views are cleared and the to_qy button is hidden
        // without a click handler.
        if (bean.getPhaConStatus().equals("1")) {
            //咨询
            // The chat button shows only when getCanChat() is above zero. A null preference helper
            // also hides it.
            if(sharedPreferenceUtil!=null&&sharedPreferenceUtil.getCanChat()>0){
                to_qy.setVisibility(View.VISIBLE);
            }else {
                to_qy.setVisibility(View.GONE);
            }


            medicine_consulting_item_name.setText (bean.getPhaName());//药师名称
            // An empty title hides its view instead of leaving a blank gap.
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
            // Passes the button, bean and position to the base adapter's item-view click helper.
            // The else branch clears this listener, so a reused holder cannot act on an earlier
            // row.
            setOnItemViewClickListener(holder,to_qy,bean,position);
        } else {
            // Every view set in the status-1 branch is reset here because holders are reused and
            // would otherwise keep an earlier pharmacist's text.
            medicine_consulting_item_name.setText("");
            item_two_jb.setText("");
            item_two_jb.setVisibility(View.GONE);
            medicine_consulting_item_address.setText("");
            item_two_hos_jb.setText("");
            item_two_zy.setText("");
            item_two_zy.setVisibility(View.GONE);
            medicine_consulting_item_zy.setVisibility(View.GONE);
            to_qy.setOnClickListener(null);
            to_qy.setVisibility(View.GONE);
        }

        ImageView ys_img = holder.getView(R.id.ys_img);
        //医生图片
        if (!NullUtils.isEmptyString(bean.getPhaPhoto())) {//来自后台
            Glide.with(mContext)
                    .load(CommonUtil.getRealImageUrl(bean.getPhaPhoto()))
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .error(R.drawable.ys_icon)
                    .into(ys_img);
        } else {//默认
            ys_img.setImageResource(R.drawable.ys_icon);
        }


    }

}
