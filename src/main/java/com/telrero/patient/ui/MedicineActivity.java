/*
 * Hub screen whose four panels and buttons open other activities, passing each one followUpId and
 * isEdit. Those values and sign come from the usageMedicineManage request in getData. getData runs
 * only when a BaseEvent with code 1069 arrives over EventBus. Until then followUpId is null,
 * isEdit is false and sign is "". With flag 1 from the Intent, a response whose sign is neither
 * "1" nor "4" forwards straight to DrugQuestionActivity and closes this screen.
 */
package com.telrero.patient.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.BindView;

import com.flyco.roundview.RoundLinearLayout;
import com.gyf.barlibrary.ImmersionBar;
import com.lxj.xpopup.XPopup;
import com.telrero.patient.R;
import com.telrero.patient.base.BaseActivity;
import com.telrero.patient.base.BaseApplication;
import com.telrero.patient.base.MyCallbackImpl;
import com.telrero.patient.bean.BaseEvent;
import com.telrero.patient.bean.MedicineManageBean;
import com.telrero.patient.dialog.RemoveDialog;
import com.telrero.patient.manager.UserManager;
import com.telrero.patient.net.RetrofitUtils;
import com.telrero.patient.rep.PageReq;
import com.telrero.patient.utils.NetWorkUtils;
import com.telrero.patient.utils.NullUtils;
import com.telrero.patient.utils.SharedPreferenceUtil;
import com.telrero.patient.utils.ToastUtil;
import com.telrero.patient.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

public class MedicineActivity extends BaseActivity {
    @BindView(R.id.sczd_content)
    RoundLinearLayout linearLayoutOne;
    @BindView(R.id.yyjl_content)
    RoundLinearLayout linearLayoutTwo;
    @BindView(R.id.fzjc_content)
    RoundLinearLayout linearLayoutThree;
    @BindView(R.id.yywt_content)
    RoundLinearLayout linearLayoutFour;
    /**
     * Holds the last response body; only its sign and followUpId are read.
     */
    private MedicineManageBean medicineModel;
    /**
     * Starts as "" so the equals checks in the yywt click work before any response arrives.
     */
    private String sign = "";

    /**
     * Either the server's value or a Utils.getRandomStr result, and shared by every panel click.
     */
    private String followUpId;
    private boolean isEdit;

    /**
     * Read from the Intent in initData; it is 0 when the screen is opened through the one-argument
     * toMedicine.
     */
    private int flag;

    public static void toMedicine(Context context){
        Intent intent = new Intent();
        intent.setClass(context, MedicineActivity.class);
        context.startActivity(intent);
    }

