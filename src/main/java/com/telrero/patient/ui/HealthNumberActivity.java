/*
 * Collects a patient's pain rating and uploads it with Retrofit. The rating has two parts: a
 * numeric score read from the custom seek bar's text, and a verbal category picked by tapping one
 * of six cards. The static launchers put follow-up parameters into the Intent, and initData copies
 * them into fields. A nonzero itemType puts the screen into follow-up mode: it first checks that
 * the follow-up patient matches the stored patient, and saving then goes to a different endpoint
 * with a different request shape. setBg keeps the card highlight, the type field and the twoH flag
 * in step, and gotoRegister routes every click.
 */
package com.telrero.patient.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.roundview.RoundLinearLayout;
import com.gyf.barlibrary.ImmersionBar;
import com.lxj.xpopup.XPopup;
import com.telrero.patient.R;
import com.telrero.patient.base.BaseActivity;
import com.telrero.patient.base.BaseApplication;
import com.telrero.patient.base.MyCallbackImpl;
import com.telrero.patient.bean.BaseBean;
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
import com.telrero.patient.widget.MSeekBar;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 数字评分
 */
public class HealthNumberActivity extends BaseActivity {

    //数字评分控件
    @BindView(R.id.seek_bar)
    MSeekBar mSeekBar;
    @BindView(R.id.bg_new)
    RelativeLayout relativeLayout;
    @BindView(R.id.bg_new_text)
    TextView relativeLayoutText;
    //无痛
    @BindView(R.id.he_text_one_content)
    RoundLinearLayout linearLayoutOne;
    @BindView(R.id.he_text_one_title)
    TextView txtOne;
    @BindView(R.id.he_text_one_mes)
    TextView txtOneMes;
    //轻微疼痛
    @BindView(R.id.he_text_two_content)
    RoundLinearLayout linearLayoutTwo;
    @BindView(R.id.he_text_two_title)
    TextView txtTwo;
    @BindView(R.id.he_text_two_mes)
    TextView txtTwoMes;
    //轻度疼痛
    @BindView(R.id.he_text_three_content)
    RoundLinearLayout linearLayoutThree;
    @BindView(R.id.he_text_three_title)
    TextView txtThree;
    @BindView(R.id.he_text_three_mes)
    TextView txtThreeMes;
    //中度疼痛
    @BindView(R.id.he_text_four_content)
    RoundLinearLayout linearLayoutFour;
    @BindView(R.id.he_text_four_title)
    TextView txtFour;
    @BindView(R.id.he_text_four_mes)
    TextView txtFourMes;
    //重度疼痛
    @BindView(R.id.he_text_five_content)
    RoundLinearLayout linearLayoutFive;
    @BindView(R.id.he_text_five_title)
    TextView txtFive;
    @BindView(R.id.he_text_five_mes)
    TextView txtFiveMes;
    //剧烈疼痛
    @BindView(R.id.he_text_six_content)
    RoundLinearLayout linearLayoutSix;
    @BindView(R.id.he_text_six_title)
    TextView txtSix;
    @BindView(R.id.he_text_six_mes)
    TextView txtSixMes;

    /**
     * twoH is set to true on every setBg call, including the setBg(0) in initData, so after
     * initData saveData always sends type, even when it is still "未填".
     */
    private boolean oneH,twoH;
    /**
     * Holds the chosen category's display text; saveFupData maps it to an even score from 0 to 10,
     * and the placeholder maps to -1.
     */
    private String type = "未填";
    private int number = -1;

    //以下参数为随访保存所用
    private int refId;//问题Id
    private int comboId;//套餐ID
    private int itemType;//类型 计算器\评分量表
    private int itemId; //计算器\评分量表Id
    private String itemName; //计算器\评分量表名称
    private String itemCode; //计算器\评分量表Code
    /**
     * Stays 0 when the recordId extra is missing or is not a number, because initData swallows the
     * parse error.
     */
    private int recordId; //记录ID
    /**
     * When this is null or empty, the follow-up save uses the stored patient id instead, and
     * getUserInfoDataByPid skips the patient check.
     */
    private String patientId; //随访人id


