/*
 * Binds one medication reminder row: the name, up to three optional detail texts (dosage,
 * frequency, route) with two separator views between them, and a checkbox for the reminder.
 * Toggling the checkbox stores the new flag on the row's bean and sends it through postWei. On a
 * code-200 reply, postWei posts a BaseEvent with code 1066 on the default EventBus. Any other code
 * shows the server's message as a toast.
 */
package com.telrero.patient.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.telrero.patient.R;
import com.telrero.patient.base.MyCallbackImpl;
import com.telrero.patient.bean.BaseBean;
import com.telrero.patient.bean.BaseEvent;
import com.telrero.patient.bean.SettingMedicationBean;
import com.telrero.patient.net.RetrofitUtils;
import com.telrero.patient.rep.PageReq;
import com.telrero.patient.utils.NullUtils;
import com.telrero.patient.utils.SharedPreferenceUtil;
import com.telrero.patient.utils.ToastUtil;
import com.telrero.patient.viewholder.BaseViewHolder;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Rows are SettingMedicationBean.DataBean items, and the data Object is handed unchanged to
 * BaseAdapter.
 */
public class SettingMedicationAdapter extends BaseAdapter<SettingMedicationBean.DataBean> {

    public SettingMedicationAdapter(Context mContext, int layoutId, Object data) {
        super(mContext, layoutId, data);
    }

    /**
     * Each detail text is hidden when its value is empty, and all three blocks below set the two
     * separators, so the block that runs last decides. The net result is that line_one_view shows
     * only when a dosage is present and a frequency or route follows it. line_two_view shows only
     * when both frequency and route are present.
     */
    @Override
    public void bind(BaseViewHolder holder, SettingMedicationBean.DataBean itemData, int position) {
        TextView tv_name = (TextView) holder.getView(R.id.child_item_name);
        TextView item_one_text = (TextView) holder.getView(R.id.item_one_text);
        TextView item_two_text = (TextView) holder.getView(R.id.item_two_text);
        TextView item_three_text = (TextView) holder.getView(R.id.item_three_text);
        CheckBox cb = (CheckBox) holder.getView(R.id.my_medication_item_yyti);
        if (NullUtils.isEmptyString(itemData.getMedSpec())) {

            tv_name.setText(itemData.getMedName());
        } else {
            tv_name.setText(itemData.getMedName());
        }
        View line_one_view = (View) holder.getView(R.id.line_one_view);
        View line_two_view = (View) holder.getView(R.id.line_two_view);
        // Example: dosage "1 tablet", empty frequency, route "oral". This block hides line_one (no
        // frequency) and shows line_two (route set). The frequency block then hides line_two. The
        // route block shows line_one again and keeps line_two hidden, giving "1 tablet | oral".
        if (NullUtils.isEmptyString(itemData.getMedDosage())) {
            item_one_text.setVisibility(View.GONE);
            line_one_view.setVisibility(View.GONE);
        } else {
            item_one_text.setText(itemData.getMedDosage());
            if (NullUtils.isEmptyString(itemData.getMedFrequency())) {
                line_one_view.setVisibility(View.GONE);
            } else {
                line_one_view.setVisibility(View.VISIBLE);
            }
            if (NullUtils.isEmptyString(itemData.getMedMedWay())) {
                line_two_view.setVisibility(View.GONE);
            } else {
                line_two_view.setVisibility(View.VISIBLE);
            }
            item_one_text.setVisibility(View.VISIBLE);

        }

        if (NullUtils.isEmptyString(itemData.getMedFrequency())) {
            item_two_text.setVisibility(View.GONE);
            line_two_view.setVisibility(View.GONE);
        } else {
            if (NullUtils.isEmptyString(itemData.getMedDosage())) {
                line_one_view.setVisibility(View.GONE);
            } else {
                line_one_view.setVisibility(View.VISIBLE);
            }
            if (NullUtils.isEmptyString(itemData.getMedMedWay())) {
                line_two_view.setVisibility(View.GONE);
            } else {
                line_two_view.setVisibility(View.VISIBLE);
            }
            item_two_text.setText(itemData.getMedFrequency());
            item_two_text.setVisibility(View.VISIBLE);
        }

        // This block runs last, so whenever a route is set it settles both separators. With no
        // route it only hides line_two and leaves line_one as the earlier blocks set it.
        if (NullUtils.isEmptyString(itemData.getMedMedWay())) {
            item_three_text.setVisibility(View.GONE);
            line_two_view.setVisibility(View.GONE);
        } else {
            item_three_text.setText(itemData.getMedMedWay());
            item_three_text.setVisibility(View.VISIBLE);
            if (NullUtils.isEmptyString(itemData.getMedDosage())) {
                line_one_view.setVisibility(View.GONE);
            } else {
                line_one_view.setVisibility(View.VISIBLE);
            }
            if (NullUtils.isEmptyString(itemData.getMedFrequency())) {
                line_two_view.setVisibility(View.GONE);
            } else {
                line_two_view.setVisibility(View.VISIBLE);
            }
        }


        // Only remind == 1 counts as on; any other value leaves the box unchecked. The recycled row's
        // listener is dropped first, so setting the box does not switch the previous medicine.
        cb.setOnCheckedChangeListener(null);
        if (itemData.getRemind() == 1) {
            cb.setChecked(true);
        } else {
            cb.setChecked(false);
        }
        // Every toggle posts the new state (1 on, 0 off) for this item's name and spec, and keeps it on the row.
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag is written to the bean before the request, so rebinding this position
                // shows the toggled state whatever the server later replies.
                itemData.setRemind(isChecked ? 1 : 0);
                if (isChecked) {
                    postWei(itemData.getMedName(), itemData.getMedSpec(), 1);
                } else {
                    postWei(itemData.getMedName(), itemData.getMedSpec(), 0);
                }

            }
        });

    }

    /**
     * Builds a PageReq for the current account. The patient id comes from getSfzId when
     * getUserType() is true and from getPatientSelfId otherwise. The medicine name, spec and flag
     * i (1 on, 0 off) are then sent as a request body to setTodayMedicationRemind. The call is
     * asynchronous, so the checkbox has already changed when the reply arrives.
     */
    private void postWei(String kywpName, String medSpec, int i) {
        PageReq req = new PageReq();
        if (SharedPreferenceUtil.getInstance(mContext).getUserType()) {
            req.setPatientId(SharedPreferenceUtil.getInstance(mContext).getSfzId());

        } else {
            req.setPatientId(SharedPreferenceUtil.getInstance(mContext).getPatientSelfId());
        }
        req.setMedName(kywpName);
        req.setMedSpec(medSpec);
        req.setRemind(i);
        new RetrofitUtils().getRequestServer()
                .setTodayMedicationRemind(RetrofitUtils.getRequestBody(req))
                .enqueue(new MyCallbackImpl<BaseBean>(getContext(), new MyCallbackImpl.MyCallback<BaseBean>() {
                            @Override
                            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                                BaseBean basebean = response.body();
                                if (basebean.getCode() == 200) {
                                    EventBus.getDefault().post(new BaseEvent<>(1066));
                                    basebean.getData();
                                } else {
                                    ToastUtil.show(basebean.getMessage());
                                }
                            }

                            // On a transport failure nothing is shown, and the bean and checkbox
                            // keep the toggled value.
                            @Override
                            public void onFailure(Call<BaseBean> call, Throwable t) {

                            }
                        }
                )
                );

    }
}
