/*
 * Shows a questionnaire of eight items, each a pair of opposite symptom statements with six radio
 * buttons, and fills in one record's saved answers from the server. setUpView reads recordId from
 * a JSON argument, builds the items with no answer and attaches the adapter. setUpData then
 * requests the scale detail for that recordId, writes each returned answer into the matching item
 * and refreshes the list. The adapter checks the radio button whose position equals an item's
 * number.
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
import com.telrero.patient.fup.bean.PatientFupLBMzfBean;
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

public class PatientFupLBMzfFragment extends BaseFragment {
    /**
     * Item models shared by setUpView, the response callback and the adapter; index i holds
     * question i.
     */
    private List<PatientFupLBMzfBean> list = new ArrayList<PatientFupLBMzfBean>();
    @BindView(R.id.mine_signing_list)
    RecyclerView recyclerView;

    private LinearLayoutManager linearLayoutManager;
    private EvaluationTestOneAdapter evaluationTestOneAdapter;

    /**
     * stringTitle and stringMes are read in parallel by index, so they must stay the same length;
     * setUpView loops over stringTitle's length.
     */
    private String[] stringTitle = {"我从不咳嗽",
            "我一点痰也没有",
            "我没有任何胸闷的感觉",
            "当我爬坡或上一层楼梯时，我没有气喘的感觉",
            "我在家里能够做任何事情",
            "尽管我有肺部疾病，但我对外出离家很有信心",
            "我的睡眠非常好",
            "我精力旺盛",};
    private String[] stringMes = {"我一直在咳嗽",
            "我有很多很多痰",
            "我有很严重的胸闷的感觉",
            "当我爬坡或上一层楼梯时，我感觉非常喘不过气来",
            "我在家里做任何事情都很受影响",
            "由于我有肺部疾病，我对离家外出一点信心都没有",
            "由于我有肺部疾病，我的睡眠相当差",
            "我一点精力都没有"};
    /**
     * Stays 0 when the argument is missing, empty or not a whole number, and that 0 is then sent
     * in the request.
     */
    private int recordId;



    @Override
    protected void setUpView() {
        Bundle bundle = getArguments();
        if(bundle != null){
            String json = bundle.getString("json");
            if(!TextUtils.isEmpty(json)){
                Gson gson = new Gson();
                // The recordId entry must be a JSON string, since it is cast to String.
                HashMap hashMap = gson.fromJson(json, HashMap.class);
                String reportId = (String) hashMap.get("recordId");
                if(!TextUtils.isEmpty(reportId)){
                    // A parse failure is swallowed and leaves recordId unchanged.
                    try{
                        recordId = Integer.parseInt(reportId);
                    }catch (Exception e){

                    }
                }
            }
        }
        for (int i = 0; i < stringTitle.length; i++) {
            PatientFupLBMzfBean evaluationBean = new PatientFupLBMzfBean();
            evaluationBean.setName(stringTitle[i]);
            // -1 matches no case in the adapter's switch, so every button stays unchecked until
            // answers arrive.
            evaluationBean.setNumber(-1);
            evaluationBean.setMes(stringMes[i]);
            list.add(evaluationBean);
        }

        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new SpacesItemDecoration(35));
        evaluationTestOneAdapter = new EvaluationTestOneAdapter(getActivity(), R.layout.fragment_evaluation_test_mzf_item, 1);
        evaluationTestOneAdapter.refreshAdapter(list);
        recyclerView.setAdapter(evaluationTestOneAdapter);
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
            default:
                break;
        }
    }

    @Override
    protected void setUpData() {
        //请求数据
        requestData();
    }

    /**
     * 请求数据
     */
    private void requestData(){
        NetWorkUtils.toShowNetwork(getActivity().getApplicationContext());
        startLoad();
        // Relies on setUpView having already set recordId.
        PatientFupLbReq patientFupLbReq = new PatientFupLbReq();
        patientFupLbReq.setRecordId(recordId);
        Call<FupLbReturnBean> fupLbReturnBeanCall = new RetrofitUtils().getRequestServer().getScaleDetailById(RetrofitUtils.getRequestBody(patientFupLbReq));
        joinCall(fupLbReturnBeanCall);
        fupLbReturnBeanCall.enqueue(new MyCallbackImpl<FupLbReturnBean>(getActivity(), new MyCallbackImpl.MyCallback<FupLbReturnBean>() {
            @Override
            public void onResponse(Call<FupLbReturnBean> call, Response<FupLbReturnBean> response) {
                stopLoad();
                FupLbReturnBean fupLbReturnBean = response.body();
                // Only code 200 with a body counts as success; a 200 with null data leaves the
                // list as built.
                if(fupLbReturnBean != null && fupLbReturnBean.getCode() == 200){
                    if(fupLbReturnBean.getData() != null){
                        int[] result = fupLbReturnBean.getData().getResult();
                        if(result != null && result.length > 0){
                            // Answers map by index: answers beyond the eight items are dropped,
                            // and missing ones leave an item at -1.
                            for (int i = 0; i < result.length; i++) {
                                if(i < list.size()){
                                    // The server's answers are zero-based while the adapter's
                                    // cases start at 1. A result of {2, 0} gives item 0 the number
                                    // 3, checking its third button, and item 1 the number 1. A
                                    // value outside 0 to 5 checks nothing.
                                    list.get(i).setNumber(result[i] + 1);
                                }
                            }
                        }
                        // Refreshed even when result is empty, which redraws the unanswered list.
                        evaluationTestOneAdapter.refreshAdapter(list);
                    }
                }else{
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
        return R.layout.fragment_evaluation_test_mzf;
    }

    /**
     * Binds one item per row: the two statements and six radio buttons, of which at most one is
     * checked.
     */
    class EvaluationTestOneAdapter extends BaseAdapter<PatientFupLBMzfBean> {

        public EvaluationTestOneAdapter(Context context, int layout, Object indexPage) {
            super(context, layout, indexPage);
        }

        @Override
        public void bind(BaseViewHolder holder, PatientFupLBMzfBean data, int position) {
            TextView name = (TextView) holder.getView(R.id.evaluation_test_one_name);
            TextView mes = (TextView) holder.getView(R.id.evaluation_test_one_mes);
            RadioButton ev_ria_one = (RadioButton) holder.getView(R.id.ev_ria_one);
            RadioButton ev_ria_two = (RadioButton) holder.getView(R.id.ev_ria_two);
            RadioButton ev_ria_three = (RadioButton) holder.getView(R.id.ev_ria_three);
            RadioButton ev_ria_four = (RadioButton) holder.getView(R.id.ev_ria_four);
            RadioButton ev_ria_five = (RadioButton) holder.getView(R.id.ev_ria_five);
            RadioButton ev_ria_six = (RadioButton) holder.getView(R.id.ev_ria_six);
            name.setText(data.getName());
            mes.setText(data.getMes());
            // Rows are recycled, so all six buttons are cleared first; otherwise a reused row
            // could keep a check from an earlier item.
            ev_ria_one.setChecked(false);
            ev_ria_two.setChecked(false);
            ev_ria_three.setChecked(false);
            ev_ria_four.setChecked(false);
            ev_ria_five.setChecked(false);
            ev_ria_six.setChecked(false);
            // Numbers 1 to 6 select the matching button; -1 or any other value falls through and
            // leaves all six unchecked.
            switch (data.getNumber()) {
                case 1:
                    ev_ria_one.setChecked(true);
                    break;
                case 2:
                    ev_ria_two.setChecked(true);
                    break;
                case 3:
                    ev_ria_three.setChecked(true);
                    break;
                case 4:
                    ev_ria_four.setChecked(true);
                    break;
                case 5:
                    ev_ria_five.setChecked(true);
                    break;
                case 6:
                    ev_ria_six.setChecked(true);
                    break;
            }
        }
    }
}
