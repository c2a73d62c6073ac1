/*
 * Binds one time-slot group on a medication details screen: the time and its prefix, a nested
 * vertical list of medicines, a taken/not-taken summary, a cancel button and the next remind time.
 * The nested list uses MyMedicationDetailsOneAdapter, which receives this slot's time and the
 * remind_type given at construction. remind_type decides whether the list or the summary shows and
 * whether the cancel button stays. A cancel click sends the first medicine's id to the server, and
 * a 200 reply posts BaseEvent 1066 on the default EventBus for subscribers.
 */
package com.telrero.patient.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.telrero.patient.R;
import com.telrero.patient.base.MyCallbackImpl;
import com.telrero.patient.bean.BaseBean;
import com.telrero.patient.bean.BaseEvent;
import com.telrero.patient.bean.MyMedicationDetailsBean;
import com.telrero.patient.net.RetrofitUtils;
import com.telrero.patient.rep.CancelAlertReq;
import com.telrero.patient.utils.NetWorkUtils;
import com.telrero.patient.utils.SpacesItemDecoration;
import com.telrero.patient.utils.ToastUtil;
import com.telrero.patient.viewholder.BaseViewHolder;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class MyMedicationDetailsAdapter extends BaseAdapter<MyMedicationDetailsBean.DataBean> {

    /**
     * The three-argument constructor keeps 1. A value of 0 shows the medicine list and cancel
     * button; any other value hides the button and picks list or summary by item status.
     */
    int remind_type = 1;

    public MyMedicationDetailsAdapter(Context mContext, int layoutRes, Object data) {
        super(mContext, layoutRes, data);
    }

    public MyMedicationDetailsAdapter(Context mContext, int layoutRes, Object data, int remind_type) {
        super(mContext, layoutRes, data);
        this.remind_type = remind_type;
    }

    @Override
    public void bind(BaseViewHolder holder, MyMedicationDetailsBean.DataBean itemData, int position) {
        TextView time = (TextView) holder.getView(R.id.my_medication_item_time);
        time.setText(itemData.getMedTime());
        TextView timeq = (TextView) holder.getView(R.id.my_medication_item_timeq);
        timeq.setText(itemData.getTimePrefix());
        RecyclerView mm_two = (RecyclerView) holder.getView(R.id.m_m_details_two);
        RecyclerView mm_one = (RecyclerView) holder.getView(R.id.m_m_details_one);

        TextView bt_cancel_time = (TextView) holder.getView(R.id.my_medication_item_cancel_time);
        // The button is reset to visible on every bind, then hidden again in the non-zero
        // remind_type branch, so recycled rows never keep a stale state.
        bt_cancel_time.setVisibility(View.VISIBLE);

        // A new layout manager and child adapter are created on each bind, so the nested list
        // always reflects the current itemData.
        LinearLayoutManager mRecyclerViewManager = new LinearLayoutManager(mContext);
        mRecyclerViewManager.setOrientation(OrientationHelper.VERTICAL);
        mm_one.setLayoutManager(mRecyclerViewManager);
        // 复用的条目已有间距装饰时不再重复添加
        if (mm_one.getItemDecorationCount() == 0) {
            mm_one.addItemDecoration(new SpacesItemDecoration(10));
        }
        // The slot's medTime becomes the useTime of the child's taken/not-taken requests, and
        // remind_type lets the child hide its buttons when it is 0. The medicines themselves
        // arrive through refreshAdapter.
        MyMedicationDetailsOneAdapter myMedicationDetailsOneAdapter = new MyMedicationDetailsOneAdapter(mContext, R.layout.my_medication_item_child, 1,itemData.getMedTime(),remind_type);
        mm_one.setAdapter(myMedicationDetailsOneAdapter);
        myMedicationDetailsOneAdapter.refreshAdapter(itemData.getMeds());




        TextView eat_name = (TextView) holder.getView(R.id.my_medication_item_eat_name);//是否已服用过药品名称
        TextView eat_status = (TextView) holder.getView(R.id.my_medication_item_eat_status);//是否服用

        // Both summary views start hidden, so only the non-zero branch with a non-zero status can
        // reveal them.
        eat_name.setVisibility(View.GONE);
        eat_status.setVisibility(View.GONE);
        if (remind_type == 0) {
            mm_one.setVisibility(View.VISIBLE);
            eat_name.setVisibility(View.GONE);
            eat_status.setVisibility(View.GONE);
        } else {
            mm_one.setVisibility(View.GONE);
            // Status 0 keeps the nested list. Any other status swaps it for the one-line summary
            // built from the first medicine.
            if (itemData.getStatus() == 0) {
                mm_one.setVisibility(View.VISIBLE);
                eat_name.setVisibility(View.GONE);
                eat_status.setVisibility(View.GONE);
            } else {
                eat_name.setVisibility(View.VISIBLE);
                eat_status.setVisibility(View.VISIBLE);
                mm_one.setVisibility(View.GONE);
            }
            bt_cancel_time.setVisibility(View.GONE);
            // Only the first medicine feeds the summary. If meds is null or empty, the name and
            // status text are not set here.
            if (itemData.getMeds() != null && itemData.getMeds().size() > 0) {
                MyMedicationDetailsBean.DataBean.MedsBean medsBean = itemData.getMeds().get(0);
                eat_name.setText(medsBean.getMedName());
                if (medsBean.getMedStatus() == 2) {//2：已服用
                    eat_status.setText("已服用");
                    eat_status.setTextColor(Color.parseColor("#ff4a90e2"));
                    eat_status.setBackgroundResource(R.drawable.jrtx_item_eat_back);
                } else {
                    eat_status.setText("未服用");
                    eat_status.setTextColor(Color.parseColor("#ffff6767"));
                    eat_status.setBackgroundResource(R.drawable.jrtx_item_jump_back);
                }
            }
        }

        bt_cancel_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the group has no medicines, -100 is sent as the id.
                int todayId = -100;
                if (itemData.getMeds() != null && itemData.getMeds().size() > 0) {
                    MyMedicationDetailsBean.DataBean.MedsBean medsBean = itemData.getMeds().get(0);
                    todayId = medsBean.getId();
                }
                cancelAlert(todayId);
            }
        });

        // 下次提醒时间显示
        View next_remind_time_layout = holder.getView(R.id.ll_next_remind_time);
        TextView next_remind_time = (TextView) holder.getView(R.id.tv_next_remind_time);
        // The layout starts hidden and is shown only for remind_type 1 with a next remind time
        // that is non-null and non-empty.
        next_remind_time_layout.setVisibility(View.GONE);
        if (remind_type == 1 && !TextUtils.isEmpty(itemData.getNextRemindTime())) {
            next_remind_time_layout.setVisibility(View.VISIBLE);
            next_remind_time.setText(itemData.getNextRemindTime());
        }
    }


    /**
     * Runs the network check first, then sends the id as a string (37 becomes "37") in an
     * asynchronous request. Code 200 posts event 1066; any other code shows a toast. This callback
     * adds nothing on failure.
     */
    private void cancelAlert(int todayId) {

        NetWorkUtils.toShowNetwork(getContext());
        CancelAlertReq medicationRep = new CancelAlertReq();
        medicationRep.setId(todayId + "");
        new RetrofitUtils().getRequestServer()
                .setTodayCancelMedicationRemind(RetrofitUtils.getRequestBody(medicationRep))
                .enqueue(new MyCallbackImpl<BaseBean>(getContext(), new MyCallbackImpl.MyCallback<BaseBean>() {
                    @Override
                    public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                        BaseBean baseBean = response.body();
                        if (baseBean.getCode() == 200) {
                            EventBus.getDefault().post(new BaseEvent<>(1066));
                        } else {
                            ToastUtil.show("取消失败");
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseBean> call, Throwable t) {

                    }
                }));
    }


}