    /**
     * Puts no extras, so itemType reads as 0 in initData and saving goes through saveData.
     */
    public static void toHealthNumberActivity(Context context){
        Intent intent = new Intent();
        intent.setClass(context, HealthNumberActivity.class);
        context.startActivity(intent);
    }
    /**
     * recordId is passed as a String and parsed back into an int by initData; a caller passing
     * itemType 0 gets the plain save path despite the follow-up extras.
     */
    public static void toHealthNumberActivityByFup(Context context, int refId,int comboId,int itemType,int itemId,String itemCode,String itemName,String recordId,String patientId){
        Intent intent = new Intent();
        intent.putExtra("refId",refId);
        intent.putExtra("comboId",comboId);
        intent.putExtra("itemType",itemType);
        intent.putExtra("itemId",itemId);
        intent.putExtra("itemCode",itemCode);
        intent.putExtra("itemName",itemName);
        intent.putExtra("recordId",recordId);
        intent.putExtra("patientId",patientId);
        intent.setClass(context, HealthNumberActivity.class);
        context.startActivity(intent);
    }
    /**
     * Same extras as the method above plus FLAG_ACTIVITY_NEW_TASK, which Android requires when the
     * context is not an Activity.
     */
    public static void toHealthNumberActivityByFupNewTask(Context context, int refId,int comboId,int itemType,int itemId,String itemCode,String itemName,String recordId,String patientId){
        Intent intent = new Intent();
        intent.putExtra("refId",refId);
        intent.putExtra("comboId",comboId);
        intent.putExtra("itemType",itemType);
        intent.putExtra("itemId",itemId);
        intent.putExtra("itemCode",itemCode);
        intent.putExtra("itemName",itemName);
        intent.putExtra("recordId",recordId);
        intent.putExtra("patientId",patientId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, HealthNumberActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.health_number_activity;
    }

    @Override
    protected void initView() {
        // Gives the screen a white status bar with dark icons; fitsSystemWindows keeps the layout
        // below the status bar.
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white).statusBarDarkFont(true).init();
        // All callbacks are empty; the score is read from getTextStr only when the user saves, not
        // tracked as the bar moves.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    protected void initData() {
        // Missing int extras default to 0 and missing string extras to null, which is what makes
        // the plain launcher fall into non-follow-up mode.
        refId = getIntent().getIntExtra("refId",0);
        comboId = getIntent().getIntExtra("comboId",0);
        itemType = getIntent().getIntExtra("itemType",0);
        itemId = getIntent().getIntExtra("itemId",0);
        itemName = getIntent().getStringExtra("itemName");
        itemCode = getIntent().getStringExtra("itemCode");
        patientId = getIntent().getStringExtra("patientId");
        try {
            // parseInt throws on a null or non-numeric string; the catch leaves recordId at 0.
            recordId = Integer.parseInt(getIntent().getStringExtra("recordId"));
        }catch (Exception e){

        }
        // setBg has no case for 0, so this only paints all cards unselected and leaves type as
        // "未填", but it also sets twoH to true.
        setBg(0);

        // Only follow-up launches run the patient check, and that check runs asynchronously while
        // the user can already interact.
        if (itemType!=0){
            //判断当前随访人是否与本次套餐人一致
            getUserInfoDataByPid();
        }
    }

