/*
 * Shows a read-only 25-item symptom checklist, each item with five radio buttons, and marks the
 * answers a server holds for one record. setUpView reads recordId from the "json" argument, turns
 * each entry of strings into a bean with number -1 and binds the list to the RecyclerView.
 * setUpData then calls requestData, which sends recordId, shifts each returned value up by one
 * into the bean at the same index and refreshes. The adapter shows each item's text, its row
 * number and the checked button. requestData relies on the recordId and adapter set in setUpView,
 * so that has to run first.
 */
package com.telrero.patient.fup.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.telrero.patient.R;
import com.telrero.patient.adapter.BaseAdapter;
import com.telrero.patient.base.BaseFragment;
import com.telrero.patient.base.MyCallbackImpl;
import com.telrero.patient.fup.bean.PatientFupLBYjkBean;
import com.telrero.patient.fup.bean.back.FupLbReturnBean;
import com.telrero.patient.fup.bean.request.PatientFupLbReq;
import com.telrero.patient.net.RetrofitUtils;
import com.telrero.patient.utils.NetWorkUtils;
import com.telrero.patient.utils.ToastUtil;
import com.telrero.patient.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class PatientFupLBYjkFragment extends BaseFragment {
    @BindView(R.id.mine_signing_list)
    RecyclerView recyclerView;

    /**
     * One bean per entry of strings, in the same order; its index is the index into the server's
     * result array.
     */
    private List<PatientFupLBYjkBean> list = new ArrayList<>();
    private EvaluationTestThreeAdapter evaluationTestThreeAdapter;
    /**
     * Stays 0 when the argument or its "recordId" entry is missing or fails to parse.
     */
    private int recordId;

    /**
     * The count and order of these texts fix how many rows exist and how many server results are
     * used; results beyond the length of this array are ignored.
     */
    private String[] strings = {
            "1.运动量没有明显增加的情况下却感到筋疲力尽",
            "2.充分休息后疲劳感没有明显减轻"
            , "3.工作时无精打采，昏昏欲睡"
            , "4.感觉头疼"
            , "5.感觉头晕眼花"
            , "6.眼睛疼痛，疲力"
            , "7.咽喉疼痛"
            , "8.感觉肌肉/关节僵硬"
            , "9.肩膀/脖颈/腰部感到酸楚疼痛"
            , "10.行走时感觉腿脚沉重"
            , "11.静坐时感觉气不够用"
            , "12.胸闷"
            , "13.心悸"
            , "14.食欲不振"
            , "15.胃部不适/胃灼热（烧心）"
            , "16.恶心呕吐/消化不良"
            , "17.非常怕冷/发低烧"
            , "18.入睡困难"
            , "19.夜里早醒，多梦/夜里醒了就很难再入睡"
            , "20.短时记忆不佳（比如听到一个电话号码想要用笔记录下来时已经忘了）"
            , "21.反应能力下降"
            , "22.难以集中注意力"
            , "23.可以集中注意力但会出现无缘无故的走神分心"
            , "24.感到紧张不安焦虑"
            , "25.过去三个月内患过感冒"
    };


    @Override
    protected void setUpView() {

        Bundle bundle = getArguments();
        if (bundle != null) {
            String json = bundle.getString("json");
            if (!TextUtils.isEmpty(json)) {
                Gson gson = new Gson();
                // Gson parses into a raw HashMap, so recordId must arrive as a JSON string such as
                // "42" to be read as a String here.
                HashMap<String, String> map = gson.fromJson(json, HashMap.class);
                String idStr = map.get("recordId");
                if (!TextUtils.isEmpty(idStr)) {
                    try {
                        int id = Integer.parseInt(idStr);
                        recordId = id;
                    }catch (Exception e){
                        // an unparsable id keeps the default
                    }

                }
            }

        }

        // Each bean starts at -1, which the bind switch ignores, so every row shows no choice
        // until the server's answers arrive.
        for(int i=0;i<strings.length;i++){
            PatientFupLBYjkBean patientFupLbYjkBean = new PatientFupLBYjkBean();
            patientFupLbYjkBean.setTitle(strings[i]);
            patientFupLbYjkBean.setNumber(-1);
            list.add(patientFupLbYjkBean);
        }

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // The adapter gets its row layout and the list before it is attached, so all 25 rows
        // appear at once.
        evaluationTestThreeAdapter = new EvaluationTestThreeAdapter(getActivity(), R.layout.fragment_evaluation_test_yjk_item, 1);
        evaluationTestThreeAdapter.refreshAdapter(list);
        recyclerView.setAdapter(evaluationTestThreeAdapter);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @OnClick({})
    public void onClick(View view) {
        switch (view.getId()) {


        }
    }

    @Override
    protected void setUpData() {
        requestData();
    }

    private void requestData() {
        NetWorkUtils.toShowNetwork(getActivity().getApplicationContext());
        startLoad();

        PatientFupLbReq patientFupLbReq = new PatientFupLbReq();
        patientFupLbReq.setRecordId(recordId);

        RetrofitUtils retrofitUtils = new RetrofitUtils();
        Call<FupLbReturnBean> call = retrofitUtils.getRequestServer().getScaleDetailById(RetrofitUtils.getRequestBody(patientFupLbReq));
        joinCall(call);
        call.enqueue(new MyCallbackImpl<FupLbReturnBean>(getActivity(), new MyCallbackImpl.MyCallback<FupLbReturnBean>() {
            @Override
            public void onResponse(Call<FupLbReturnBean> call, Response<FupLbReturnBean> response) {
                stopLoad();
                FupLbReturnBean fupLbReturnBean = response.body();
                // A null body, any code other than 200 or a transport failure shows the same toast
                // and keeps the -1 values.
                if (null != fupLbReturnBean && fupLbReturnBean.getCode() == 200) {
                    if (fupLbReturnBean.getData() != null) {
                        int[] result = fupLbReturnBean.getData().getResult();
                        if (result != null && result.length > 0) {
                            // With result {0, 4, 2} the first three items get numbers 1, 5 and 3;
                            // a value of 5 or more, or below 0, becomes a number outside 1 to 5
                            // and leaves that row unchecked.
                            for (int i = 0; i < result.length; i++) {
                                if(i<list.size()){
                                    // server answers are zero-based, radio buttons start at 1
                                    list.get(i).setNumber(result[i]+1);
                                }
                            }
                        }
                        // Runs even for a null or empty result and then just redraws the current
                        // state.
                        evaluationTestThreeAdapter.refreshAdapter(list);
                    }

                } else {
                    stopLoad();
                    ToastUtil.show("获取数据失败");
                }

            }

            @Override
            public void onFailure(Call<FupLbReturnBean> call, Throwable t) {
                stopLoad();
                ToastUtil.show("获取数据失败");
            }
        }));
    }


    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_evaluation_test_yjk;
    }

    /**
     * Binds one symptom bean to a row: its text, a separate row number and at most one checked
     * button.
     */
    class EvaluationTestThreeAdapter extends BaseAdapter<PatientFupLBYjkBean> {

        public EvaluationTestThreeAdapter(Context mContext, int mResourceID, Object params) {
            super(mContext, mResourceID, params);
        }

        @Override
        public void bind(BaseViewHolder holder, final PatientFupLBYjkBean patientFupLbYjkBean, final int position) {
            TextView mDesc = (TextView) holder.getView(R.id.evaluation_test_one_name);
            TextView mDescP = (TextView) holder.getView(R.id.evaluation_test_one_name_p);
            RadioButton mRia1 = (RadioButton) holder.getView(R.id.ev_ria_one);
            RadioButton mRia2 = (RadioButton) holder.getView(R.id.ev_ria_two);
            RadioButton mRia3 = (RadioButton) holder.getView(R.id.ev_ria_three);
            RadioButton mRia4 = (RadioButton) holder.getView(R.id.ev_ria_four);
            RadioButton mRia5 = (RadioButton) holder.getView(R.id.ev_ria_five);

            mDesc.setText(patientFupLbYjkBean.getTitle());
            // The number is turned into a String because TextView.setText(int) would treat an int
            // as a string resource id; position 0 shows "1".
            mDescP.setText(""+(position+1));

            // Every button is cleared first since RecyclerView reuses row views, and a reused row
            // would keep the previous item's check.
            mRia1.setChecked(false);
            mRia2.setChecked(false);
            mRia3.setChecked(false);
            mRia4.setChecked(false);
            mRia5.setChecked(false);

            int num = patientFupLbYjkBean.getNumber();
            // Only 1 to 5 check a button, e.g. 2 checks ev_ria_two; the initial -1 or any
            // out-of-range value leaves all five unchecked.
            switch (num){
                case 1:
                    mRia1.setChecked(true);
                    break;
                case 2:
                    mRia2.setChecked(true);
                    break;
                case 3:
                    mRia3.setChecked(true);
                    break;
                case 4:
                    mRia4.setChecked(true);
                    break;
                case 5:
                    mRia5.setChecked(true);
                    break;
            }
        }

    }


}
