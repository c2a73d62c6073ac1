/*
 * Keeps the server public key and runs the account-related network calls of the patient app. The
 * single instance loads the key from preferences as JSON, falling back to a built-in version-0
 * key, and setServerPublicKeyData keeps memory and preferences in step. getUserInfoData fetches
 * the current patient profile, copies its fields into SharedPreferenceUtil and posts BaseEvent
 * codes on the EventBus. The static helpers report chat records, chat login and logout, and the
 * hospital for the custom domain. Several calls choose the acting patient id from the stored user
 * type: getSfzId when it is true, getPatientSelfId otherwise.
 */
package com.telrero.patient.manager;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.telrero.patient.base.BaseApplication;
import com.telrero.patient.bean.BaseBean;
import com.telrero.patient.bean.BaseEvent;
import com.telrero.patient.bean.HXSingleSign;
import com.telrero.patient.bean.HospitalByDomainBean;
import com.telrero.patient.bean.RsaPublicKeyrBean;
import com.telrero.patient.bean.User;
import com.telrero.patient.constans.Constans;
import com.telrero.patient.net.RetrofitUtils;
import com.telrero.patient.push.bean.SendChatMsgBean;
import com.telrero.patient.rep.HXLoginSucessReq;
import com.telrero.patient.rep.PageReq;
import com.telrero.patient.rep.SaveChatRecordReq;
import com.telrero.patient.utils.DateTimeUtility;
import com.telrero.patient.utils.NullUtils;
import com.telrero.patient.utils.PreferencesUtils;
import com.telrero.patient.utils.SharedPreferenceUtil;
import com.telrero.patient.utils.SystemUtil;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserManager {

    private static UserManager instance;
    private Context mContext;
    /**
     * In-memory copy of the key record stored under the preferences key rsa_key; it is non-null
     * once the constructor finishes.
     */
    private RsaPublicKeyrBean rsaPublicKeyrBean;

    private UserManager() {
        this.mContext = BaseApplication.getAppContext();
        if (rsaPublicKeyrBean == null) {
            // A cached record from an earlier setServerPublicKeyData call takes precedence over
            // the built-in default.
            String rsa_string = PreferencesUtils.getInstance().getString("rsa_key", "");
            if (!TextUtils.isEmpty(rsa_string)) {
                rsaPublicKeyrBean = new Gson().fromJson(rsa_string, RsaPublicKeyrBean.class);
            }
        }
        if (rsaPublicKeyrBean == null) {
            // If there is no cached record, or the JSON parses to null, the default is built here.
            // setServerPublicKeyData also writes it back to preferences, so later launches load it
            // from there.
            rsaPublicKeyrBean = new RsaPublicKeyrBean();
            // 默认服务器公钥
            setServerPublicKeyData(0, "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCHsPP8dwz0+O1a6grBnUNnAdaGut6hUN030O32ZHKXSNEOpyYuS8QS7xeYAHC2xaj74KZXh+Ovf3SXIjaJnybOxQ0jnE015d3QvJ1U8hvdbZUACLsbpva4gNCZuHYI5sCcDWZaa6OiIP9djcpAhk4GdHFvMhE3NAPhmpELrVhFwQIDAQAB");
        }
    }

    /**
     * 创建本类对象方法(单例模式)
     */
    public static UserManager getIntance() {
        // Double-checked creation under the class lock, so concurrent first calls still produce a
        // single instance.
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    /**
     * 登录成功后获取默认就诊人信息
     */
    public void getUserInfoData() {
        // Passes -1 as the update marker, which comes back unchanged in the 1073 or 1074 event.
        getUserInfoData(-1);
    }

    public void getUserInfoData(int update) {
        PageReq pageReq = new PageReq();
        // When the stored user type is true, the request targets the stored sfzId; otherwise it
        // targets the user's own id. patientselfId is always the user's own id.
        if (SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).getUserType()) {
            pageReq.setPatientId(SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).getSfzId());
        } else {
            pageReq.setPatientId(SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).getPatientSelfId());
        }
        pageReq.setPatientselfId(SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).getPatientSelfId());
        (new RetrofitUtils()).getRequestServer().getSelfInfo(RetrofitUtils.getRequestBody(pageReq)).enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                // A null body, such as from an unsuccessful HTTP reply, skips all saving but still
                // reaches the 1073 event below.
                User user = response.body();
                if (user != null) {
                    if (user.getCode() == 200) {
                        // Gender "1" stores 男 and any other value stores 女; the photo URL is saved
                        // under two separate keys.
                        SharedPreferenceUtil instance = SharedPreferenceUtil.getInstance(mContext);
                        //保存信息
                        if (user.getData().getGender().equals("1")) {
                            instance.setSex("男");
                        } else {
                            instance.setSex("女");
                        }
                        instance.setMImgUrl(user.getData().getPhotoUrl());
                        instance.setHid(user.getData().getHId() + "");
                        instance.setDoctorId(user.getData().getDoctorId());
                        instance.setNickName(user.getData().getName());
                        instance.setDoctorChatId(user.getData().getDoctorChatId());
                        instance.setHName(user.getData().getHName());
                        instance.setImgUrl(user.getData().getPhotoUrl());
                        instance.setPhone(user.getData().getPhone());
                        instance.setCardId(user.getData().getCardId());
                        // The user type is derived by comparing the returned patient with the
                        // stored self id. A match sets it to false and points sfzId at the self
                        // id. A mismatch sets it to true and stores the returned patient id as
                        // sfzId, which later requests then use.
                        if (user.getData().getPatientId().equals(instance.getPatientSelfId())) {
                            //说明是本人
                            instance.setUserType(false);
                            instance.setSfzId(SharedPreferenceUtil.getInstance(mContext).getPatientSelfId());
                        } else {
                            //说明是代办
                            instance.setUserType(true);
                            instance.setSfzId(user.getData().getPatientId());
                        }

                        // The chat account and password are overwritten only with non-empty
                        // values, so a reply without them keeps the stored credentials.
                        if (!TextUtils.isEmpty(user.getData().getHx_account())) {
                            instance.setUserName(user.getData().getHx_account());
                        }
                        if (!TextUtils.isEmpty(user.getData().getHx_password())) {
                            instance.setPassword(user.getData().getHx_password());
                        }
                        // The signed doctor's name and icon are stored only when a doctor name is
                        // present; otherwise the previous values remain.
                        if (!NullUtils.isEmptyString(user.getData().getDoctorName())) {
                            instance.setQyYsName(user.getData().getDoctorName());
                            SharedPreferenceUtil.getInstance(mContext).setQyIcon(user.getData().getDoctorPhotoUrl());
                        }
                        instance.setAge(user.getData().getAge() + "");
                        instance.setCanChat(user.getData().getCanChat());
                        // setDomain returns a boolean, and event 1075 is posted only when it
                        // returns true. It is posted before event 1069, which follows every 200
                        // reply.
                        if (instance.setDomain(user.getData().getDomain())) {
                            BaseEvent baseEvent = new BaseEvent<>(1075, user.getData());
                            EventBus.getDefault().post(baseEvent);
                        }
                        BaseEvent baseEvent = new BaseEvent<>(1069, user.getData());
                        EventBus.getDefault().post(baseEvent);

                    } else if (user.getCode() == 500) {
                        // Code 500 posts an HXSingleSign event and saves nothing.
                        HXSingleSign hxgetData = new HXSingleSign();
                        EventBus.getDefault().post(hxgetData);
                    }
                }
                // Posted after every completed response, whatever its body or code, carrying the
                // caller's update value; a network failure posts 1074 instead.
                BaseEvent baseEvent = new BaseEvent<>(1073, update);
                EventBus.getDefault().post(baseEvent);
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                BaseEvent baseEvent = new BaseEvent<>(1074, update);
                EventBus.getDefault().post(baseEvent);
            }
        });
    }


    /**
     * Updates the shared record and writes it as JSON under rsa_key, so the next construction of
     * the manager reloads this version and key.
     */
    public void setServerPublicKeyData(int version, String key) {
        rsaPublicKeyrBean.setVersion(version);
        rsaPublicKeyrBean.setKey(key);
        Gson gson = new Gson();
        String s = gson.toJson(rsaPublicKeyrBean);
        PreferencesUtils.getInstance().putString("rsa_key", s);
    }

    /**
     * Reads the in-memory record, so it reflects the latest setServerPublicKeyData call without
     * touching preferences.
     */
    public String getServerPublicKey() {
        return rsaPublicKeyrBean.getKey();
    }

    public int getServerPublicVersion() {
        return rsaPublicKeyrBean.getVersion();
    }


    /**
     * @param toOpeneId 接收方openid
     * @param mMessage  接收消息
     * @param msgType   消息类型
     * @param curTime   发送时间
     *                  保存聊天消息
     */
    public static void SaveChatRecord(String toOpeneId, String mMessage, int msgType, long curTime) {
        // The sender is the acting patient, chosen from the stored user type in the same way as
        // getUserInfoData.
        String sendUserCode;
        if (SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).getUserType()) {
            sendUserCode = SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).getSfzId();
        } else {
            sendUserCode = SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).getPatientSelfId();
        }
        String receiveUserCode = toOpeneId;
        // curTime is formatted with DateTimeUtility format 0 and sent as the record's creation
        // time.
        String time = DateTimeUtility.formatDateTime(curTime, 0);

        SaveChatRecordReq req = new SaveChatRecordReq();
        req.setContent(mMessage);
        req.setContentType(msgType);
        req.setCreateTime(time);
        // The message type is fixed at 1 for every record sent from here.
        req.setMesType(1);
        req.setReceiveUserCode(receiveUserCode);
        req.setSendUserCode(sendUserCode);

        (new RetrofitUtils()).getRequestServer().saveChatRecord(RetrofitUtils.getRequestBody(req)).enqueue(new Callback<SendChatMsgBean>() {
            @Override
            public void onResponse(Call<SendChatMsgBean> call, Response<SendChatMsgBean> response) {
            }

            @Override
            public void onFailure(Call<SendChatMsgBean> call, Throwable t) {
            }
        });

    }

    /**
     * 登录成功向服务器发送信息
     */
    public static void HxLoginSucess() {
        // Reports the chat login using the device id, the stored chat account and the acting
        // patient id; the user type sent is always 1.
        String equipment_code = SystemUtil.getHxDeviceId();
        String account = SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).getUserName();
        String userId = null;

        if (SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).getUserType()) {
            userId = SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).getSfzId();
        } else {
            userId = SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).getPatientSelfId();
        }

        HXLoginSucessReq req = new HXLoginSucessReq();
        req.setChatId(account);
        req.setEquipmentCode(equipment_code);
        req.setUserId(userId);
        req.setUserType(1);
        (new RetrofitUtils()).getRequestServer().hxLoginSucess(RetrofitUtils.getRequestBody(req)).enqueue(new Callback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {

            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {

            }
        });
    }

    /**
     * 向服务器发送退出登录信息
     */
    public static void Logout() {
        // Builds the same request as HxLoginSucess but sends it to the logout endpoint, again
        // ignoring the result.
        String equipment_code = SystemUtil.getHxDeviceId();
        String account = SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).getUserName();
        String userId = null;

        if (SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).getUserType()) {
            userId = SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).getSfzId();
        } else {
            userId = SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).getPatientSelfId();
        }

        HXLoginSucessReq req = new HXLoginSucessReq();
        req.setChatId(account);
        req.setEquipmentCode(equipment_code);
        req.setUserId(userId);
        req.setUserType(1);
        (new RetrofitUtils()).getRequestServer().logout(RetrofitUtils.getRequestBody(req)).enqueue(new Callback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {

            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {

            }
        });
    }

    /**
     * 根据域名获取医院名
     */
    public static void getHospitalByDomain() {
        // Does nothing when no custom hospital code is configured.
        if (TextUtils.isEmpty(Constans.CUSTOM_HOSPATIL_CODE)) {
            return;
        }
        PageReq pageReq = new PageReq();
        // Uses the default-URL Retrofit service instead of getRequestServer, and sends an empty
        // PageReq body.
        new RetrofitUtils().getRetrofitDefaultUrl().getHospitalByDomain(RetrofitUtils.getRequestBody(pageReq)).enqueue(new Callback<HospitalByDomainBean>() {
            @Override
            public void onResponse(Call<HospitalByDomainBean> call, Response<HospitalByDomainBean> response) {
                HospitalByDomainBean body = response.body();
                // Only a 200 reply with data replaces the saved custom hospital JSON; any other
                // reply or a failure keeps the previous value.
                if (body != null && body.getCode() == 200) {
                    if (body.getData() != null) {
                        String hospital = new Gson().toJson(body.getData());
                        SharedPreferenceUtil.getInstance(BaseApplication.getAppContext()).saveCustomHospital(hospital);
                    }
                }
            }

            @Override
            public void onFailure(Call<HospitalByDomainBean> call, Throwable t) {

            }
        });
    }


    /**
     * 判断是否需要绑定
     */
    public boolean isNeedRegister() {
        // Binding is needed exactly when no card id is stored; getUserInfoData sets the card id
        // from each 200 reply.
        if (TextUtils.isEmpty(SharedPreferenceUtil.getInstance(mContext).getCardId())) {
            return true;
        }
        return false;
    }

    //===================================================================================
    // UserManager 公有方法
    //===================================================================================

    public void release() {

    }

    public static void instanceDestory() {
    }
}