    @OnClick({R.id.mm_btn_save,R.id.mm_btn_cancel_new,R.id.register_back,R.id.he_text_five_content
            ,R.id.he_text_four_content,R.id.he_text_one_content,R.id.he_text_six_content,R.id.he_text_three_content,R.id.he_text_two_content})
    public void gotoRegister(View view){
        switch (view.getId()){
            case R.id.mm_btn_cancel_new:
            case R.id.register_back:
                finish();
                break;
            case R.id.mm_btn_save:
                // Saving is blocked only when both inputs are unset; either one is enough. For
                // example, seek bar at "5" with no card sends one=5 and two="未填" in plain mode, or
                // testList [5, -1] in follow-up mode.
                if (mSeekBar.getTextStr().equals("请选择") && type.equals("未填")){
                    ToastUtil.show("请您至少选择一种评分量表进行作答");
                    return;
                }

                //分2种情况处理
                if (itemType==0){
                    // itemType 0 means a plain launch: this save builds a HealthReq with separate
                    // one and two fields.
                    saveData();
                }else {
                    saveFupData();
                }

                break;

            // Each card passes its position 1 to 6, and setBg turns that position into the
            // category text.
            case R.id.he_text_one_content:
                setBg(1);
                break;
            case R.id.he_text_two_content:
                setBg(2);
                break;
            case R.id.he_text_three_content:
                setBg(3);
                break;
            case R.id.he_text_four_content:
                setBg(4);
                break;
            case R.id.he_text_five_content:
                setBg(5);
                break;
            case R.id.he_text_six_content:
                setBg(6);
                break;
        }
    }

    private void saveData() {
        NetWorkUtils.toShowNetwork(this);
        // Each startLoad here is matched by a stopLoad in both onResponse and onFailure, so the
        // loader clears whatever the outcome.
        startLoad();
        HealthReq request = new HealthReq();
        // getUserType decides which stored id identifies the patient; saveFupData and
        // getUserInfoDataByPid make the same choice.
        if (SharedPreferenceUtil.getInstance(this).getUserType())
            request.setPatientId(SharedPreferenceUtil.getInstance(this).getSfzId());
        else
            request.setPatientId(SharedPreferenceUtil.getInstance(this).getPatientSelfId());
        request.setDoctorCode(SharedPreferenceUtil.getInstance(this).getDoctorId());
        // The placeholder text is sent as -1; any other text goes through parseInt, which throws
        // if the seek bar ever shows text that is not an integer.
        if (mSeekBar.getTextStr().equals("请选择")){
            request.setOne(-1);
        }else {
            request.setOne(Integer.parseInt(mSeekBar.getTextStr()));
        }
        if (twoH){
            request.setTwo(type);
        }
        Call<RegisterBean> call = new RetrofitUtils().getRequestServer().savePainScore(RetrofitUtils.getRequestBody(request));
        joinCall(call);
        call.enqueue(new MyCallbackImpl<RegisterBean>(this, new MyCallbackImpl.MyCallback<RegisterBean>() {
            @Override
            public void onResponse(Call<RegisterBean> call, Response<RegisterBean> response) {
                RegisterBean user = response.body();
                // Only code 200 counts as success and closes the screen; another code shows the
                // server message and keeps the screen open; a null body only stops the loader.
                if (user!=null && user.getCode()==200){
                    ToastUtil.show("保存成功");
                    finish();
                }else if (user!=null) {
                    ToastUtil.show("保存失败:"+user.getMessage());
                }
                stopLoad();
            }

            @Override
            public void onFailure(Call<RegisterBean> call, Throwable t) {
                stopLoad();
            }
        }));
    }//saveData


