/*
 * Shows a read-only questionnaire of five asthma questions, each with five answers on radio
 * buttons, and marks the answers a server holds for one record. setUpView reads recordId from the
 * "json" argument, fills list with the five question beans and binds list to the RecyclerView
 * through the inner adapter. setUpData then calls requestData, which sends recordId, writes each
 * returned int into the bean at the same index and refreshes the adapter. requestData uses the
 * recordId and adapter that setUpView sets, so setUpView has to run first.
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
import com.telrero.patient.fup.bean.PatientFupLBXcBean;
import com.telrero.patient.fup.bean.back.FupLbReturnBean;
import com.telrero.patient.fup.bean.request.PatientFupLbReq;
import com.telrero.patient.net.RetrofitUtils;
import com.telrero.patient.utils.NetWorkUtils;
import com.telrero.patient.utils.SpacesItemDecoration;
import com.telrero.patient.utils.ToastUtil;
import com.telrero.patient.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class PatientFupLBXcFragment extends BaseFragment {
    @BindView(R.id.mine_signing_list)
    RecyclerView recyclerView;
    /**
     * Holds the five questions in display order; each bean's position is the index of result read
     * in requestData, so reordering the adds changes which answer lands on which question.
     */
    private List<PatientFupLBXcBean> list = new ArrayList<>();
    private EvaluationTestTwoAdapter evaluationTestTwoAdapter;
    /**
     * Stays 0 when the argument or its "recordId" entry is missing or fails to parse, and is sent
     * to the server as it is.
     */
    private int recordId;

    @Override
    protected void setUpView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            String json = bundle.getString("json");
            if (!TextUtils.isEmpty(json)) {
                Gson gson = new Gson();
                // Gson parses into a raw HashMap, so recordId must arrive as a JSON string such as
                // "42" for the String read below to hold it.
                HashMap<String, String> map = gson.fromJson(json, HashMap.class);
                String idStr = map.get("recordId");
                if (!TextUtils.isEmpty(idStr)) {
                    try {
                        // "42" gives 42; text such as "4x" throws NumberFormatException, which is
                        // swallowed so the view still builds.
                        int id = Integer.parseInt(idStr);
                        recordId = id;
                    }catch (Exception e){
                        // an unparsable id keeps the default
                    }

                }
            }
        }
        // Each bean's answers one to five map to radio buttons ev_ria_one to ev_ria_five, and its
        // number picks which of them is checked.
        PatientFupLBXcBean patientFupLbXcBean1 = new PatientFupLBXcBean();
        patientFupLbXcBean1.setTitle("1.在过去4周内，在工作、学习或家中，有多少时候哮喘妨碍您进行日常活动？");
        patientFupLbXcBean1.setAnswerOne("所有时间");
        patientFupLbXcBean1.setAnswerTwo("大多数时候");
        patientFupLbXcBean1.setAnswerThree("有些时候");
        patientFupLbXcBean1.setAnswerFour("很少时候");
        patientFupLbXcBean1.setAnswerFive("没有");

        PatientFupLBXcBean patientFupLbXcBean2 = new PatientFupLBXcBean();
        patientFupLbXcBean2.setTitle("2.在过去4周内，您有多少次呼吸困难？");
        patientFupLbXcBean2.setAnswerOne("每天不止1次");
        patientFupLbXcBean2.setAnswerTwo("一天1次");
        patientFupLbXcBean2.setAnswerThree("每周3至6次");
        patientFupLbXcBean2.setAnswerFour("每周1至2次");
        patientFupLbXcBean2.setAnswerFive("完全没有");

        PatientFupLBXcBean patientFupLbXcBean3 = new PatientFupLBXcBean();
        patientFupLbXcBean3.setTitle("3.在过去4周内，因为哮喘症状（喘息、咳嗽、呼吸困难、胸闷或疼痛），您有多少次在夜间醒来或早上比平时早醒？");
        patientFupLbXcBean3.setAnswerOne("每周4晚或更多");
        patientFupLbXcBean3.setAnswerTwo("每周2至3晚");
        patientFupLbXcBean3.setAnswerThree("每周1次");
        patientFupLbXcBean3.setAnswerFour("1至2次");
        patientFupLbXcBean3.setAnswerFive("没有");

        PatientFupLBXcBean patientFupLbXcBean4 = new PatientFupLBXcBean();
        patientFupLbXcBean4.setTitle("4.在过去4周内，您有多少次使用急救药物治疗（如沙丁胺醇）？");
        patientFupLbXcBean4.setAnswerOne("每天3次以上");
        patientFupLbXcBean4.setAnswerTwo("每天1至2次");
        patientFupLbXcBean4.setAnswerThree("每周2至3次");
        patientFupLbXcBean4.setAnswerFour("每周1次或更少");
        patientFupLbXcBean4.setAnswerFive("没有");

        PatientFupLBXcBean patientFupLbXcBean5 = new PatientFupLBXcBean();
        patientFupLbXcBean5.setTitle("5.您如何评估过去4周内您的哮喘控制？");
        patientFupLbXcBean5.setAnswerOne("没有控制");
        patientFupLbXcBean5.setAnswerTwo("控制很差");
        patientFupLbXcBean5.setAnswerThree("有所控制");
        patientFupLbXcBean5.setAnswerFour("控制很好");
        patientFupLbXcBean5.setAnswerFive("完全控制");

        list.add(patientFupLbXcBean1);
        list.add(patientFupLbXcBean2);
        list.add(patientFupLbXcBean3);
        list.add(patientFupLbXcBean4);
        list.add(patientFupLbXcBean5);
        // A vertical LinearLayoutManager shows the questions one under another in list order.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new SpacesItemDecoration(35));
        evaluationTestTwoAdapter = new EvaluationTestTwoAdapter(getActivity(), R.layout.fragment_evaluation_test_xc_item, 1);
        // The list is loaded before the adapter is attached, so the first layout already shows all
        // five questions; checks appear only once requestData stores numbers.
        evaluationTestTwoAdapter.refreshAdapter(list);
        recyclerView.setAdapter(evaluationTestTwoAdapter);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The id list is empty, so no view is bound to this handler and the switch has no cases.
     */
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
        // startLoad is matched by stopLoad on every callback path: success, error code and
        // transport failure alike.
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
                // Only a non-null body with code 200 counts as success; a null body, any other
                // code or a failure in onFailure shows the same toast and leaves the list as it
                // was.
                if (null != fupLbReturnBean && fupLbReturnBean.getCode() == 200) {
                    if (fupLbReturnBean.getData() != null) {
                        // result[i] is taken as the 1-based choice for question i and stored
                        // unchanged, so result {2, 5} checks the second answer of question 1 and
                        // the fifth of question 2.
                        int[] result = fupLbReturnBean.getData().getResult();

                        if (result != null && result.length > 0) {
                            for (int i = 0; i < result.length; i++) {
                                // Entries past the fifth are dropped, and a shorter array leaves
                                // the later questions with their earlier number.
                                if(i<list.size()){
                                    list.get(i).setNumber(result[i]);
                                }
                            }
                        }
                        // The adapter is refreshed even when result is null or empty, which
                        // redraws the rows with their current numbers.
                        evaluationTestTwoAdapter.refreshAdapter(list);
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
        return R.layout.fragment_evaluation_test_xc;
    }

    /**
     * Binds one question bean to a row: its title, five answer labels and at most one checked
     * button.
     */
    class EvaluationTestTwoAdapter extends BaseAdapter<PatientFupLBXcBean> {

        public EvaluationTestTwoAdapter(Context mContext, int mResourceID, Object params) {
            super(mContext, mResourceID, params);
        }

        @Override
        public void bind(BaseViewHolder holder, final PatientFupLBXcBean patientFupLbXcBean, int position) {
            TextView mDesc = (TextView) holder.getView(R.id.evaluation_test_one_name);
            RadioButton mRia1 = (RadioButton) holder.getView(R.id.ev_ria_one);
            RadioButton mRia2 = (RadioButton) holder.getView(R.id.ev_ria_two);
            RadioButton mRia3 = (RadioButton) holder.getView(R.id.ev_ria_three);
            RadioButton mRia4 = (RadioButton) holder.getView(R.id.ev_ria_four);
            RadioButton mRia5 = (RadioButton) holder.getView(R.id.ev_ria_five);

            mDesc.setText(patientFupLbXcBean.getTitle());
            mRia1.setText(patientFupLbXcBean.getAnswerOne());
            mRia2.setText(patientFupLbXcBean.getAnswerTwo());
            mRia3.setText(patientFupLbXcBean.getAnswerThree());
            mRia4.setText(patientFupLbXcBean.getAnswerFour());
            mRia5.setText(patientFupLbXcBean.getAnswerFive());

            // All five buttons are cleared first because RecyclerView reuses row views, and a
            // reused row would otherwise keep the check of the question it showed before.
            mRia1.setChecked(false);
            mRia2.setChecked(false);
            mRia3.setChecked(false);
            mRia4.setChecked(false);
            mRia5.setChecked(false);

            int num = patientFupLbXcBean.getNumber();
            // Only 1 to 5 check a button, e.g. 3 checks ev_ria_three; any other number, such as 0
            // or -1, leaves the row with nothing checked.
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
