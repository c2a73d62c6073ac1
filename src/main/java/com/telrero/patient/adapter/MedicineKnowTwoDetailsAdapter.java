/*
 * Renders a list whose items may have child lists. An item with no educationTitle children is
 * shown as one text row holding its disease name. An item with children shows a header and a
 * nested vertical RecyclerView. That nested list is driven by a new instance of this same adapter,
 * so nesting goes as deep as the data does. Tapping a nested row whose oid is zero or more opens
 * KnowH5Activity for that row.
 */
package com.telrero.patient.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.roundview.RoundLinearLayout;
import com.telrero.patient.R;
import com.telrero.patient.bean.MedicineKnowTwoBean;
import com.telrero.patient.ui.KnowH5Activity;
import com.telrero.patient.utils.SpacesItemDecoration;
import com.telrero.patient.viewholder.BaseViewHolder;

public class MedicineKnowTwoDetailsAdapter extends BaseAdapter<MedicineKnowTwoBean.DataBean> {


    public MedicineKnowTwoDetailsAdapter(Context mContext, int layoutId,
                                         Object keyword) {
        super(mContext, layoutId, keyword);
    }

    @Override
    public void bind(BaseViewHolder holder,  MedicineKnowTwoBean.DataBean bean, int position) {
        RoundLinearLayout to_select_drug_content = holder.getView(R.id.to_select_drug_content);
        RecyclerView medicine_know_two_details_recycle_new = holder.getView(R.id.medicine_know_two_details_recycle_new);
        RelativeLayout rl_content = holder.getView(R.id.rl_content);
        // A null or empty child list makes the item a leaf: only rl_content shows, and it holds
        // the disease name.
        if (bean.getEducationTitle()==null||bean.getEducationTitle().size()==0){
            to_select_drug_content.setVisibility(View.GONE);
            medicine_know_two_details_recycle_new.setVisibility(View.GONE);
            rl_content.setVisibility(View.VISIBLE);
            TextView tv_content=holder.getView(R.id.tv_content);
            tv_content.setText(bean.getDiseaseName());
        }else {
            to_select_drug_content.setVisibility(View.VISIBLE);
            medicine_know_two_details_recycle_new.setVisibility(View.VISIBLE);
            rl_content.setVisibility(View.GONE);
            TextView two_title = holder.getView(R.id.two_title);
            // The header is hidden when the name is null or exactly one space. An empty string
            // still shows the header.
            if (bean.getDiseaseName() != null && !bean.getDiseaseName().equals(" ")) {
                to_select_drug_content.setVisibility(View.VISIBLE);
                two_title.setText(bean.getDiseaseName());
            } else {
                to_select_drug_content.setVisibility(View.GONE);
            }
            // A new layout manager is made on every bind, because the same RecyclerView may be
            // reused for a different item.
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
            mLayoutManager.setOrientation(RecyclerView.VERTICAL);
            medicine_know_two_details_recycle_new.setLayoutManager(mLayoutManager);
            // addItemDecoration adds one more decoration on each call. Without this check a reused
            // row would stack spacing every time it is bound.
            if (medicine_know_two_details_recycle_new.getItemDecorationCount() == 0) {
                medicine_know_two_details_recycle_new.addItemDecoration(new SpacesItemDecoration(10));
            }
            // The children are bound by this same class, so a child that has its own
            // educationTitle list nests again one level lower.
            MedicineKnowTwoDetailsAdapter medicineKnowTwoDetaiDetailsAdapter = new MedicineKnowTwoDetailsAdapter(getContext(), R.layout.medicine_know_two_details_item, 1);
            medicine_know_two_details_recycle_new.setAdapter(medicineKnowTwoDetaiDetailsAdapter);
            medicineKnowTwoDetaiDetailsAdapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener<MedicineKnowTwoBean.DataBean>() {
                @Override
                public void onItemClick(BaseViewHolder viewHolder, int position, MedicineKnowTwoBean.DataBean itemData, Object keyword) {
                    // An oid of -1 or lower opens nothing. Otherwise the oid is passed on as a
                    // String, for example 42 becomes "42".
                    if (itemData.getOid() > -1) {
                        KnowH5Activity.toKnowH5(mContext, itemData.getDiseaseName(), itemData.getOid() + "", "0" );
                    }
                }

                @Override
                public void onItemLongClick(BaseViewHolder viewHolder, int position, MedicineKnowTwoBean.DataBean itemData, Object keyword) {

                }
            });
            // The children list is handed to the new adapter only after its click listener is set.
            medicineKnowTwoDetaiDetailsAdapter.refreshAdapter(bean.getEducationTitle());
        }
    }
}
