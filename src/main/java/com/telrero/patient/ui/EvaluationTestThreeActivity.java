/*
 * Shows a 25-question health self-assessment as a scrolling list in which each row takes a score
 * from 0 to 4, and posts the scores to the server. initView builds one bean per question with -1
 * meaning unanswered, and the row click listener writes the chosen score into that bean. The save
 * handler refuses to submit until every bean is scored, then copies the scores in question order
 * into numberList. initData reads the follow-up extras: itemType 0, which the plain launcher
 * produces by setting none, sends through saveData, while any other value sends through
 * saveFupData and first checks whether the follow-up patient matches the logged-in one.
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
import com.telrero.patient.adapter.EvaluationTestThreeAdapter;
import com.telrero.patient.base.BaseActivity;
import com.telrero.patient.base.BaseApplication;
import com.telrero.patient.base.MyCallbackImpl;
import com.telrero.patient.bean.BaseBean;
import com.telrero.patient.bean.EvaluationTestThreeBean;
import com.telrero.patient.bean.RegisterBean;
import com.telrero.patient.bean.User;
import com.telrero.patient.dialog.RemoveDialog;
import com.telrero.patient.fup.bean.request.FupCommitLbReq;
import com.telrero.patient.net.RetrofitUtils;
import com.telrero.patient.rep.HealthReq;
import com.telrero.patient.rep.PageReq;
import com.telrero.patient.utils.NetWorkUtils;
import com.telrero.patient.utils.SharedPreferenceUtil;
import com.telrero.patient.utils.ToastUtil;
import com.telrero.patient.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class EvaluationTestThreeActivity  extends BaseActivity {
    /**
     * 健康自评问卷
     */

    @BindView(R.id.mine_signing_list)
    RecyclerView recyclerView;
    private EvaluationTestThreeAdapter evaluationTestThreeAdapter;
    /**
     * One bean per entry of strings, in the same order; its number is -1 until a score is picked,
     * then 0 to 4.
     */
    private List<EvaluationTestThreeBean> list= new ArrayList<>();
    /**
     * The question titles; their count (25) sets how many rows and scores are produced.
     */
    private String[] strings = new String[]{"1.运动量没有明显增加的情况下却感到筋疲力尽","2.充分休息后疲劳感没有明显减轻","3.工作时无精打采，昏昏欲睡","4.感觉头疼",
    "5.感觉头晕眼花","6.眼睛疼痛，疲力","7.咽喉疼痛","8.感觉肌肉/关节僵硬","9.肩膀/脖颈/腰部感到酸楚疼痛","10.行走时感觉腿脚沉重","11.静坐时感觉气不够用","12.胸闷","13.心悸","14.食欲不振",
    "15.胃部不适/胃灼热（烧心）","16.恶心呕吐/消化不良","17.非常怕冷/发低烧","18.入睡困难","19.夜里早醒，多梦/夜里醒了就很难再入睡","20.短时记忆不佳（比如听到一个电话号码想要用笔记录下来时已经忘了）",
    "21.反应能力下降","22.难以集中注意力","23.可以集中注意力但会出现无缘无故的走神分心","24.感到紧张不安焦虑","25.过去三个月内患过感冒"};
    /**
     * Scores copied out of list at save time, index i holding the answer to question i+1; it is
     * cleared before each fill so repeated taps on save don't append a second set.
     */
    private List<Integer> numberList= new ArrayList<>();
    /**
     * Sum of all scores, computed at save time; it is only checked for being non-negative and is
     * not sent.
     */
    private int number;


    /**
     * Follow-up context read from the launching intent; these fields stay 0 or null when the
     * activity is opened with toEvaluationTestThree.
     */
    private String patientId;
    private int refId;
    private int comboId;
    private int itemType;
    private int itemId;
    private String itemName;
    private String  itemCode;
    /**
     * Parsed from a String extra; stays 0 when that extra is absent or not a number.
     */
    private int recordId;


    /**
     * Opens the questionnaire without extras, so itemType reads as 0 and saving goes through
     * saveData.
     */
    public static void toEvaluationTestThree(Context context){
        Intent intent= new Intent();
        intent.setClass(context,EvaluationTestThreeActivity.class);
        context.startActivity(intent);
    }


    /**
     * Opens the questionnaire for a follow-up item; recordId travels as a String and is parsed
     * back to an int in initData.
     */
    public static void toEvaluationTestThreeByFup(Context context,int refId,int comboId,int itemType,int itemId,
                                                  String itemCode,String itemName,String recordId,String patientId){
        Intent intent= new Intent();
        intent.putExtra("refId",refId);
        intent.putExtra("comboId",comboId);
        intent.putExtra("itemType",itemType);
        intent.putExtra("itemId",itemId);
        intent.putExtra("itemCode",itemCode);
        intent.putExtra("itemName",itemName);
        intent.putExtra("recordId",recordId);
        intent.putExtra("patientId",patientId);
        intent.setClass(context,EvaluationTestThreeActivity.class);
        context.startActivity(intent);
    }


    /**
     * Same extras as toEvaluationTestThreeByFup, plus FLAG_ACTIVITY_NEW_TASK, which Android
     * requires when starting an activity from a context that is not an Activity.
     */
    public static void toEvaluationTestThreeByFupNewTask(Context context,int refId,int comboId,int itemType,int itemId,
                                                         String itemCode,String itemName,String recordId,String patientId){
        Intent intent= new Intent();
        intent.putExtra("refId",refId);
        intent.putExtra("comboId",comboId);
        intent.putExtra("itemType",itemType);
        intent.putExtra("itemId",itemId);
        intent.putExtra("itemCode",itemCode);
        intent.putExtra("itemName",itemName);
        intent.putExtra("recordId",recordId);
        intent.putExtra("patientId",patientId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context,EvaluationTestThreeActivity.class);
        context.startActivity(intent);
    }



    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();

        // Every question starts at -1 so the save check can tell an unanswered row from a score of
        // 0.
        for (int i=0;i<strings.length;i++){
            EvaluationTestThreeBean bean = new EvaluationTestThreeBean();
            bean.setTitle(strings[i]);
            bean.setNumber(-1);
            list.add(bean);
        }


        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        evaluationTestThreeAdapter =new EvaluationTestThreeAdapter(this, R.layout.evaluation_test_three_item, 1,list.size());
        evaluationTestThreeAdapter.refreshAdapter(list);
        recyclerView.setAdapter(evaluationTestThreeAdapter);
        // Writes the score of the tapped radio option straight into the row's bean, so the answers
        // live in list rather than in the row views. A tap on any other view leaves the score
        // unchanged.
        evaluationTestThreeAdapter.setOnItemViewClickListener(new BaseViewHolder.OnItemViewClickListener<EvaluationTestThreeBean>() {
            @Override
            public void onItemViewClick(BaseViewHolder viewHolder, View view, int postion, EvaluationTestThreeBean data, Object type) {
                switch (view.getId()){
                    case R.id.ev_ria_one:
                        data.setNumber(0);
                        break;
                    case R.id.ev_ria_two:
                        data.setNumber(1);
                        break;
                    case R.id.ev_ria_three:
                        data.setNumber(2);
                        break;
                    case R.id.ev_ria_four:
                        data.setNumber(3);
                        break;
                    case R.id.ev_ria_five:
                        data.setNumber(4);
                        break;
                }
            }

            @Override
            public void onItemViewLongClick(BaseViewHolder viewHolder, View view, int position, EvaluationTestThreeBean data, Object type) {

            }
        });
    }

    @Override
    protected void initData() {
        // Missing int extras default to 0, which is what routes a plain launch to saveData.
        refId = getIntent().getIntExtra("refId",0);
        comboId = getIntent().getIntExtra("comboId",0);
        itemType = getIntent().getIntExtra("itemType",0);
        itemId = getIntent().getIntExtra("itemId",0);
        itemName = getIntent().getStringExtra("itemName");
        itemCode = getIntent().getStringExtra("itemCode");
        patientId = getIntent().getStringExtra("patientId");

        // Without the extra, getStringExtra returns null and Integer.parseInt throws; the
        // exception is swallowed and recordId keeps 0, as after toEvaluationTestThree.
        try {
            recordId = Integer.parseInt(getIntent().getStringExtra("recordId"));
        }catch (Exception e){

        }


        //判断当前患者和跟进中的患者是不是一个人如果不是提示切换。
        if (itemType!=0){
            // Only follow-up launches run the check, and the check itself returns early when no
            // patientId was passed.
            getUserInfoDataByPid();
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.evaluation_test_three_activity;
    }

    /**
     * Handles back, cancel and save; back and cancel simply close the screen without saving.
     */
    @OnClick({R.id.register_back, R.id.mm_btn_cancel_new,R.id.mm_btn_save})
    public void gotoRegister(View view) {
        switch (view.getId()) {
            case R.id.register_back://返回
                finish();
                break;
            case R.id.mm_btn_cancel_new:
                finish();
                break;
            case R.id.mm_btn_save:
                // Stops at the first unanswered question and shows a prompt, so nothing is sent
                // while any score is -1.
                for (int i=0; i<list.size();i++){
                    if (list.get(i).getNumber()<0){
                        ToastUtil.show("请您完善页面中的所有题目");
                        return;
                    }
                }
                // Sums the 0–4 scores as doubles and truncates to int; with 25 answers the total
                // lies between 0 and 100, for example every row at 2 gives 50.
                number =(int) list.stream().mapToDouble(EvaluationTestThreeBean::getNumber).sum();
                if (number>=0){
                    numberList.clear();
                    for(int i=0; i<list.size();i++){
                         numberList.add(list.get(i).getNumber());
                    }
                    // itemType from the intent chooses the endpoint: 0 for the plain
                    // self-assessment, anything else for the follow-up record.
                    if (itemType==0){
                        saveData();
                    }else {
                        saveFupData();
                    }

                }else {
                    ToastUtil.show("请您完善页面中的所有题目”");
                }
                break;
        }
    }

    /**
     * Posts numberList with the current user's patient id and doctor code to saveHra. On code 200
     * it toasts and closes; otherwise it toasts the server message, or an empty one when the body
     * is null. The loading indicator is stopped in both callbacks.
     */
    private void saveData(){
        NetWorkUtils.toShowNetwork(this);
        startLoad();
        HealthReq healthReq = new HealthReq();
        // getUserType picks which stored id identifies the patient: getSfzId when true,
        // getPatientSelfId otherwise.
        if (SharedPreferenceUtil.getInstance(this).getUserType()){
            healthReq.setPatientId(SharedPreferenceUtil.getInstance(this).getSfzId());
        }else {
            healthReq.setPatientId(SharedPreferenceUtil.getInstance(this).getPatientSelfId());
        }
        healthReq.setDoctorCode(SharedPreferenceUtil.getInstance(this).getDoctorId());
        healthReq.setTestList(numberList);
        Call<RegisterBean> call =new RetrofitUtils().getRequestServer().saveHra(RetrofitUtils.getRequestBody(healthReq));
        joinCall(call);

        call.enqueue(new MyCallbackImpl<RegisterBean>(this, new MyCallbackImpl.MyCallback<RegisterBean>() {
            @Override
            public void onResponse(Call<RegisterBean> call, Response<RegisterBean> response) {
                RegisterBean registerBean = response.body();
                if (registerBean!=null&&registerBean.getCode()==200){
                    ToastUtil.show("保存成功");
                    finish();
                }else {
                    ToastUtil.show("保存失败:"+(registerBean!=null?registerBean.getMessage():""));
                }
                stopLoad();
            }
            @Override
            public void onFailure(Call<RegisterBean> call, Throwable throwable) {
              // A transport failure only hides the loading indicator; the activity stays open with
              // its answers still in list.
              stopLoad();
            }
        }));
    }

    /**
     * Works like saveData but posts to saveFollowUpComboRecordScale with the follow-up fields from
     * initData, and sends recordId as the record id, which is 0 when it could not be parsed.
     */
    private void saveFupData(){
        NetWorkUtils.toShowNetwork(this);
        startLoad();

        FupCommitLbReq healthReq = new FupCommitLbReq();

        // A patientId passed in the intent takes precedence; only when it is null or empty does
        // the logged-in user's stored id fill in.
        if (TextUtils.isEmpty(patientId)){
            if (SharedPreferenceUtil.getInstance(this).getUserType()){
                healthReq.setPatientId(SharedPreferenceUtil.getInstance(this).getSfzId());
            }else {
                healthReq.setPatientId(SharedPreferenceUtil.getInstance(this).getPatientSelfId());
            }
        }else {
            healthReq.setPatientId(patientId);
        }
        healthReq.setDoctorCode(SharedPreferenceUtil.getInstance(this).getDoctorId());
        healthReq.setTestList(numberList);
        healthReq.setComboId(comboId);
        healthReq.setItemCode(itemCode);
        healthReq.setItemId(itemId);
        healthReq.setItemType(itemType);
        healthReq.setItemName(itemName);
        healthReq.setRefId(refId);
        healthReq.setId(recordId);
        Call<BaseBean> call =new RetrofitUtils().getRequestServer().saveFollowUpComboRecordScale(RetrofitUtils.getRequestBody(healthReq));
        joinCall(call);

        call.enqueue(new MyCallbackImpl<BaseBean>(this, new MyCallbackImpl.MyCallback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                BaseBean registerBean = response.body();
                if (registerBean!=null&&registerBean.getCode()==200){
                    ToastUtil.show("保存成功");
                    finish();
                }else {
                    ToastUtil.show("保存失败:"+(registerBean!=null?registerBean.getMessage():""));
                }
                stopLoad();
            }
            @Override
            public void onFailure(Call<BaseBean> call, Throwable throwable) {
               stopLoad();
            }
        }));

    }


    //获取随访患者信息，与当前登录患者不一致时提示切换
    public void getUserInfoDataByPid() {
        // Resolves the logged-in patient's id the same way saveData does, so it can be compared
        // with the intent's patientId.
        String pId;
        if (SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).getUserType()) {
            pId =  SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).getSfzId();
        } else {
            pId = SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).getPatientSelfId();
        }

        // No prompt appears when the follow-up names no patient or names the logged-in patient.
        if (TextUtils.isEmpty(patientId)) {
            return;
        }
        if (patientId.equals(pId)) {
            return;
        }


        // Looks up the follow-up patient by sending patientId in both id fields, then uses the
        // returned name in the prompt.
        final PageReq pageReq = new PageReq();
        pageReq.setPatientId(patientId);
        pageReq.setPatientselfId(patientId);
        Call<User> call = new RetrofitUtils().getRequestServer().getSelfInfo(RetrofitUtils.getRequestBody(pageReq));
        joinCall(call);
        call.enqueue(new MyCallbackImpl<User>(this, new MyCallbackImpl.MyCallback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                User user = response.body();
                if (user != null) {
                    if (user.getCode() == 200 && user.getData() != null) {
                        String messString = "套餐内容与当前随访人不符，是否切换为" + user.getData().getName() + "？";

                        XPopup.Builder builder = new XPopup.Builder(EvaluationTestThreeActivity.this);
                        // The prompt can't be dismissed by an outside touch or back press, so the
                        // user must press one of its two buttons. Both close this activity, and
                        // the switch button first opens MyFamilyActivity.
                        builder.dismissOnTouchOutside(false);
                        builder.dismissOnBackPressed(false);
                        builder.asCustom(new RemoveDialog(EvaluationTestThreeActivity.this, new RemoveDialog.OnListener() {
                            @Override
                            public void onSend() {
                                MyFamilyActivity.toMyFamily(EvaluationTestThreeActivity.this);
                                finish();
                            }

                            @Override
                            public void onCancel() {
                                finish();
                            }
                        }, messString, "前往切换", "取消")).show();
                    }
                }
            }

            // On a network failure no prompt appears and the questionnaire stays usable.
            @Override
            public void onFailure(Call<User> call, Throwable t) {
            }
        }));
    }

}