    /**
     * 随访保存
     */
    private void saveFupData() {
        NetWorkUtils.toShowNetwork(this);
        startLoad();
        FupCommitLbReq req = new FupCommitLbReq();

        // A patientId passed in by the launcher takes precedence over the stored patient ids.
        if (TextUtils.isEmpty(patientId)){
            if (SharedPreferenceUtil.getInstance(this).getUserType())
                req.setPatientId(SharedPreferenceUtil.getInstance(this).getSfzId());
            else
                req.setPatientId(SharedPreferenceUtil.getInstance(this).getPatientSelfId());
        }else {
            req.setPatientId(patientId);
        }

        req.setDoctorCode(SharedPreferenceUtil.getInstance(this).getDoctorId());
        // testList always holds two entries in a fixed order: the numeric score or -1, then the
        // category score. For example, seek bar "7" with "中度疼痛" selected gives [7, 6].
        List<Integer> list = new ArrayList<>();
        if (mSeekBar.getTextStr().equals("请选择")){
            list.add(-1);
        }else {
            list.add(Integer.parseInt(mSeekBar.getTextStr()));
        }
        // The categories map in card order to 0, 2, 4, 6, 8 and 10; the initial "未填" matches none
        // of them and keeps -1.
        int state = -1;
        if("无痛".equals(type)){
            state = 0;
        }else if("轻微疼痛".equals(type)){
            state = 2;
        }else if("轻度疼痛".equals(type)){
            state = 4;
        }else if("中度疼痛".equals(type)){
            state = 6;
        }else if("重度疼痛".equals(type)){
            state = 8;
        }else if("剧烈疼痛".equals(type)){
            state = 10;
        }
        list.add(state);
        req.setTestList(list);

        req.setComboId(comboId);
        req.setItemCode(itemCode);
        req.setItemId(itemId);
        req.setItemType(itemType);
        req.setItemName(itemName);
        req.setRefId(refId);
        // The record id goes into the request's id; it is 0 when the launcher's recordId could not
        // be parsed.
        req.setId(recordId);

        Call<BaseBean> call = new RetrofitUtils().getRequestServer().saveFollowUpComboRecordScale(RetrofitUtils.getRequestBody(req));
        joinCall(call);
        call.enqueue(new MyCallbackImpl<BaseBean>(this, new MyCallbackImpl.MyCallback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                BaseBean user = response.body();
                // Same result handling as saveData: code 200 closes the screen, any other code
                // toasts the server message, and a null body only stops the loader.
                if (user!=null &&user.getCode()==200){
                    ToastUtil.show("保存成功");
                    finish();
                }else if (user!=null) {
                    ToastUtil.show("保存失败:"+user.getMessage());
                }
                stopLoad();
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                stopLoad();
            }
        }));
    }

    /**
     * Resets all six cards to a grey background with dark title and grey description text, then
     * highlights only card i in blue and records its category in type. Any i outside 1 to 6 leaves
     * every card plain and type unchanged.
     */
    private void setBg(int i) {
        linearLayoutOne.getDelegate().setBackgroundColor(Color.parseColor("#F8F8F8"));
        linearLayoutTwo.getDelegate().setBackgroundColor(Color.parseColor("#F8F8F8"));
        linearLayoutThree.getDelegate().setBackgroundColor(Color.parseColor("#F8F8F8"));
        linearLayoutFour.getDelegate().setBackgroundColor(Color.parseColor("#F8F8F8"));
        linearLayoutFive.getDelegate().setBackgroundColor(Color.parseColor("#F8F8F8"));
        linearLayoutSix.getDelegate().setBackgroundColor(Color.parseColor("#F8F8F8"));
        txtOne.setTextColor(Color.parseColor("#333333"));
        txtOneMes.setTextColor(Color.parseColor("#666666"));
        txtTwo.setTextColor(Color.parseColor("#333333"));
        txtTwoMes.setTextColor(Color.parseColor("#666666"));
        txtThree.setTextColor(Color.parseColor("#333333"));
        txtThreeMes.setTextColor(Color.parseColor("#666666"));
        txtFour.setTextColor(Color.parseColor("#333333"));
        txtFourMes.setTextColor(Color.parseColor("#666666"));
        txtFive.setTextColor(Color.parseColor("#333333"));
        txtFiveMes.setTextColor(Color.parseColor("#666666"));
        txtSix.setTextColor(Color.parseColor("#333333"));
        txtSixMes.setTextColor(Color.parseColor("#666666"));
        switch (i){
            case 1:
                linearLayoutOne.getDelegate().setBackgroundColor(Color.parseColor("#EEF6FF"));
                txtOne.setTextColor(Color.parseColor("#4A90E2"));
                txtOneMes.setTextColor(Color.parseColor("#4A90E2"));
                type = "无痛";
                break;
            case 2:
                linearLayoutTwo.getDelegate().setBackgroundColor(Color.parseColor("#EEF6FF"));
                txtTwo.setTextColor(Color.parseColor("#4A90E2"));
                txtTwoMes.setTextColor(Color.parseColor("#4A90E2"));
                type = "轻微疼痛";
                break;
            case 3:
                linearLayoutThree.getDelegate().setBackgroundColor(Color.parseColor("#EEF6FF"));
                txtThree.setTextColor(Color.parseColor("#4A90E2"));
                txtThreeMes.setTextColor(Color.parseColor("#4A90E2"));
                type = "轻度疼痛";
                break;
            case 4:
                linearLayoutFour.getDelegate().setBackgroundColor(Color.parseColor("#EEF6FF"));
                txtFour.setTextColor(Color.parseColor("#4A90E2"));
                txtFourMes.setTextColor(Color.parseColor("#4A90E2"));
                type = "中度疼痛";
                break;
            case 5:
                linearLayoutFive.getDelegate().setBackgroundColor(Color.parseColor("#EEF6FF"));
                txtFive.setTextColor(Color.parseColor("#4A90E2"));
                txtFiveMes.setTextColor(Color.parseColor("#4A90E2"));
                type = "重度疼痛";
                break;
            case 6:
                linearLayoutSix.getDelegate().setBackgroundColor(Color.parseColor("#EEF6FF"));
                txtSix.setTextColor(Color.parseColor("#4A90E2"));
                txtSixMes.setTextColor(Color.parseColor("#4A90E2"));
                type = "剧烈疼痛";
                break;
        }
        // Runs on every call, whatever i is, so twoH cannot tell whether a card was actually
        // chosen.
        twoH = true;



    }

    /**
     * 获取随访人信息，与当前用户不一致时提示切换
     */
    public void getUserInfoDataByPid() {

        // Picks the current patient id with the same getUserType rule used by both save methods.
        String currentPatientId;
        if (SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).getUserType())
            currentPatientId = SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).getSfzId();
        else
            currentPatientId = SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).getPatientSelfId();


        // Without a patientId from the launcher there is nothing to compare, so no check or prompt
        // takes place.
        if (TextUtils.isEmpty(patientId)){
            return;
        }

        //判断当前随访人是否一致
        if (patientId.equals(currentPatientId)){
            return;//随访人一致,判断通过
        }

        // Sends the follow-up patient id in both id fields and asks for that patient's profile;
        // only the returned name is used, in the prompt text.
        PageReq pageReq = new PageReq();
        pageReq.setPatientId(patientId);
        pageReq.setPatientselfId(patientId);
        Call<User> call = new RetrofitUtils().getRequestServer().getSelfInfo(RetrofitUtils.getRequestBody(pageReq));
        joinCall(call);
        call.enqueue(new MyCallbackImpl<User>(this, new MyCallbackImpl.MyCallback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                User user = response.body();
                // The prompt appears only for code 200 with non-null data; any other response
                // leaves the screen open with no prompt.
                if (user!=null && user.getCode()==200){

                    if (user.getData() != null) {

                        String dialogMessage = "套餐内容与当前随访人不符"+"，是否切换为"+user.getData().getName()+"？";
                        // The dialog cannot be dismissed by an outside touch or the back key, so
                        // the user must pick a button. Both buttons close this screen, and
                        // confirming first opens MyFamilyActivity to switch patients.
                        new XPopup.Builder(HealthNumberActivity.this)

                                .dismissOnTouchOutside(false)
                                .dismissOnBackPressed(false)
                                .asCustom(new RemoveDialog(HealthNumberActivity.this,
                                        new RemoveDialog.OnListener() {
                                            @Override
                                            public void onSend() {
                                                MyFamilyActivity.toMyFamily(HealthNumberActivity.this);
                                                finish();
                                            }

                                            @Override
                                            public void onCancel() {
                                                finish();

                                            }
                                        }, dialogMessage, "前往切换", "取消"))
                                .show();
                    }
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {

            }
        }));


    }

}
