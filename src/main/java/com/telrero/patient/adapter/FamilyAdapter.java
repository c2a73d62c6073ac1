/*
 * Binds family member records to list rows: each row shows the member's name, relation and avatar,
 * plus either a default badge or a set-as-default button, and a delete button for members who are
 * not the default. Delete taps go to the FamilyAdpaterListener registered through the setter.
 * Set-default taps are handed to the base adapter's item-view click wiring along with the row's
 * item and position. Binding the default member also writes its photo URL through
 * SharedPreferenceUtil, so the default row bound last decides the stored image.
 */
package com.telrero.patient.adapter;

import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.flyco.roundview.RoundTextView;
import com.telrero.patient.R;
import com.telrero.patient.bean.FamilyBean;
import com.telrero.patient.utils.CommonUtil;
import com.telrero.patient.utils.NullUtils;
import com.telrero.patient.utils.SharedPreferenceUtil;
import com.telrero.patient.viewholder.BaseViewHolder;

public class FamilyAdapter extends BaseAdapter<FamilyBean.DataBean.MembersBean> {

    /**
     * Null until setFamilyAdpaterListener is called; delete taps are dropped while it is null.
     */
    private FamilyAdpaterListener familyAdpaterListener;

    public interface FamilyAdpaterListener{

        /**
         * Receives the bound row's member bean when its delete button is tapped; the default
         * member's delete button is hidden, so it is not reported.
         */
        public void delete(FamilyBean.DataBean.MembersBean membersBean);
    }

    public void setFamilyAdpaterListener(FamilyAdpaterListener familyAdpaterListener) {
        this.familyAdpaterListener = familyAdpaterListener;
    }

    public FamilyAdapter(Context context, int layoutId, Object listener) {
        super(context, layoutId, listener);
    }

    @Override
    public void bind(BaseViewHolder viewHolder, FamilyBean.DataBean.MembersBean itemData, int position) {

        // Rows are recycled, so every optional view is first forced to GONE and delete to VISIBLE
        // below, then shown again only when this member's data calls for it; without the reset a
        // reused row would keep the previous member's badge or relation.
        TextView family_item_name = (TextView) viewHolder.getView(R.id.family_item_name);

        TextView family_item_gx = (TextView) viewHolder.getView(R.id.family_item_gx);

        RoundTextView family_item_tag = (RoundTextView) viewHolder.getView(R.id.family_item_tag);

        RoundTextView family_item_tag_setting = (RoundTextView) viewHolder.getView(R.id.family_item_tag_setting);

        RoundTextView tv_delete = (RoundTextView) viewHolder.getView(R.id.tv_delete);

        //默认标签
        family_item_tag.setVisibility(View.GONE);
        //设为默认
        family_item_tag_setting.setVisibility(View.GONE);
        //与谁关系
        family_item_gx.setVisibility(View.GONE);

        tv_delete.setVisibility(View.VISIBLE);

        family_item_name.setText(itemData.getPatientName());
        // An empty or null patient name is replaced with the fixed placeholder text.
        if (TextUtils.isEmpty(itemData.getPatientName())) {
            family_item_name.setText("匿名");
        }

        //姓名超过两行时截断并加省略号
        if (family_item_name.getLineCount() > 2) {
            Layout layout = family_item_name.getLayout();
            // getLineEnd(1) is the character offset just past the second line; e.g. a name
            // wrapping to three lines whose second line ends at offset 18 is cut to its first 18
            // characters plus an ellipsis.
            int start = layout.getLineEnd(1);
            String s = family_item_name.getText().subSequence(0, start) + "...";
            family_item_name.setText(s);
        }

        //与谁关系
        if (!TextUtils.isEmpty(itemData.getFamRelation())) {
            family_item_gx.setText(itemData.getFamRelation());
            family_item_gx.setVisibility(View.VISIBLE);
        }

        //默认成员显示默认标签，其他成员显示设为默认
        if (itemData.getIsDefault() == 1) {
            family_item_tag.setVisibility(View.VISIBLE);
            // Stores the default member's photo URL in shared preferences each time that row is
            // bound.
            SharedPreferenceUtil.getInstance(mContext).setMImgUrl(itemData.getPhotoUrl());
        } else {
            family_item_tag_setting.setVisibility(View.VISIBLE);
        }

        //设置默认
        setOnItemViewClickListener(viewHolder, family_item_tag_setting, itemData, position);

        ImageView familyIcon = (ImageView) viewHolder.getView(R.id.family_icon);
        if (!NullUtils.isEmptyString(itemData.getPhotoUrl())) {
            // Non-empty URLs are resolved through getRealImageUrl and cropped to a circle; a
            // failed load falls back to the same default drawable used for an empty URL.
            Glide.with(mContext).load(CommonUtil.getRealImageUrl(itemData.getPhotoUrl())).apply(RequestOptions.bitmapTransform(new CircleCrop())).error(R.drawable.icon_defult).into(familyIcon);
        } else {
            familyIcon.setImageResource(R.drawable.icon_defult);
        }

        // A new listener is set on each bind so the closure captures the current row's item, not
        // one from an earlier use of this view.
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (familyAdpaterListener!=null){
                    familyAdpaterListener.delete(itemData);
                }
            }
        });

        // Runs after the visibility reset, so the default member never shows a delete button even
        // though it was made visible above.
        if (itemData.getIsDefault()==1){
            tv_delete.setVisibility(View.GONE);
        }

    }

}
