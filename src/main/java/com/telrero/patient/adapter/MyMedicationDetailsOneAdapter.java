/*
 * Binds one medicine row inside a time slot: name, dosage, way, a notice section that folds, and
 * buttons for taken and not taken. Both buttons build the same request from the stored patient id,
 * the medicine name and spec, and the slot time given to the constructor. They differ only in the
 * endpoint they call. A 200 reply with non-null data posts BaseEvent 1065. The fold state lives on
 * each bean's show flag, and a toggle redraws the whole list through notifyDataSetChanged.
 */
package com.telrero.patient.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrero.patient.R;
import com.telrero.patient.base.MyCallbackImpl;
import com.telrero.patient.bean.BaseBean;
import com.telrero.patient.bean.BaseEvent;
import com.telrero.patient.bean.MyMedicationDetailsBean;
import com.telrero.patient.net.RetrofitUtils;
import com.telrero.patient.rep.PageReq;
import com.telrero.patient.utils.NullUtils;
import com.telrero.patient.utils.SharedPreferenceUtil;
import com.telrero.patient.utils.ToastUtil;
import com.telrero.patient.viewholder.BaseViewHolder;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class MyMedicationDetailsOneAdapter extends BaseAdapter<MyMedicationDetailsBean.DataBean.MedsBean> {
    /**
     * This is the slot time from the constructor, sent as useTime in both requests.
     */
    private String time;//药物使用时间
    /**
     * When this is 0, the taken/not-taken button layout is hidden for every row.
     */
    int remind_type = 1;

    public MyMedicationDetailsOneAdapter(Context mContext, int layoutRes, Object data, String time) {
        super(mContext, layoutRes, data);
        this.time = time;
    }

    public MyMedicationDetailsOneAdapter(Context mContext, int layoutRes, Object data, String time, int remind_type) {
        super(mContext, layoutRes, data);
        this.time = time;
        this.remind_type = remind_type;
    }

    @Override
    public void bind(BaseViewHolder holder, MyMedicationDetailsBean.DataBean.MedsBean itemData, int position) {
        TextView drugName = (TextView) holder.getView(R.id.child_item_name);//药物命名
        TextView drugDosage = (TextView) holder.getView(R.id.item_one_text);//药物计量
        TextView drugFrequency = (TextView) holder.getView(R.id.item_two_text);//药物频次
        TextView drugWay = (TextView) holder.getView(R.id.item_three_text);//药物服用方式
        View bottomLayout = holder.getView(R.id.my_medication_item_bottom_layout);//已服，未服，标记已完成
        // The layout is made visible first so a recycled row can show it again; it is hidden later
        // when remind_type is 0.
        bottomLayout.setVisibility(View.VISIBLE);
        if (NullUtils.isEmptyString(itemData.getMedSpec())) {
            drugName.setText(itemData.getMedName());
        } else {
            drugName.setText(itemData.getMedName());
        }
        //判断计量是否为空如果为空则进行隐藏
        if (NullUtils.isEmptyString(itemData.getMedDosage())) {
            drugDosage.setVisibility(View.GONE);
        } else {
            drugDosage.setText(itemData.getMedDosage());
            drugDosage.setVisibility(View.VISIBLE);
        }

        if (NullUtils.isEmptyString(itemData.getMedFrequency())) {//频次为空的时候 隐藏频次字段
            drugFrequency.setVisibility(View.GONE);
        } else {
            drugFrequency.setText(itemData.getMedFrequency());
            drugFrequency.setVisibility(View.VISIBLE);
        }

        if (NullUtils.isEmptyString(itemData.getMedMedWay())) {
            drugWay.setVisibility(View.GONE);
        } else {
            drugWay.setText(itemData.getMedMedWay());
            drugWay.setVisibility(View.VISIBLE);
        }


        // This hides frequency unconditionally, overriding the branch above, so the frequency text
        // is set but never seen.
        drugFrequency.setVisibility(View.GONE);//频次 不显示

        TextView zhuyishixiang_name = (TextView) holder.getView(R.id.zhuyishixiang_name);//注意事项 药物名称
        TextView zhuyishixiang_mes = (TextView) holder.getView(R.id.zhuyishixiang_mes);//注意事项 备注信息
        View child_item_right_layout = holder.getView(R.id.child_item_right_layout);
        zhuyishixiang_name.setText(itemData.getMedName() + ":");
        // An empty notice still gets placeholder text, but the right-hand layout is hidden. A
        // non-empty notice is parsed as HTML and the layout is shown.
        if (NullUtils.isEmptyString(itemData.getNotice())) {
            zhuyishixiang_mes.setText("暂无注意事项");
            child_item_right_layout.setVisibility(View.GONE);
        } else {
            String notice = itemData.getNotice();
            if (notice == null) {
                notice = "";
            }
            zhuyishixiang_mes.setText(Html.fromHtml(notice));
            child_item_right_layout.setVisibility(View.VISIBLE);
        }


        ImageView yfy_gouxuan = (ImageView) holder.getView(R.id.my_medication_item_one_yfy);//已服用
        ImageView wfy_gouxuan = (ImageView) holder.getView(R.id.my_medication_item_one_wfy);//未服用


        // Both buttons pass status true, so each request carries status 1; only the endpoint
        // differs.
        yfy_gouxuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postYi(itemData.getMedName(), itemData.getMedSpec(), time, true);
            }
        });

        wfy_gouxuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postWei(itemData.getMedName(), itemData.getMedSpec(), time, true);
            }
        });

        if (remind_type == 0) {
            bottomLayout.setVisibility(View.GONE);
        }

        //折叠相关
        View zhedie_layout = holder.getView(R.id.zhedie_layout);
        TextView zhedie = (TextView) holder.getView(R.id.zhedie);
        ImageView zhedie_arraow = (ImageView) holder.getView(R.id.zhedie_arraow);
        View zhuyishixiang_layout = holder.getView(R.id.zhuyishixiang_layout);
        // The fold state is read from the bean on each bind, so it survives view recycling.
        if (itemData.isShow()) {
            zhedie.setText("收起");
            zhedie_arraow.setImageResource(R.mipmap.arraow_download_gray);
            zhuyishixiang_layout.setVisibility(View.VISIBLE);
        } else {
            zhedie.setText("展开");
            zhedie_arraow.setImageResource(R.mipmap.arraow_left_gray);
            zhuyishixiang_layout.setVisibility(View.GONE);
        }
        // The click mutates the bean's flag and rebinds every row through notifyDataSetChanged
        // rather than changing this row's views directly.
        zhedie_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isShow = itemData.isShow();
                isShow = !isShow;
                itemData.setShow(isShow);
                notifyDataSetChanged();
            }
        });
    }


    /**
     * A getUserType of true takes the patient id from getSfzId; otherwise it comes from
     * getPatientSelfId. The request goes to updateTodMedTake. Code 200 with non-null data posts
     * event 1065, and 200 with null data does nothing. Any other code toasts the server's message.
     */
    private void postYi(String medName, String medSpec, String time, boolean status) {
        PageReq req = new PageReq();

        if (SharedPreferenceUtil.getInstance(mContext).getUserType()) {
            req.setPatientId(SharedPreferenceUtil.getInstance(mContext).getSfzId());
        } else {
            req.setPatientId(SharedPreferenceUtil.getInstance(mContext).getPatientSelfId());
        }

        req.setMedName(medName);
        req.setMedSpec(medSpec);
        req.setUseTime(time);
        if (status) {
            req.setStatus(1);
        } else {
            req.setStatus(0);
        }

        new RetrofitUtils().getRequestServer().updateTodMedTake(RetrofitUtils.getRequestBody(req))
                .enqueue(new MyCallbackImpl<BaseBean>(getContext(), new MyCallbackImpl.MyCallback<BaseBean>() {
                    @Override
                    public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                        BaseBean baseBean = response.body();
                        if (baseBean.getCode() == 200) {
                            if (baseBean.getData() != null) {
                                EventBus.getDefault().post(new BaseEvent<>(1065));//成功刷新界面

                            }
                        } else {
                            ToastUtil.show(baseBean.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseBean> call, Throwable t) {

                    }
                }));
    }

    /**
     * Builds the same request as postYi but calls updateTodMedUnTake, and the reply handling is
     * identical.
     */
    private void postWei(String medName, String medSpec, String time, boolean status) {
        PageReq req = new PageReq();
        if (SharedPreferenceUtil.getInstance(mContext).getUserType()) {
            req.setPatientId(SharedPreferenceUtil.getInstance(mContext).getSfzId());
        } else {
            req.setPatientId(SharedPreferenceUtil.getInstance(mContext).getPatientSelfId());
        }
        req.setMedName(medName);
        req.setMedSpec(medSpec);
        req.setUseTime(time);
        if (status) {
            req.setStatus(1);
        } else {
            req.setStatus(0);
        }

        new RetrofitUtils().getRequestServer().updateTodMedUnTake(RetrofitUtils.getRequestBody(req))
                .enqueue(new MyCallbackImpl<BaseBean>(getContext(), new MyCallbackImpl.MyCallback<BaseBean>() {
                    @Override
                    public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                        BaseBean baseBean = response.body();
                        if (baseBean.getCode() == 200) {
                            if (baseBean.getData() != null) {
                                EventBus.getDefault().post(new BaseEvent<>(1065));//成功刷新界面

                            }
                        } else {
                            ToastUtil.show(baseBean.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseBean> call, Throwable t) {

                    }
                }));
    }

}
