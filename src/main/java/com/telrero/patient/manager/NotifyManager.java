/*
 * A singleton that handles notification taps: it fetches server data and then opens the right
 * screen. followUpRemidMsgJump refreshes the user's profile into SharedPreferenceUtil and posts it
 * on EventBus. If a doctor is signed, it then calls getSignData, which opens either the
 * agreement-signing screen or the drug question screen. showFollowUpItemJump loads one follow-up
 * item and opens either the scale web page or the follow-up commit page. Every request is sent
 * asynchronously with Retrofit enqueue, and activities are started from the application context.
 */
package com.telrero.patient.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.telrero.patient.base.BaseApplication;
import com.telrero.patient.bean.BaseEvent;
import com.telrero.patient.bean.MedicineManageBean;
import com.telrero.patient.bean.User;
import com.telrero.patient.fup.activity.PatientFupActivity;
import com.telrero.patient.fup.bean.back.FupCommitInfoBean;
import com.telrero.patient.fup.bean.back.FupCommitInfoItemBean;
import com.telrero.patient.fup.bean.request.FupGetConfigReq;
import com.telrero.patient.net.RetrofitUtils;
import com.telrero.patient.rep.PageReq;
import com.telrero.patient.ui.DrugQuestionActivity;
import com.telrero.patient.ui.MedicineActivity;
import com.telrero.patient.ui.ScaleWebActivity;
import com.telrero.patient.utils.NetWorkUtils;
import com.telrero.patient.utils.NullUtils;
import com.telrero.patient.utils.SharedPreferenceUtil;
import com.telrero.patient.utils.ToastUtil;
import com.telrero.patient.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotifyManager {
    private static NotifyManager instance;
    private Context mContext;

    public static void instanceDestory() {
    }

    private NotifyManager() {
        mContext = BaseApplication.getAppContext();

    }

    public static NotifyManager getIntance() {
        if (instance == null) {
            synchronized (NotifyManager.class) {
                if (instance == null) {
                    instance = new NotifyManager();
                }
            }
        }
        return instance;
    }

    public void followUpRemidMsgJump() {
        PageReq pageReq = new PageReq();
        // A true user type means the account acts for a different patient stored as sfzId;
        // otherwise the request targets the account's own patient id.
        if (SharedPreferenceUtil.getInstance(mContext).getUserType()) {
            pageReq.setPatientId(SharedPreferenceUtil.getInstance(mContext).getSfzId());
        } else {
            pageReq.setPatientId(SharedPreferenceUtil.getInstance(mContext).getPatientSelfId());
        }
        // The account's own id is always sent as well, so the server can compare the two.
        pageReq.setPatientselfId(SharedPreferenceUtil.getInstance(mContext).getPatientSelfId());
        RetrofitUtils utils = new RetrofitUtils();
        Call<User> ss = utils.getRequestServer().getSelfInfo(
                RetrofitUtils.getRequestBody(pageReq));
        ss.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                User user = response.body();
                //个人信息
                if (user != null && user.getCode() == 200) {
                    SharedPreferenceUtil sp = SharedPreferenceUtil.getInstance(mContext);
                    // Gender "1" is stored as male and every other value as female.
                    if (user.getData().getGender().equals("1")) {
                        sp.setSex("男");
                    } else {
                        sp.setSex("女");
                    }
                    sp.setMImgUrl(user.getData().getPhotoUrl());
                    sp.setHid(user.getData().getHId() + "");
                    sp.setDoctorId(user.getData().getDoctorId());
                    sp.setNickName(user.getData().getName());
                    sp.setDoctorChatId(user.getData().getDoctorChatId());
                    sp.setHName(user.getData().getHName());
                    sp.setImgUrl(user.getData().getPhotoUrl());
                    sp.setPhone(user.getData().getPhone());
                    sp.setCardId(user.getData().getCardId());
                    // Sets the user type used by later requests: the self id gives false with
                    // sfzId equal to the self id, and any other patient gives true with sfzId set
                    // to that patient.
                    if (user.getData().getPatientId().equals(sp.getPatientSelfId())) {
                        sp.setUserType(false);
                        sp.setSfzId(SharedPreferenceUtil.getInstance(mContext).getPatientSelfId());
                    } else {
                        sp.setUserType(true);
                        sp.setSfzId(user.getData().getPatientId());
                    }
                    // The signed doctor's name and icon are overwritten only when a name is
                    // present; otherwise the earlier values stay.
                    if (!NullUtils.isEmptyString(user.getData().getDoctorName())) {
                        sp.setQyYsName(user.getData().getDoctorName());
                        SharedPreferenceUtil.getInstance(mContext).setQyIcon(user.getData().getDoctorPhotoUrl());
                    }
                    sp.setAge(user.getData().getAge() + "");
                    sp.setCanChat(user.getData().getCanChat());

                    // Posted with event code 1069 before the doctor check, so subscribers get the
                    // fresh profile even when no doctor is signed.
                    EventBus.getDefault().post(new BaseEvent<>(1069, user.getData()));
                    // With no doctor id stored, a toast asks the user to sign a doctor or
                    // pharmacist, and the sign-status request is not made.
                    if (NullUtils.isEmptyString(SharedPreferenceUtil.getInstance(mContext).getDoctorId())) {
                        ToastUtil.show("请先签约医生/药师");
                        return;
                    }
                    getSignData();
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                ToastUtil.show("网络请求失败，请稍后重试");
            }
        });

    }

    /**
     * 药物问答
     * 获取签署状态
     *
     */
    private void getSignData() {
        PageReq pq = new PageReq();
        // Chooses the patient with the same user-type rule as followUpRemidMsgJump, which has just
        // refreshed that type.
        if (SharedPreferenceUtil.getInstance(mContext).getUserType()) {
            pq.setPatientId(SharedPreferenceUtil.getInstance(mContext).getSfzId());
        } else {
            pq.setPatientId(SharedPreferenceUtil.getInstance(mContext).getPatientSelfId());
        }
        RetrofitUtils utils = new RetrofitUtils();
        Call<MedicineManageBean> ss = utils.getRequestServer()
                .usageMedicineManage(RetrofitUtils.getRequestBody(pq));
        ss.enqueue(new Callback<MedicineManageBean>() {
            @Override
            public void onResponse(Call<MedicineManageBean> call,
                                   Response<MedicineManageBean> response) {
                MedicineManageBean baseRes = response.body();
                if (baseRes != null && baseRes.getCode() == 200) {
                    // The drug question screen opens only for a successful response whose sign is
                    // neither "1" nor "4"; those two values, other codes and network failures all
                    // open MedicineActivity with flag 1.
                    String signId = baseRes.getData().getSign();
                    String id = Utils.getRandomStr();
                    if ("1".equals(signId) || "4".equals(signId)) {
                        //约定书签署
                        Intent intent = new Intent();
                        intent.putExtra("flag", 1);
                        // The context is the application context, not an activity, so starting an
                        // activity needs a new task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setClass(mContext, MedicineActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("mId", id);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setClass(mContext, DrugQuestionActivity.class);
                        mContext.startActivity(intent);
                    }
                } else {
                    //约定书签署
                    Intent intent = new Intent();
                    intent.putExtra("flag", 1);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setClass(mContext, MedicineActivity.class);
                    mContext.startActivity(intent);
                }
            }

            @Override
            public void onFailure(Call<MedicineManageBean> call, Throwable t) {
                Intent intent = new Intent();
                intent.putExtra("flag", 1);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(mContext, MedicineActivity.class);
                mContext.startActivity(intent);
            }
        });
    }

    public void showFollowUpItemJump(String record_id, String xPatientId) {
        NetWorkUtils.toShowNetwork(mContext);

        FupGetConfigReq bean = new FupGetConfigReq();
        int id = 0;
        // A non-numeric or null record_id, such as "abc", becomes 0, and the request is still
        // sent.
        try {
            id = Integer.parseInt(record_id);
        } catch (Exception e) {
            id = 0;
        }
        bean.setId(id);
        RetrofitUtils utils = new RetrofitUtils();
        Call<FupCommitInfoBean> ss = utils.getRequestServer().showFollowUpItem(RetrofitUtils.getRequestBody(bean));
        ss.enqueue(new Callback<FupCommitInfoBean>() {
            @Override
            public void onResponse(Call<FupCommitInfoBean> call, Response<FupCommitInfoBean> response) {
                FupCommitInfoBean baseRes = response.body();
                if (baseRes != null && baseRes.getCode() == 200){
                    // A successful response with no data opens nothing.
                    if (baseRes.getData() != null){

                        FupCommitInfoItemBean fupCommitInfoItemBean = baseRes.getData();
                        //1 量表随访，其他 普通随访
                        if (fupCommitInfoItemBean.getItemType() == 1){
                            //跳转量表

                            ScaleWebActivity.SaveScaleByFup saveScaleByFup = new ScaleWebActivity.SaveScaleByFup();
                            saveScaleByFup.setPageType("saveScaleByFup");
                            ScaleWebActivity.SaveScaleByFup.Data data = new ScaleWebActivity.SaveScaleByFup.Data();
                            data.setComboId(fupCommitInfoItemBean.getComboId());
                            data.setItemCode(fupCommitInfoItemBean.getItemCode());
                            data.setItemId(fupCommitInfoItemBean.getItemId());
                            data.setItemName(fupCommitInfoItemBean.getItemName());
                            data.setRefId(fupCommitInfoItemBean.getRefId());
                            data.setItemType(fupCommitInfoItemBean.getItemType());

                            // When the notification gives no patient id, the stored real patient
                            // id is used instead.
                            String patientid = xPatientId;
                            if (TextUtils.isEmpty(patientid)){
                                patientid = SharedPreferenceUtil.getInstance(mContext).getRealPatientId();
                            }
                            data.setPatientId(patientid);

                            data.setAccountId(SharedPreferenceUtil.getInstance(mContext).getAccountId());
                            data.setDoctorCode(SharedPreferenceUtil.getInstance(mContext).getDoctorId());

                            saveScaleByFup.setData(data);
                            Gson gson = new Gson();
                            // The whole wrapper, with pageType "saveScaleByFup" and its data, is
                            // passed to the web page as return_json along with a relative URL.
                            String dataStr = gson.toJson(saveScaleByFup);

                            //调用随访量表
                            Intent intent = new Intent();
                            intent.putExtra("return_json", dataStr);
                            intent.putExtra("url", "/api/appDictScale/index");
                            intent.setClass(mContext, ScaleWebActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        }else{
                            //跳转随访界面

                            Map<String,Object> strMap = new HashMap<>();
                            Map<String, String> addCstrMapJson = new HashMap<>();
                            addCstrMapJson.put("recordId",record_id);
                            addCstrMapJson.put("patientId",xPatientId);
                            Gson gson = new Gson();
                            String addCstrMapJsonstr = gson.toJson(addCstrMapJson);
                            strMap.put("intoJson",addCstrMapJsonstr);
                            Gson gson2 = new Gson();
                            String initparamsStr  = gson2.toJson(strMap);

                            PatientFupActivity.toActivityNewTask(mContext, PatientFupActivity.FRAGMENT_TAG_FUP_COMMIT, initparamsStr);

                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<FupCommitInfoBean> call, Throwable t) {
                // On failure only a toast is shown, and no screen opens.
                ToastUtil.show("网络请求失败，请稍后重试");
            }
        });
    }

    public void release() {
    }
}
