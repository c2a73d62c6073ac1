package com.telrero.patient.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrero.patient.R;
import com.telrero.patient.bean.DrugComponent;
import com.telrero.patient.bean.DrugDoseBean;

import java.util.List;

/**
 * ListView rows for the dose groups of a drug (AddDrugActivity, OcrListAdapter): each group shows
 * its components (value and unit) and its medication times, with a delete button that asks the
 * listener to remove the group. "*" marks an empty slot in the stored strings and is not shown.
 * The list is held, not copied: callers remove entries themselves and call notifyDataSetChanged.
 */
public class AddDrugAdapter extends android.widget.BaseAdapter {

    /** Placeholder the screens store for an empty value, unit or time. */
    private static final String EMPTY_MARK = "*";

    private Context context;
    private List<DrugDoseBean> drugDoseBeans;
    private AddDrugAdapterListener addDrugAdapterListener;

    /**
     * Delete request for the dose group at position; the caller confirms and removes it.
     */
    public interface AddDrugAdapterListener {
        void delete(int position);
    }

    public AddDrugAdapter(Context context, List<DrugDoseBean> drugDoseBeans) {
        this.context = context;
        this.drugDoseBeans = drugDoseBeans;
    }

    public void setAddDrugAdapterListener(AddDrugAdapterListener addDrugAdapterListener) {
        this.addDrugAdapterListener = addDrugAdapterListener;
    }

    @Override
    public int getCount() {
        return drugDoseBeans == null ? 0 : drugDoseBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return drugDoseBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.add_drug_dose_item, parent, false);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_dose_title);
            holder.tvDosage = (TextView) convertView.findViewById(R.id.tv_dose_content);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_dose_time);
            holder.tvDelete = (TextView) convertView.findViewById(R.id.tv_dose_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        DrugDoseBean bean = drugDoseBeans.get(position);
        holder.tvTitle.setText("用量" + (position + 1));
        holder.tvDosage.setText(dosageText(bean.drugDoseBeans));
        holder.tvTime.setText(timeText(bean.arrTab));
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addDrugAdapterListener != null) {
                    addDrugAdapterListener.delete(position);
                }
            }
        });
        return convertView;
    }

    /**
     * "name value unit" for every component with a value, joined with "，"; "未填写" when none has one.
     */
    private static String dosageText(List<DrugComponent> components) {
        StringBuilder sb = new StringBuilder();
        if (components != null) {
            for (DrugComponent component : components) {
                if (component == null || isEmptySlot(component.getValue())) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append("，");
                }
                if (!isEmptySlot(component.getName())) {
                    sb.append(component.getName()).append(" ");
                }
                sb.append(component.getValue());
                if (!isEmptySlot(component.getUnitName())) {
                    sb.append(component.getUnitName());
                }
            }
        }
        return sb.length() == 0 ? "未填写" : sb.toString();
    }

    /**
     * The group's times joined with "、"; "未设置" when it has none.
     */
    private static String timeText(List<String> times) {
        StringBuilder sb = new StringBuilder();
        if (times != null) {
            for (String time : times) {
                if (isEmptySlot(time)) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append("、");
                }
                sb.append(time);
            }
        }
        return sb.length() == 0 ? "未设置" : sb.toString();
    }

    private static boolean isEmptySlot(String s) {
        return TextUtils.isEmpty(s) || EMPTY_MARK.equals(s.trim());
    }

    private static class ViewHolder {
        TextView tvTitle;
        TextView tvDosage;
        TextView tvTime;
        TextView tvDelete;
    }
}
