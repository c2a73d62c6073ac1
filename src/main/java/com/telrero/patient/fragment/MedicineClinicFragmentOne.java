/*
 * Shows the diagnosis step of a consultation record in one of two modes, chosen by the fragment's
 * isEdit argument. In edit mode it loads the hospital's diagnosis dictionary into labelLists as a
 * filter group and enables the text view for clicks. Otherwise it fetches the diagnosis stored for
 * record mId, shows its question description and disables the text view. Callers check isNext,
 * then call setData to build a ZhenDuan from the current text and stored ids, and read it with
 * getSendData; the order matters because getSendData returns null before setData.
 */
package com.telrero.patient.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrero.patient.R;
import com.telrero.patient.base.BaseFragment;
import com.telrero.patient.base.MyCallbackImpl;
import com.telrero.patient.bean.FilterBean;
import com.telrero.patient.bean.MedicineClinicBean;
import com.telrero.patient.bean.MedicineClinicIsEditNew;
import com.telrero.patient.net.RetrofitUtils;
import com.telrero.patient.rep.MedicineRep;
import com.telrero.patient.rep.PageReq;
import com.telrero.patient.utils.NetWorkUtils;
import com.telrero.patient.utils.SharedPreferenceUtil;
import com.telrero.patient.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 互联网诊疗-一页
 */
public class MedicineClinicFragmentOne extends BaseFragment {
    @BindView(R.id.mm_fragment_one_content)
    LinearLayout linearLayout;
    @BindView(R.id.mm_fragment_one_mes)
    TextView textView;

    /**
     * Read from the arguments in setUpView; decides which request setUpData sends.
     */
    private boolean isEdit;
    private String mId;
    /**
     * Each successful dictionary load appends one group, so loading twice leaves two.
     */
    private List<FilterBean> labelLists;

    /**
     * Stays null until setData runs.
     */
    MedicineRep.ZhenDuan zhenDuan;
    private List<String> selectLabels = new ArrayList<>();
    /**
     * setData appends on every call, so repeated calls leave duplicate entries here.
     */
    private List<MedicineRep.ZhenDuan> list = new ArrayList<>();

    @Override
    protected int setLayoutResourceID() {
        return R.layout.medicine_clinic_fragment_one;
    }

    @Override
    protected void setUpView() {
        labelLists = new ArrayList<>();
        // The arguments must be present or this throws NullPointerException; a missing isEdit
        // reads as false and a missing mId as null.
        Bundle bundle = getArguments();
        isEdit = bundle.getBoolean("isEdit");
        mId = bundle.getString("mId");
    }

    @Override
    protected void setUpData() {
        if (isEdit) {
            getData();
            textView.setEnabled(true);
        } else {
            getMesData();
            textView.setEnabled(false);
        }

    }

    private void getMesData() {
        NetWorkUtils.toShowNetwork(getActivity());

        PageReq req = new PageReq();
        // The record is identified by the stored patient self id together with mId; sign is sent
        // as 1.
        req.setPatientId(SharedPreferenceUtil.getInstance(getActivity()).getPatientSelfId());
        req.setOutpRecordId(mId);
        req.setSign(1);
        Call call = new RetrofitUtils().getRequestServer().getDiagnosesNew(RetrofitUtils.getRequestBody(req));
        joinCall(call);
        call.enqueue(new MyCallbackImpl<>(getActivity(), new MyCallbackImpl.MyCallback<MedicineClinicIsEditNew>() {
            @Override
            public void onResponse(Call<MedicineClinicIsEditNew> call, Response<MedicineClinicIsEditNew> response) {
                MedicineClinicIsEditNew bean = response.body();
                if (bean != null && bean.getCode() == 200) {
                    // Assumes that a code-200 body carries both data and diagnoses; if either is
                    // absent, a NullPointerException is thrown inside the callback.
                    textView.setText(bean.getData().getDiagnoses().getQuestionDescribe());
                }
            }

            @Override
            public void onFailure(Call<MedicineClinicIsEditNew> call, Throwable e) {

            }
        }));
    }

    private void getData() {
        NetWorkUtils.toShowNetwork(getActivity());

        PageReq req = new PageReq();
        // The stored hospital id is a String parsed to int, so a non-numeric value throws
        // NumberFormatException before any request is sent.
        req.sethId(Integer.parseInt(SharedPreferenceUtil.getInstance(getActivity()).getHid()));
        Call call = new RetrofitUtils().getRequestServer().getDiagnoseDic(RetrofitUtils.getRequestBody(req));
        joinCall(call);
        call.enqueue(new MyCallbackImpl<>(getActivity(), new MyCallbackImpl.MyCallback<MedicineClinicBean>() {
            @Override
            public void onResponse(Call<MedicineClinicBean> call, Response<MedicineClinicBean> response) {
                MedicineClinicBean bean = response.body();
                if (bean != null && bean.getCode() == 200) {
                    List<MedicineClinicBean.DataBean.DiagnoseDicListBean> lists = bean.getData().getDiagnoseDicList();
                    List<FilterBean.TableMode> lists1 = new ArrayList<>();
                    ArrayList<FilterBean.TableMode> lists2 = new ArrayList<>();
                    // Each dictionary entry becomes one name/code option; for example, three
                    // entries give a group with three options.
                    for (int i = 0; i < lists.size(); i++) {
                        lists1.add(new FilterBean.TableMode(lists.get(i).getName(), lists.get(i).getCode()));
                    }
                    // The group has an empty header and an empty selected-labels list, so nothing
                    // starts selected.
                    FilterBean filterBean = new FilterBean(new FilterBean.TableMode("", ""), lists1);
                    filterBean.setLabels(lists2);
                    labelLists.add(filterBean);
                } else {
                    // Shown for a null body or any code other than 200.
                    ToastUtil.show("请求失败");
                }
            }

            @Override
            public void onFailure(Call<MedicineClinicBean> call, Throwable e) {

            }
        }));
    }

    @OnClick({R.id.mm_fragment_one_mes})
    public void gotoRegister(View view) {
        switch (view.getId()) {
            case R.id.mm_fragment_one_mes:
                showDialog();
                break;
        }
    }

    private void showDialog() {
    }

    /**
     * Joins items with commas and adds none after the last; ["a","b","c"] gives "a,b,c", ["a"]
     * gives "a", and a null or empty list gives "".
     */
    public static String listToString1(List<String> list) {
        StringBuilder sb = new StringBuilder();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (i < list.size() - 1) {
                    sb.append(list.get(i) + ",");
                } else {
                    sb.append(list.get(i));
                }
            }
        }
        return sb.toString();
    }

    public boolean isNext() {

        // Compares getText() directly with the placeholder 请选择, so any other text, including an
        // empty one, counts as a completed choice.
        return !textView.getText().equals("请选择");
    }

    public MedicineRep.ZhenDuan getSendData() {
        return zhenDuan;
    }

    /**
     * Each call builds a new ZhenDuan from the current text; operator and patientId both take the
     * stored patient self id, and doctorCode takes the stored doctor id.
     */
    public void setData() {
        zhenDuan = new MedicineRep.ZhenDuan();
        zhenDuan.setDiagnosisName(textView.getText().toString());
        zhenDuan.setDoctorCode(SharedPreferenceUtil.getInstance(getActivity()).getDoctorId());
        zhenDuan.setOperator(SharedPreferenceUtil.getInstance(getActivity()).getPatientSelfId());
        zhenDuan.setPatientId(SharedPreferenceUtil.getInstance(getActivity()).getPatientSelfId());
        zhenDuan.setOutpRecordId(mId);
        list.add(zhenDuan);
    }
}