    public static void toMedicine(Context context, int flag){
        Intent intent = new Intent();
        intent.putExtra("flag", flag);
        intent.setClass(context, MedicineActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {

        ImmersionBar.with(this)
                .fitsSystemWindows(true).statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();


        findViewById(R.id.medicine_back).setOnClickListener(v -> finish());

        findViewById(R.id.to_m_c).setOnClickListener(view -> {
            // Always passes true for editing, whereas the panels below pass the current isEdit.
            MedicineClinicActivity.toMedicineClinic(this,true,followUpId);
        });
        findViewById(R.id.sczd_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isEdit and followUpId are read at click time, so a tap before the first response
                // passes false and null.
                DiagnosisActivity.toDiagnosis(MedicineActivity.this,isEdit,followUpId);
            }
        });
        findViewById(R.id.yyjl_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MedicalRecordsActivity.toMedicalRecords(MedicineActivity.this,isEdit,followUpId);
            }
        });
        findViewById(R.id.fzjc_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AuxiliaryExaminationActivity.toAuxiliaryExamination(MedicineActivity.this,isEdit,followUpId);
            }
        });
        findViewById(R.id.yywt_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no doctor id stored, a RemoveDialog appears whose confirm opens
                // MineSigningActivity and whose cancel does nothing.
                if (NullUtils.isEmptyString(SharedPreferenceUtil.getInstance(MedicineActivity.this).getDoctorId())) {
                    new XPopup.Builder(MedicineActivity.this)
                            .asCustom(new RemoveDialog(MedicineActivity.this, new RemoveDialog.OnListener() {
                                @Override
                                public void onSend() {
                                    MineSigningActivity.toMineSign(MedicineActivity.this);
                                }

                                @Override
                                public void onCancel() {

                                }
                            }, "请先签约医生/药师", "去签约", "取消"))
                            .show();
                }else {
                    // With a doctor id, sign "1" or "4" only shows a toast. Any other sign,
                    // including the initial "", opens DrugQuestionActivity.
                    if (sign.equals("1")||sign.equals("4")){
                        ToastUtil.show("请先添加用药");
                    }else {
                        DrugQuestionActivity.toDrugQuestion(MedicineActivity.this,followUpId);
                    }
                }
            }
        });
        findViewById(R.id.rll_jcxx_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If registration is still needed, the dialog's confirm opens RegisterActivity
                // with the stored real patient id, phone and 3. Otherwise PatientBaseInfoActivity
                // opens directly.
                if (UserManager.getIntance().isNeedRegister()) {
                    new XPopup.Builder(MedicineActivity.this)
                            .asCustom(new RemoveDialog(MedicineActivity.this, new RemoveDialog.OnListener() {
                                @Override
                                public void onSend() {
                                    SharedPreferenceUtil preferenceUtil = SharedPreferenceUtil.getInstance(BaseApplication.getAppContext());
                                    RegisterActivity.toRegister(MedicineActivity.this, preferenceUtil.getRealPatientId(),preferenceUtil.getPhone(),3);
                                }

                                @Override
                                public void onCancel() {

                                }
                            }, "填写基础信息需要完善个人信息", "去完善", "取消"))
                            .show();
                }else {
                    PatientBaseInfoActivity.toActivity(MedicineActivity.this);
                }
            }
        });

    }

    @Override
    protected void initData() {
        // Registering here lets onGetMessage receive the 1069 event that starts getData.
        EventBus.getDefault().register(this);

        flag = getIntent().getIntExtra("flag",0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.medicine_activity;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering keeps EventBus from holding a reference to this activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    private void getData() {
        NetWorkUtils.toShowNetwork(this);
        PageReq pageReq = new PageReq();
        // getUserType picks the id source: true sends getSfzId, false sends getPatientSelfId.
        if (SharedPreferenceUtil.getInstance(this).getUserType()) {
            pageReq.setPatientId(SharedPreferenceUtil.getInstance(this).getSfzId());
        } else {
            pageReq.setPatientId(SharedPreferenceUtil.getInstance(this).getPatientSelfId());
        }
        Call<MedicineManageBean> call =  new RetrofitUtils()
                .getRequestServer().usageMedicineManage(RetrofitUtils.getRequestBody(pageReq));
        joinCall(call);
        call.enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<MedicineManageBean>() {
            @Override
            public void onResponse(Call<MedicineManageBean> call, Response<MedicineManageBean> response) {
                // Responses arriving after the activity began finishing are dropped, so no views
                // or navigation are touched.
                if (isFinishing()) {
                    return;
                }
                medicineModel = response.body();
                if (medicineModel != null) {
                    // A non-200 code shows a toast, while a null body is ignored without notice.
                    if (medicineModel.getCode() == 200) {
                        sign = medicineModel.getData().getSign();
                        // For "4", a fresh random followUpId is always made. For "1", "2" and "3",
                        // the server's followUpId is used when it is non-empty, otherwise a random
                        // one. All four set isEdit to true; "1" also enables panel four, and "3"
                        // enables all four panels. Any other sign leaves followUpId and isEdit
                        // unchanged.
                        if (sign.equals("4")){
                            followUpId = Utils.getRandomStr();
                            isEdit = true;
                        }else if (sign.equals("1")){
                            if (!NullUtils.isEmptyString(medicineModel.getData().getFollowUpId())) {
                                followUpId = medicineModel.getData().getFollowUpId();
                            }else {
                                followUpId = Utils.getRandomStr();
                            }
                            isEdit = true;
                            linearLayoutFour.setEnabled(true);
                        }else if (sign.equals("2")){
                            if (!NullUtils.isEmptyString(medicineModel.getData().getFollowUpId())) {
                                followUpId = medicineModel.getData().getFollowUpId();
                            }else {
                                followUpId = Utils.getRandomStr();
                            }
                            isEdit = true;
                        }else if (sign.equals("3")){
                            if (!NullUtils.isEmptyString(medicineModel.getData().getFollowUpId())) {
                                followUpId = medicineModel.getData().getFollowUpId();
                            }else {
                                followUpId = Utils.getRandomStr();
                            }
                            linearLayoutOne.setEnabled(true);
                            linearLayoutTwo.setEnabled(true);
                            linearLayoutThree.setEnabled(true);
                            linearLayoutFour.setEnabled(true);
                            isEdit = true;
                        }

                        // For example, with flag 1 and sign "2", DrugQuestionActivity opens with
                        // followUpId and this screen finishes. With sign "1", the screen stays
                        // open.
                        if (flag == 1){
                            if (!"1".equals(sign)&&!"4".equals(sign)){
                                DrugQuestionActivity.toDrugQuestion(MedicineActivity.this,followUpId);
                                finish();
                            }

                        }

                    } else {
                        ToastUtil.show("请求失败");
                    }
                }
            }
            @Override
            public void onFailure(Call<MedicineManageBean> call, Throwable t) {

            }
        }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        //获取最新用户信息
        UserManager.getIntance().getUserInfoData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(BaseEvent event) {
        // Delivered on the main thread; codes other than 1069 are ignored.
        if (event.getCode() == 1069) {
            getData();
        }
    }

}
