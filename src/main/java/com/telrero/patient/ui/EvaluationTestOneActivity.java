/*
 * Shows an eight-question questionnaire in which each row pairs a statement from stringTitle with
 * its opposite from stringMes, and lets the user score each row from 0 to 5. initView builds the
 * rows with -1 meaning unanswered. initData reads the launch extras and, when itemType is
 * non-zero, checks whether the follow-up belongs to a different patient. Save refuses to submit
 * while any row is still -1, then copies the scores in row order into numberList and posts them.
 * It posts to saveCopd when itemType is 0, or with the follow-up extras to
 * saveFollowUpComboRecordScale otherwise.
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
import com.telrero.patient.adapter.EvaluationTestOneAdapter;
import com.telrero.patient.base.BaseActivity;
import com.telrero.patient.base.BaseApplication;
import com.telrero.patient.base.MyCallbackImpl;
import com.telrero.patient.bean.BaseBean;
import com.telrero.patient.bean.EvaluationTestOneBean;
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

public class EvaluationTestOneActivity extends BaseActivity {

    @BindView(R.id.mine_signing_list)
    RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private EvaluationTestOneAdapter evaluationTestOneAdapter;
    /**
     * One bean per question, in the order of the two string arrays. The score the row handler
     * stores on each bean is what save reads back.
     */
    private List<EvaluationTestOneBean> list = new ArrayList<>();
    /**
     * Both arrays must have the same length, because initView indexes stringMes with each index of
     * stringTitle.
     */
    private String[] stringTitle = {"我从不咳嗽", "我一点痰也没有", "我没有任何胸闷的感觉", "当我爬坡或上一层楼梯时，我没有气喘的感觉", "我在家里能够做任何事情", "尽管我有肺部疾病，但我对外出离家很有信心", "我的睡眠非常好", "我精力旺盛"};
    private String[] stringMes = {"我一直在咳嗽", "我有很多很多痰", "我有很严重的胸闷的感觉", "当我爬坡或上一层楼梯时，我感觉非常喘不过气来", "我在家里做任何事情都很受影响", "由于我有肺部疾病，我对离家外出一点信心都没有", "由于我有肺部疾病，我的睡眠相当差", "我一点精力都没有"};
    /**
     * Sum of the eight scores, set on save; each score is 0 to 5, so the sum ranges from 0 to 40.
     */
    private int number;
    private int numberOne, numberTwo, numberThree, numberFour, numberFive, numberSix;
    /**
     * Scores in question order, rebuilt on each save and sent as the request's test list.
     */
    private List<Integer> numberList = new ArrayList<>();

    public static void toEvaluationTestOne(Context mContext) {
        Intent intent = new Intent();
        intent.setClass(mContext, EvaluationTestOneActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * Launches the questionnaire as a follow-up item. recordId travels as a string, and personId
     * is stored under the key patientId, the name initData reads.
     */
    public static void toEvaluationTestOneByFup(Context mContext, int refId, int comboId, int itemType, int itemId, String itemCode, String itemName, String recordId,String personId) {
        Intent intent = new Intent();
        intent.putExtra("refId", refId);
        intent.putExtra("comboId", comboId);
        intent.putExtra("itemType", itemType);
        intent.putExtra("itemId", itemId);
        intent.putExtra("itemCode", itemCode);
        intent.putExtra("itemName", itemName);
        intent.putExtra("recordId", recordId);
        intent.putExtra("patientId", personId);
        intent.setClass(mContext, EvaluationTestOneActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * Same extras as toEvaluationTestOneByFup, but adds FLAG_ACTIVITY_NEW_TASK so it can be
     * started from a context that is not an activity.
     */
    public static void toEvaluationTestOneByFupNewTask(Context mContext, int refId, int comboId, int itemType, int itemId, String itemCode, String itemName, String recordId,String personId) {
        Intent intent = new Intent();
        intent.putExtra("refId", refId);
        intent.putExtra("comboId", comboId);
        intent.putExtra("itemType", itemType);
        intent.putExtra("itemId", itemId);
        intent.putExtra("itemCode", itemCode);
        intent.putExtra("itemName", itemName);
        intent.putExtra("recordId", recordId);
        intent.putExtra("patientId", personId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(mContext, EvaluationTestOneActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.evaluation_test_one_activity;
    }

    /**
     * Follow-up fields filled by initData. They keep 0 or null when the plain launcher was used,
     * and itemType 0 selects the plain save.
     */
    private int refId;
    private int comboId;
    private int itemType;
    private int itemId;
    private String itemName;
    private String itemCode;
    private int recordId;
    private String patientId;

    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
        // Every question starts at -1, the marker save checks to find unanswered rows.
        for (int i = 0; i < stringTitle.length; i++) {
            EvaluationTestOneBean evaluationTestOneBean = new EvaluationTestOneBean();
            evaluationTestOneBean.setName(stringTitle[i]);
            evaluationTestOneBean.setNumber(-1);
            evaluationTestOneBean.setMes(stringMes[i]);
            list.add(evaluationTestOneBean);
        }

        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new SpacesItemDecoration(35));
        evaluationTestOneAdapter = new EvaluationTestOneAdapter(this, R.layout.evaluation_test_one_item, 1);
        evaluationTestOneAdapter.refreshAdapter(list);
        recyclerView.setAdapter(evaluationTestOneAdapter);
        evaluationTestOneAdapter.setOnItemViewClickListener(new BaseViewHolder.OnItemViewClickListener<EvaluationTestOneBean>() {
            @Override
            public void onItemViewClick(BaseViewHolder holder, View v, int position, EvaluationTestOneBean data, Object where) {
                // The six choice buttons map to scores 0 to 5 in order; for example, pressing
                // ev_ria_four stores 3 on that row's bean. A click on any other view leaves the
                // score unchanged.
                switch (v.getId()) {
                    case R.id.ev_ria_one:
                        numberOne = 1;
                        data.setNumber(0);
                        break;
                    case R.id.ev_ria_two:
                        numberTwo = 2;
                        data.setNumber(1);
                        break;
                    case R.id.ev_ria_three:
                        numberThree = 3;
                        data.setNumber(2);
                        break;
                    case R.id.ev_ria_four:
                        numberFour = 4;
                        data.setNumber(3);
                        break;
                    case R.id.ev_ria_five:
                        numberFive = 5;
                        data.setNumber(4);
                        break;
                    case R.id.ev_ria_six:
                        numberSix = 6;
                        data.setNumber(5);
                        break;
                }
            }

            @Override
            public void onItemViewLongClick(BaseViewHolder holder, View v, int position, EvaluationTestOneBean data, Object where) {

            }
        });
    }

    @Override
    protected void initData() {
        // Missing extras default to 0 or null, which leaves itemType 0 and routes save to the
        // plain endpoint.
        refId = getIntent().getIntExtra("refId", 0);
        comboId = getIntent().getIntExtra("comboId", 0);
        itemType = getIntent().getIntExtra("itemType", 0);
        itemId = getIntent().getIntExtra("itemId", 0);
        itemName = getIntent().getStringExtra("itemName");
        itemCode = getIntent().getStringExtra("itemCode");
        patientId = getIntent().getStringExtra("patientId");
        // recordId arrives as a string. If it is absent or not a number, parseInt throws, the
        // error is dropped and recordId keeps its current value, 0 on a fresh activity.
        try{

            recordId = Integer.parseInt(getIntent().getStringExtra("recordId"));
        }catch (Exception e){

        }
        // Only follow-up launches check whether the record belongs to another patient.
        if (itemType != 0) {
            getUserInfoDataByPid();
        }
    }

    /**
     * Back and cancel both close without saving; only save validates and submits.
     */
    @OnClick({R.id.register_back, R.id.mm_btn_cancel_new, R.id.mm_btn_save})
    public void gotoRegister(View view) {
        switch (view.getId()) {
            case R.id.register_back:
                finish();
                break;
            case R.id.mm_btn_cancel_new:
                finish();
                break;
            case R.id.mm_btn_save:
                // Stops at the first unanswered row, so nothing is sent until all eight rows have
                // a score.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getNumber() < 0) {
                        ToastUtil.show("请您完善页面中的所有题目");
                        return;
                    }
                }
                // Adds the scores through a double stream and truncates back to int. With all rows
                // answered the sum is exact; for example, scores 1,2,0,3,5,4,2,1 give 18.
                number = (int) list.stream().mapToDouble(e -> e.getNumber()).sum();
                if (number >= 0) {
                    // Cleared first so that repeated saves, for example after a failed request, do
                    // not append a second set of scores.
                    numberList.clear();
                    for (int i = 0; i < list.size(); i++) {
                        numberList.add(list.get(i).getNumber());
                    }
                    // itemType 0 means the plain launcher; any other value carries follow-up data.
                    if (itemType == 0) {
                        saveData();
                    } else {
                        saveFupData();
                    }
                } else ToastUtil.show("请您完善页面中的所有题目”");

                break;
        }
    }

    private void saveData() {
        NetWorkUtils.toShowNetwork(EvaluationTestOneActivity.this);
        startLoad();
        HealthReq healthReq = new HealthReq();
        // The patient id comes from preferences: getSfzId when getUserType is true,
        // getPatientSelfId otherwise.
        if (SharedPreferenceUtil.getInstance(this).getUserType()) {
            healthReq.setPatientId(SharedPreferenceUtil.getInstance(this).getSfzId());
        } else {
            healthReq.setPatientId(SharedPreferenceUtil.getInstance(this).getPatientSelfId());
        }
        healthReq.setDoctorCode(SharedPreferenceUtil.getInstance(this).getDoctorId());
        healthReq.setTestList(numberList);
        // The request object becomes a body through RetrofitUtils.getRequestBody and is enqueued,
        // so the result arrives in the callback rather than here.
        Call<RegisterBean> call = new RetrofitUtils().getRequestServer().saveCopd(RetrofitUtils.getRequestBody(healthReq));
        joinCall(call);
        call.enqueue(new MyCallbackImpl<RegisterBean>(this, new MyCallbackImpl.MyCallback<RegisterBean>() {
            @Override
            public void onResponse(Call<RegisterBean> call, Response<RegisterBean> response) {
                RegisterBean registerBean = response.body();
                // Only a body with code 200 counts as saved and closes the screen. Otherwise the
                // failure toast gets the server message appended, or nothing if the body is null.
                if (registerBean != null && registerBean.getCode() == 200) {
                    ToastUtil.show("保存成功");
                    finish();
                } else {
                    ToastUtil.show("保存失败:" + (registerBean != null ? registerBean.getMessage() : ""));
                }
                // The loading indicator started before the request is stopped after either branch,
                // and also on failure.
                stopLoad();
            }

            @Override
            public void onFailure(Call<RegisterBean> call, Throwable t) {
                // A network failure only hides the loading indicator; the screen stays open so the
                // user can press save again.
                stopLoad();
            }
        }));
    }

    private void saveFupData() {
        NetWorkUtils.toShowNetwork(EvaluationTestOneActivity.this);
        startLoad();
        FupCommitLbReq fupCommitLbReq = new FupCommitLbReq();
        // An explicit patientId from the launch extras wins; the stored user is used only when
        // none was passed.
        if(TextUtils.isEmpty(patientId)) {
            if (SharedPreferenceUtil.getInstance(this).getUserType()) {
                fupCommitLbReq.setPatientId(SharedPreferenceUtil.getInstance(this).getSfzId());
            } else {
                fupCommitLbReq.setPatientId(SharedPreferenceUtil.getInstance(this).getPatientSelfId());
            }
        }else{
            fupCommitLbReq.setPatientId(patientId);
        }
        fupCommitLbReq.setDoctorCode(SharedPreferenceUtil.getInstance(this).getDoctorId());
        fupCommitLbReq.setTestList(numberList);
        fupCommitLbReq.setComboId(comboId);
        fupCommitLbReq.setItemCode(itemCode);
        fupCommitLbReq.setItemId(itemId);
        fupCommitLbReq.setItemType(itemType);
        fupCommitLbReq.setItemName(itemName);
        fupCommitLbReq.setRefId(refId);
        // recordId is 0 when the extra was absent or not a number.
        fupCommitLbReq.setId(recordId);

        Call<BaseBean> call = new RetrofitUtils().getRequestServer().saveFollowUpComboRecordScale(RetrofitUtils.getRequestBody(fupCommitLbReq));
        joinCall(call);
        call.enqueue(new MyCallbackImpl<BaseBean>(this, new MyCallbackImpl.MyCallback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                BaseBean registerBean = response.body();
                if (registerBean != null && registerBean.getCode() == 200) {
                    ToastUtil.show("保存成功");
                    finish();
                } else {
                    ToastUtil.show("保存失败:" + (registerBean != null ? registerBean.getMessage() : ""));
                }
                stopLoad();
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                stopLoad();
            }
        }));
    }

    public void getUserInfoDataByPid() {
        // pid is the currently stored user's id, chosen the same way as in saveData.
        String pid = SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).getUserType()
                ? SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).getSfzId() : SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).getPatientSelfId();
        // No lookup when no patient was passed or when it is already the current user.
        if(TextUtils.isEmpty(patientId))return;
        if(patientId.equals(pid)) return;
        PageReq pageReq = new PageReq();
        pageReq.setPatientId(patientId);
        // The same id is sent in both patient fields.
        pageReq.setPatientselfId(patientId);
        Call<User> call = new RetrofitUtils().getRequestServer().getSelfInfo(RetrofitUtils.getRequestBody(pageReq));
        joinCall(call);
        call.enqueue(new MyCallbackImpl<User>(this, new MyCallbackImpl.MyCallback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                User queryBean = response.body();
                if (queryBean != null && queryBean.getCode() == 200 && queryBean.getData() != null) {
                    // The follow-up belongs to another family member: offer to switch
                    final String content = "套餐内容与当前随访人不符，是否切换为"+queryBean.getData().getName()+"？";
                    XPopup.Builder builder = new XPopup.Builder(EvaluationTestOneActivity.this);
                    // The dialog cannot be dismissed by touch or back, so the user must pick one
                    // of its two buttons, and both close this screen.
                    builder.dismissOnTouchOutside(false);
                    builder.dismissOnBackPressed(false);
                    builder.asCustom(new RemoveDialog(EvaluationTestOneActivity.this, new RemoveDialog.OnListener() {

                        @Override
                        public void onSend() {
                            // Opens the family screen so the user can switch patients; this
                            // questionnaire closes either way.
                            MyFamilyActivity.toMyFamily(EvaluationTestOneActivity.this);
                            finish();
                        }

                        @Override
                        public void onCancel() {
                            finish();
                        }
                    }, content, "前往切换", "取消")).show();
                }
            }

            // A failed lookup is ignored and the questionnaire stays usable.
            @Override
            public void onFailure(Call<User> call, Throwable t) {
            }
        }));
    }
}
