/*
 * Shows five hard-coded asthma-control questions, each with five answers, in a RecyclerView and
 * stores the tapped answer's score (1 to 5) on that question's bean. On save it checks that every
 * question has a score, copies the scores in question order into numberList, and posts them. A
 * zero itemType, the default when the intent carries no extras, goes to saveData. Any other
 * itemType goes to saveFupData, which also sends the follow-up context that initData read from the
 * intent. Launches with a non-zero itemType also compare the intent's patientId with the signed-in
 * user and offer a switch when they differ.
 */
package com.telrero.patient.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.lxj.xpopup.XPopup;
import com.telrero.patient.R;
import com.telrero.patient.adapter.EvaluationTestTwoAdapter;
import com.telrero.patient.base.BaseActivity;
import com.telrero.patient.base.BaseApplication;
import com.telrero.patient.base.MyCallbackImpl;
import com.telrero.patient.bean.BaseBean;
import com.telrero.patient.bean.EvaluationTestTwoBean;
import com.telrero.patient.bean.RegisterBean;
import com.telrero.patient.bean.User;
import com.telrero.patient.dialog.RemoveDialog;
import com.telrero.patient.fup.bean.request.FupCommitLbReq;
import com.telrero.patient.net.RetrofitUtils;
import com.telrero.patient.rep.HealthReq;
import com.telrero.patient.rep.PageReq;
import com.telrero.patient.utils.NetWorkUtils;
import com.telrero.patient.utils.SharedPreferenceUtil;
import com.telrero.patient.utils.SpacesItemDecoration;
import com.telrero.patient.utils.ToastUtil;
import com.telrero.patient.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class EvaluationTestTwoActivity extends BaseActivity {
    @BindView(R.id.mine_signing_list)
    RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private EvaluationTestTwoAdapter evaluationTestTwoAdapter;
    /**
     * Holds the five question beans in display order; at save time, a bean whose number is 0 or
     * less counts as unanswered.
     */
    private List<EvaluationTestTwoBean> list = new ArrayList();
    /**
     * Scores copied from list in question order just before a save; it is cleared first, so
     * tapping save again does not append a second set.
     */
    private List<Integer> numberList = new ArrayList();

    private int numberOne;
    private int numberTwo;
    private int numberThree;
    private int numberFour;
    private int numberFive;
    /**
     * Total of the five scores, computed on save; when every score comes from the answer taps it
     * lies between 5 and 25.
     */
    private int number;

    /**
     * Follow-up context read from the launching intent in initData; the ints stay 0 and the
     * strings null when the screen is opened with toEvaluationTestTwo, which sends no extras.
     */
    private int refId;
    private int comboId;
    private int itemType;
    private int itemId;
    private String itemName;
    private String itemCode;
    /**
     * Arrives as a String extra and is parsed to an int; stays 0 if the extra is missing or not a
     * number.
     */
    private int recordId;
    private String patientId;

    /**
     * Opens the plain questionnaire: with no extras itemType stays 0, so save goes to saveData and
     * no patient check runs.
     */
    public static void toEvaluationTestTwo(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, EvaluationTestTwoActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens the questionnaire for a follow-up item; a non-zero itemType sends saves to saveFupData
     * and starts the patient check in initData, and recordId is passed as text and parsed later.
     */
    public static void toEvaluationTestByFup(Context context, int refId, int comboId, int itemType, int itemId, String itemCode, String itemName, String recordId, String patientId) {
        Intent intent = new Intent();
        intent.putExtra("refId", refId);
        intent.putExtra("comboId", comboId);
        intent.putExtra("itemType", itemType);
        intent.putExtra("itemId", itemId);
        intent.putExtra("itemCode", itemCode);
        intent.putExtra("itemName", itemName);
        intent.putExtra("recordId", recordId);
        intent.putExtra("patientId", patientId);
        intent.setClass(context, EvaluationTestTwoActivity.class);
        context.startActivity(intent);
    }

    public static void toEvaluationTestByFupNewTask(Context context, int refId, int comboId, int itemType, int itemId, String itemCode, String itemName, String recordId, String patientId) {
        Intent intent = new Intent();
        intent.putExtra("refId", refId);
        intent.putExtra("comboId", comboId);
        intent.putExtra("itemType", itemType);
        intent.putExtra("itemId", itemId);
        intent.putExtra("itemCode", itemCode);
        intent.putExtra("itemName", itemName);
        intent.putExtra("recordId", recordId);
        intent.putExtra("patientId", patientId);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a Context that is not an Activity;
        // apart from that flag this matches toEvaluationTestByFup.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, EvaluationTestTwoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();

        // Answer order matters: the click handler maps the first answer to score 1 and the fifth
        // to score 5, so reordering answers changes the meaning of every score.
        EvaluationTestTwoBean evaluationTestTwoBean = new EvaluationTestTwoBean();
        evaluationTestTwoBean.setTitle("1.在过去4周内，在工作、学习或家中，有多少时候哮喘妨碍您进行日常活动？");
        evaluationTestTwoBean.setAnswerOne("所有时间");
        evaluationTestTwoBean.setAnswerTwo("大多数时候");
        evaluationTestTwoBean.setAnswerThree("有些时候");
        evaluationTestTwoBean.setAnswerFour("很少时候");
        evaluationTestTwoBean.setAnswerFive("没有");


        EvaluationTestTwoBean evaluationTestTwoBean2 = new EvaluationTestTwoBean();
        evaluationTestTwoBean2.setTitle("2.在过去4周内，您有多少次呼吸困难？");
        evaluationTestTwoBean2.setAnswerOne("每天不止1次");
        evaluationTestTwoBean2.setAnswerTwo("一天1次");
        evaluationTestTwoBean2.setAnswerThree("每周3至6次");
        evaluationTestTwoBean2.setAnswerFour("每周1至2次");
        evaluationTestTwoBean2.setAnswerFive("完全没有");

        EvaluationTestTwoBean evaluationTestTwoBean3 = new EvaluationTestTwoBean();
        evaluationTestTwoBean3.setTitle("3.在过去4周内，因为哮喘症状（喘息、咳嗽、呼吸困难、胸闷或疼痛），您有多少次在夜间醒来或早上比平时早醒？");
        evaluationTestTwoBean3.setAnswerOne("每周4晚或更多");
        evaluationTestTwoBean3.setAnswerTwo("每周2至3晚");
        evaluationTestTwoBean3.setAnswerThree("每周1次");
        evaluationTestTwoBean3.setAnswerFour("1至2次");
        evaluationTestTwoBean3.setAnswerFive("没有");

        EvaluationTestTwoBean evaluationTestTwoBean4 = new EvaluationTestTwoBean();
        evaluationTestTwoBean4.setTitle("4.在过去4周内，您有多少次使用急救药物治疗（如沙丁胺醇）？");
        evaluationTestTwoBean4.setAnswerOne("每天3次以上");
        evaluationTestTwoBean4.setAnswerTwo("每天1至2次");
        evaluationTestTwoBean4.setAnswerThree("每周2至3次");
        evaluationTestTwoBean4.setAnswerFour("每周1次或更少");
        evaluationTestTwoBean4.setAnswerFive("没有");

        EvaluationTestTwoBean evaluationTestTwoBean5 = new EvaluationTestTwoBean();
        evaluationTestTwoBean5.setTitle("5.您如何评估过去4周内您的哮喘控制？");
        evaluationTestTwoBean5.setAnswerOne("没有控制");
        evaluationTestTwoBean5.setAnswerTwo("控制很差");
        evaluationTestTwoBean5.setAnswerThree("有所控制");
        evaluationTestTwoBean5.setAnswerFour("控制很好");
        evaluationTestTwoBean5.setAnswerFive("完全控制");

        list.add(evaluationTestTwoBean);
        list.add(evaluationTestTwoBean2);
        list.add(evaluationTestTwoBean3);
        list.add(evaluationTestTwoBean4);
        list.add(evaluationTestTwoBean5);


        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new SpacesItemDecoration(35));
        evaluationTestTwoAdapter = new EvaluationTestTwoAdapter(this, R.layout.evaluation_test_two_item, 1);
        evaluationTestTwoAdapter.refreshAdapter(list);
        recyclerView.setAdapter(evaluationTestTwoAdapter);
        evaluationTestTwoAdapter.setOnItemViewClickListener(new BaseViewHolder.OnItemViewClickListener<EvaluationTestTwoBean>() {
            @Override
            public void onItemViewClick(BaseViewHolder viewHolder, View view, int position, EvaluationTestTwoBean bean, Object payload) {
                // The tapped view's id picks the score, ev_ria_one through ev_ria_five giving 1 to
                // 5; a later tap on the same question overwrites the earlier score, and other ids
                // leave the bean unchanged.
                switch (view.getId()) {

                    case R.id.ev_ria_one:
                        numberOne = 1;
                        bean.setNumber(1);
                        break;
                    case R.id.ev_ria_two:
                        numberTwo = 2;
                        bean.setNumber(2);
                        break;
                    case R.id.ev_ria_three:
                        numberThree = 3;
                        bean.setNumber(3);
                        break;
                    case R.id.ev_ria_four:
                        numberFour = 4;
                        bean.setNumber(4);
                        break;
                    case R.id.ev_ria_five:
                        numberFive = 5;
                        bean.setNumber(5);
                        break;
                }
            }

            @Override
            public void onItemViewLongClick(BaseViewHolder viewHolder, View view, int position, EvaluationTestTwoBean bean, Object payload) {

            }
        });
    }

    @Override
    protected void initData() {
        // Missing extras fall back to 0 or null, which leaves the screen in plain mode with
        // itemType 0.
        refId = getIntent().getIntExtra("refId", 0);
        comboId = getIntent().getIntExtra("comboId", 0);
        itemType = getIntent().getIntExtra("itemType", 0);
        itemId = getIntent().getIntExtra("itemId", 0);
        itemName = getIntent().getStringExtra("itemName");
        itemCode = getIntent().getStringExtra("itemCode");
        patientId = getIntent().getStringExtra("patientId");
        try {
            // getStringExtra returns null when recordId is absent, so Integer.parseInt throws
            // NumberFormatException and the empty catch leaves recordId at 0.
            recordId =  Integer.parseInt(getIntent().getStringExtra("recordId"));
        }catch (Exception e){

        }

        // Only follow-up launches check whether the intent's patient matches the signed-in one.
        if (itemType!=0){
            getUserInfoDataByPid();
        }
    }

    @OnClick({R.id.register_back, R.id.mm_btn_cancel_new,
            R.id.mm_btn_save})
    public void gotoRegister(View view) {
        switch (view.getId()) {
            case R.id.register_back:
                finish();
                break;
            case R.id.mm_btn_save:
                // The first unanswered question stops the save with a toast, so nothing is sent
                // until all five have a score.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getNumber() <= 0) {
                        ToastUtil.show("请您完善页面中的所有题目");
                        return;
                    }
                }

                // Sums the scores; for example answers scored 2, 3, 4, 1 and 5 give 15. Because
                // the loop above rejects any score of 0 or less, the sum is positive unless list
                // is empty.
                number = (int) list.stream().mapToDouble(EvaluationTestTwoBean::getNumber).sum();
                if (number > 0) {
                    numberList.clear();
                    for (int i = 0; i < list.size(); i++) {
                        numberList.add(list.get(i).getNumber());
                    }
                    // itemType 0 posts the plain result; any other value posts the follow-up
                    // record with the intent's context.
                    if (itemType == 0) {
                        saveData();
                    } else {
                        saveFupData();
                    }
                } else {
                    ToastUtil.show("请您完善页面中的所有题目”");
                }
                break;
            case R.id.mm_btn_cancel_new:
                finish();

                break;
        }
    }

    private void saveData() {
        NetWorkUtils.toShowNetwork(this);
        startLoad();
        HealthReq registerBody = new HealthReq();
        // The stored user-type flag picks the patient id: true sends getSfzId, false sends
        // getPatientSelfId.
        if (SharedPreferenceUtil.getInstance(this).getUserType()) {
            registerBody.setPatientId(SharedPreferenceUtil.getInstance(this).getSfzId());//身份证
        } else {
            registerBody.setPatientId(SharedPreferenceUtil.getInstance(this).getPatientSelfId());
        }
        registerBody.setDoctorCode(SharedPreferenceUtil.getInstance(this).getDoctorId());
        registerBody.setTestList(numberList);
        RetrofitUtils retrofitUtils = new RetrofitUtils();
        Call<RegisterBean> call = retrofitUtils.getRequestServer().saveAct(RetrofitUtils.getRequestBody(registerBody));
        joinCall(call);
        call.enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<RegisterBean>() {
            @Override
            public void onResponse(Call<RegisterBean> call, Response<RegisterBean> response) {
                RegisterBean bean = response.body();
                // Only a body with code 200 counts as saved and closes the screen; any other body
                // shows the server message, or nothing after the colon when the body is null. The
                // loading indicator is cleared either way.
                if (bean != null && bean.getCode() == 200) {
                    ToastUtil.show("保存成功");
                    finish();
                } else {
                    ToastUtil.show("保存失败:" + (bean != null ? bean.getMessage() : ""));

                }
                stopLoad();
            }

            @Override
            public void onFailure(Call<RegisterBean> call, Throwable t) {
                // A transport failure only clears the loading indicator; the answers stay on
                // screen so save can be tapped again.
                stopLoad();
            }
        }));
    }

    private void saveFupData() {
        NetWorkUtils.toShowNetwork(this);
        startLoad();
        FupCommitLbReq bean = new FupCommitLbReq();
        // A patientId from the intent takes priority; only when it is null or empty does the
        // signed-in id, chosen by the same user-type flag as saveData, fill it in.
        if (TextUtils.isEmpty(patientId)){
            if (SharedPreferenceUtil.getInstance(this).getUserType()) {
                bean.setPatientId(SharedPreferenceUtil.getInstance(this).getSfzId());//身份证
            } else {
                bean.setPatientId(SharedPreferenceUtil.getInstance(this).getPatientSelfId());
            }
        }else {
            bean.setPatientId(patientId);
        }
        bean.setDoctorCode(SharedPreferenceUtil.getInstance(this).getDoctorId());
        bean.setTestList(numberList);

        // Copies the follow-up context captured in initData; recordId is sent as the id and is 0
        // when the extra could not be parsed.
        bean.setComboId(comboId);
        bean.setItemCode(itemCode);
        bean.setItemId(itemId);
        bean.setItemType(itemType);
        bean.setItemName(itemName);
        bean.setRefId(refId);
        bean.setId(recordId);
        RetrofitUtils retrofitUtils = new RetrofitUtils();
        Call<BaseBean> call = retrofitUtils.getRequestServer().saveFollowUpComboRecordScale(RetrofitUtils.getRequestBody(bean));
        joinCall(call);
        call.enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<BaseBean>() {

            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                BaseBean bean = response.body();
                // Same outcome rules as saveData: code 200 saves and closes, anything else shows a
                // toast and keeps the answers.
                if (bean != null && bean.getCode() == 200) {
                    ToastUtil.show("保存成功");
                    finish();
                } else {
                    ToastUtil.show("保存失败:" + (bean != null ? bean.getMessage() : ""));

                }
                stopLoad();
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                stopLoad();
            }
        }));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.evaluation_test_two_activity;
    }

    /**
     * Warns when the follow-up belongs to a different patient than the signed-in one; the
     * signed-in id comes from the same user-type flag the save methods use.
     */
    public void getUserInfoDataByPid() {
        String pid;
        if (SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).getUserType()) {
            pid = SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).getSfzId();
        } else {
            pid = SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).getPatientSelfId();
        }
        // No lookup without an intent patientId or when it equals the signed-in id; only a
        // mismatch makes the network call.
        if (TextUtils.isEmpty(patientId)){
            return;
        }
        if (patientId.equals(pid)){
            return;
        }

        PageReq req = new PageReq();
        req.setPatientId(patientId);
        // The intent's patientId is sent in both id fields of the request.
        req.setPatientselfId(patientId);
        RetrofitUtils retrofitUtils = new RetrofitUtils();
        Call<User> call = retrofitUtils.getRequestServer().getSelfInfo(RetrofitUtils.getRequestBody(req));
        joinCall(call);
        call.enqueue(new MyCallbackImpl<>(this, new MyCallbackImpl.MyCallback<User>() {

            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                User user = response.body();
                // The warning appears only when the lookup returns code 200 with data, and it
                // names that patient.
                if (user != null && user.getCode() == 200 && user.getData() != null) {

                    String text = "套餐内容与当前随访人不符，是否切换为"+user.getData().getName()+"？";
                    XPopup.Builder builder = new XPopup.Builder(EvaluationTestTwoActivity.this);
                    // Neither outside taps nor the back key can dismiss the dialog, so the user
                    // must choose. Confirm opens MyFamilyActivity and closes this screen, cancel
                    // only closes it, and either way nothing is saved.
                    builder.dismissOnTouchOutside(false);
                    builder.dismissOnBackPressed(false);
                    RemoveDialog removeDialog = new RemoveDialog(EvaluationTestTwoActivity.this, new RemoveDialog.OnListener() {
                        @Override
                        public void onSend() {
                            MyFamilyActivity.toMyFamily(EvaluationTestTwoActivity.this);
                            finish();
                        }

                        @Override
                        public void onCancel() {
                            finish();
                        }
                    }, text , "前往切换", "取消");
                    builder.asCustom(removeDialog)
                            .show();
                }
            }

            // A failed lookup is ignored, and the questionnaire stays usable.
            @Override
            public void onFailure(Call<User> call, Throwable t) {
            }
        }));
    }


}
