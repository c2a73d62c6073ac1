package com.telrero.patient.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrero.patient.R;
import com.telrero.patient.bean.CheckAddPatientBean;
import com.telrero.patient.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Multi-select rows of BindFamilySelectDialog: the patients found for a phone number that can be
 * bound. Tapping a row (or its check box) toggles it; getSelectDatas returns the ticked ones.
 * Row layout: bind_framily_dialog_item with iv_select (ImageView, the tick) and tv_name (TextView).
 */
public class BindFramilyDialogItemAdapter extends BaseAdapter<CheckAddPatientBean.patient> {

    /**
     * Ticked rows, by identity of the row bean, so equal ids in two rows stay two choices.
     */
    private final Map<CheckAddPatientBean.patient, Boolean> selected = new IdentityHashMap<>();

    public BindFramilyDialogItemAdapter(Context context, int layoutId, Object extra) {
        super(context, layoutId, extra);
    }

    @Override
    public void bind(BaseViewHolder holder, final CheckAddPatientBean.patient itemData, int position) {
        TextView tvName = holder.getView(R.id.tv_name);
        final ImageView ivSelect = holder.getView(R.id.iv_select);

        // Only the patient number is delivered for an unbound patient.
        String patientId = itemData.getPatient_id();
        tvName.setText("患者编号：" + (TextUtils.isEmpty(patientId) ? "--" : patientId));

        // The whole row toggles; the tick only mirrors the state.
        showSelected(ivSelect, selected.containsKey(itemData));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean nowSelected;
                if (selected.containsKey(itemData)) {
                    selected.remove(itemData);
                    nowSelected = false;
                } else {
                    selected.put(itemData, Boolean.TRUE);
                    nowSelected = true;
                }
                showSelected(ivSelect, nowSelected);
            }
        });
    }

    private static void showSelected(ImageView ivSelect, boolean isSelected) {
        ivSelect.setImageResource(isSelected ? R.drawable.fuxuansel : R.drawable.funxuanunsel);
    }

    /**
     * The ticked patients in row order. Rows removed by a later refreshAdapter are not returned.
     */
    public List<CheckAddPatientBean.patient> getSelectDatas() {
        List<CheckAddPatientBean.patient> result = new ArrayList<>();
        for (CheckAddPatientBean.patient patient : getDataList()) {
            if (selected.containsKey(patient)) {
                result.add(patient);
            }
        }
        return result;
    }
}
