/*
 * Stores the logged-in patient's session and app settings in one private SharedPreferences file,
 * read and written through a single shared instance. getInstance must be called with a non-null
 * context before any getter or setter, because it is the only place where the static preferences
 * object and its shared editor are created. Each setter writes one key through that editor, and
 * each getter returns a fixed default when its key is absent, mostly an empty string or false.
 * signOut removes the session keys in one edit and then resets the base URL, while the consent,
 * permission, saved-question and custom-hospital keys stay in place.
 */
package com.telrero.patient.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.telrero.patient.base.BaseApplication;
import com.telrero.patient.constans.Constans;
import com.telrero.patient.manager.UserManager;

public class SharedPreferenceUtil extends SharedPreUtils {
    /**
     * Backing preferences, created once from the first non-null context and used by every later
     * call.
     */
    private static SharedPreferences saveInfo;
    /**
     * One editor reused by all setters, so puts from different setters gather in the same pending
     * edit until the next commit or apply writes them together.
     */
    private static SharedPreferences.Editor saveEditor;
    /**
     * Overwritten with the context of every getInstance call, even when the preferences already
     * exist.
     */
    private static Context mContext;
    /**
     * Eagerly created singleton; getInstance returns this same object whatever context it is
     * given.
     */
    private static SharedPreferenceUtil spUtil = new SharedPreferenceUtil();

    /**
     * The file is named from the package name of the first non-null context, and a later context
     * replaces only mContext, not the file in use. Synchronized so two first calls cannot both
     * create the preferences and editor.
     */
    public synchronized static SharedPreferenceUtil getInstance(Context context) {
        mContext = context;
        if (saveInfo == null && context != null) {
            saveInfo = context.getSharedPreferences(CommonUtil.getPackageName(mContext), Context.MODE_PRIVATE);
            saveEditor = saveInfo.edit();
        }
        return spUtil;
    }

    /**
     * 保存是否登入
     *
     * @param isLogin boolean 是否登入
     */
    public void setIsLogin(boolean isLogin) {
        saveEditor.putBoolean("isLogin", isLogin);
        saveEditor.commit();
        saveEditor.apply();
    }

    /**
     * @return boolean 返回是否登入
     */
    public boolean getIsLogin() {
        boolean isLogin = saveInfo.getBoolean("isLogin", false);
        return isLogin;
    }

    /**
     * 第一次跳转
     *
     * @param isFirstGuide boolean 返回是否已经出发过引导页面
     */
    public void setIsFirstGuide(boolean isFirstGuide) {
        saveEditor.putBoolean("isFirstGuide", isFirstGuide);
        saveEditor.commit();
        saveEditor.apply();
    }

    /**
     * @return boolean 返回是否已经出发过引导页面
     */
    public boolean getIsFirstGuide() {
        // Defaults to true, so a fresh install reports that the guide has not run yet, unlike the
        // other boolean flags here, which default to false.
        boolean isFirstGuide = saveInfo.getBoolean("isFirstGuide", true);
        return isFirstGuide;
    }

    /**
     * 保存用户登录用户信息
     *
     * @param UserId
     */
    public void setUserId(String UserId) {
        saveEditor.putString("userId", UserId);
        saveEditor.commit();
        saveEditor.apply();
    }

    /**
     * 返回当前登录人
     *
     * @return
     */
    public String getUserId() {
        String userId = saveInfo.getString("userId", "");
        return userId;
    }

    /**
     * 保存Token
     *
     * @param Token
     */
    public void setToken(String Token) {
        saveEditor.putString("token", Token);
        saveEditor.commit();
        saveEditor.apply();
    }

    /**
     * 返回Token值
     *
     * @return
     */
    public String getToken() {
        String userId = saveInfo.getString("token", "");
        return userId;
    }

    public String getHid() {
        String userId = saveInfo.getString("hId", "");
        return userId;
    }

    /**
     * 保存Hid值
     *
     * @param hid
     */
    public void setHid(String hid) {
        saveEditor.putString("hId", hid);
        saveEditor.commit();
        saveEditor.apply();
    }


    /**
     * 保存Question答完题未提交
     *
     * @param HospitalId
     */
    public void setSaveQuestion(String data, String HospitalId) {
        // Keys are per hospital: HospitalId 12 gives the key saveQuestion_12, and a null id gives
        // saveQuestion_null through string concatenation. signOut does not remove these keys.
        String Question = "saveQuestion_" + HospitalId;
        saveEditor.putString(Question, data);
        saveEditor.commit();
        saveEditor.apply();
    }

    /**
     * 返回Question值
     *
     * @return
     */
    public String getSaveQuestion(String HospitalId) {
        String Question = "saveQuestion_" + HospitalId;
        String userId = saveInfo.getString(Question, "");
        return userId;
    }

    public String getHName() {
        String userId = saveInfo.getString("hName", "");
        return userId;
    }

    /**
     * 保存hName值
     *
     * @param hName
     */
    public void setHName(String hName) {
        saveEditor.putString("hName", hName);
        saveEditor.commit();
        saveEditor.apply();
    }

    /**
     * 返回password值
     *
     */
    public String getPassword() {
        String userId = saveInfo.getString("password", "");
        return userId;
    }

    public void setPassword(String password) {
        // Empty or null passwords are stored as the literal text null, so getPassword then returns
        // that four-letter text rather than the empty default.
        if (TextUtils.isEmpty(password)) password = "null";
        saveEditor.putString("password", password);
        saveEditor.commit();
        saveEditor.apply();
    }

    public String getPatientSelfId() {
        String userId = saveInfo.getString("patientSelfId", "");
        return userId;
    }

    /**
     * 保存PatientSelfId值
     *
     * @param Id
     */
    public void setPatientSelfId(String Id) {
        saveEditor.putString("patientSelfId", Id);
        saveEditor.commit();
        saveEditor.apply();
    }

    public String getUserName() {
        String userId = saveInfo.getString("username", "");
        return userId;
    }

    /**
     * 保存UserName值
     *
     * @param Id
     */
    public void setUserName(String Id) {
        // Null becomes an empty string, so the key is written with an empty value instead of null.
        if (TextUtils.isEmpty(Id)) Id = "";
        saveEditor.putString("username", Id);
        saveEditor.commit();
        saveEditor.apply();
    }

    public String getDoctorId() {
        String userId = saveInfo.getString("doctorId", "");
        return userId;
    }

    /**
     * 保存DoctorId值
     *
     * @param Id
     */
    public void setDoctorId(String Id) {
        saveEditor.putString("doctorId", Id);
        saveEditor.commit();
        saveEditor.apply();
    }

    public String getOutpRecordId() {
        String userId = saveInfo.getString("outpRecordId", "");
        return userId;
    }

    /**
     * 保存OutpRecordId值
     *
     * @param Id
     */
    public void setOutpRecordId(String Id) {
        saveEditor.putString("outpRecordId", Id);
        saveEditor.commit();
        saveEditor.apply();
    }

    public String getFollowUpId() {
        String userId = saveInfo.getString("followUpId", "");
        return userId;
    }

    /**
     * 保存FollowUpId值
     *
     * @param Id
     */
    public void setFollowUpId(String Id) {
        saveEditor.putString("followUpId", Id);
        saveEditor.commit();
        saveEditor.apply();
    }

    public String getSex() {
        String userId = saveInfo.getString("sex", "");
        return userId;
    }

    /**
     * 保存Sex值
     *
     * @param id
     */
    public void setSex(String id) {
        saveEditor.putString("sex", id);
        saveEditor.commit();
        saveEditor.apply();
    }

    public String getAge() {
        String userId = saveInfo.getString("age", "");
        return userId;
    }

    /**
     * 保存Age值
     *
     * @param id
     */
    public void setAge(String id) {
        saveEditor.putString("age", id);
        saveEditor.commit();
        saveEditor.apply();
    }

    public String getImgUrl() {
        String userId = saveInfo.getString("url", "");
        return userId;
    }

    /**
     * 保存ImgUrl值
     *
     * @param id
     */
    public void setImgUrl(String id) {
        saveEditor.putString("url", id);
        saveEditor.commit();
        saveEditor.apply();
    }
    public String getMImgUrl() {
        String userId = saveInfo.getString("urlM", "");
        return userId;
    }

    /**
     * 保存MImgUrl值
     *
     * @param id
     */
    public void setMImgUrl(String id) {
        // This setter persists through apply only, which updates the in-memory values at once and
        // writes the file in the background.
        saveEditor.putString("urlM", id);
        saveEditor.apply();
    }

    public int getCanChat() {
        // Zero when the key was never set or after signOut removed it.
        int userId = saveInfo.getInt("canChat", 0);
        return userId;
    }

    /**
     * 保存CanChat值
     *
     * @param id
     */
    public void setCanChat(int id) {
        saveEditor.putInt("canChat", id);
        saveEditor.apply();
    }

    /**
     * 退出 清空数据
     */
    public void signOut() {
        // Logout on UserManager runs before any key is removed.
        UserManager.Logout();
        saveEditor.remove("isLogin");
        saveEditor.remove("isFirstGuide");
        saveEditor.remove("userId");
        saveEditor.remove("token");
        saveEditor.remove("hId");
        saveEditor.remove("hName");
        saveEditor.remove("password");
        saveEditor.remove("username");
        saveEditor.remove("patientSelfId");
        saveEditor.remove("doctorId");
        saveEditor.remove("outpRecordId");
        saveEditor.remove("followUpId");
        saveEditor.remove("sex");
        saveEditor.remove("age");
        saveEditor.remove("url");
        saveEditor.remove("userType");
        saveEditor.remove("sfzid");
        saveEditor.remove("qy");
        saveEditor.remove("ysName");
        saveEditor.remove("nick");
        saveEditor.remove("urlM");
        saveEditor.remove("accountId");
        saveEditor.remove("domain");
        saveEditor.remove("phone");
        saveEditor.remove("cardId");
        saveEditor.remove("doctorChatId");
        saveEditor.remove("canChat");
        saveEditor.remove("isRemind");
        // Every removal above lands in this one edit, so the session keys are cleared together.
        saveEditor.commit();
        saveEditor.apply();
        // Runs after the domain key has been removed, so getDomain falls back to
        // Constans.defaultBaseUrl from here on.
        Constans.initBaseUrl(BaseApplication.getAppContext());
    }

    /**
     * 获取UserType值
     */
    public boolean getUserType() {
        // Defaults to false, which makes getRealPatientId choose patientSelfId when nothing was
        // saved.
        return saveInfo.getBoolean("userType", false);
    }

    /**
     * 保存UserType值
     *
     * @param id
     */
    public void setUserType(boolean id) {
        saveEditor.putBoolean("userType", id);
        saveEditor.commit();
        saveEditor.apply();
    }

    /**
     * 获取SfzId值
     */
    public String getSfzId() {
        return saveInfo.getString("sfzid", "");
    }

    /**
     * 保存SfzId值
     *
     * @param id
     */
    public void setSfzId(String id) {
        saveEditor.putString("sfzid", id);
        saveEditor.commit();
        saveEditor.apply();
    }

    /**
     * 获取AccountId值
     */
    public String getAccountId() {
        return saveInfo.getString("accountId", "");
    }

    /**
     * 保存AccountId值
     *
     * @param id
     */
    public void setAccountId(String id) {
        saveEditor.putString("accountId", id);
        saveEditor.commit();
        saveEditor.apply();
    }

    /**
     * 获取全院签约icon。
     */
    public String getQyIcon() {
        return saveInfo.getString("qy", "");
    }

    /**
     * 保存全院签约icon。
     *
     * @param qyIcon
     */
    public void setQyIcon(String qyIcon) {
        saveEditor.putString("qy", qyIcon);
        saveEditor.commit();
        saveEditor.apply();
    }

    /**
     * 获取全院签约置顶医院名称。
     */
    public String getQyYsName() {
        return saveInfo.getString("ysName", "");
    }

    /**
     * 保存全院签约置顶医院名称。
     *
     * @param qyName
     */
    public void setQyYsName(String qyName) {
        saveEditor.putString("ysName", qyName);
        saveEditor.commit();
        saveEditor.apply();
    }

    /**
     * 获取昵称名称。
     */
    public String getNickName() {
        return saveInfo.getString("nick", "");
    }

    /**
     * 保存昵称名称。
     *
     * @param nickName
     */
    public void setNickName(String nickName) {
        saveEditor.putString("nick", nickName);
        saveEditor.commit();
        saveEditor.apply();
    }

    /**
     * 返回和主治医生聊天的id
     */
    public String getDoctorChatId() {
        return saveInfo.getString("doctorChatId", "");
    }

    /**
     * 保存和主治医生聊天的id
     */
    public void setDoctorChatId(String doctorChatId) {
        saveEditor.putString("doctorChatId", doctorChatId);
        saveEditor.commit();
        saveEditor.apply();
    }

    /**
     * 版权声明--------用户已点击的同意
     */
    public void setIsAgree(boolean isAgree) {
        // isAgree is not among the keys that signOut removes, so consent carries over between
        // logins.
        saveEditor.putBoolean("isAgree", isAgree);
        saveEditor.commit();
        saveEditor.apply();
    }

    /**
     * 版权声明--------用户是否已点击的同意
     */
    public boolean getIsAgree() {
        return saveInfo.getBoolean("isAgree", false);
    }

    /**
     * 用户是否已拒绝READ_PHONE_STATE权限
     */
    public void setIsRefuseREAD_PHONE_STATE(boolean isRefuse) {
        saveEditor.putBoolean("isRefuseREAD_PHONE_STATE", isRefuse);
        saveEditor.commit();
        saveEditor.apply();
    }

    public boolean getIsRefuseREAD_PHONE_STATE() {
        return saveInfo.getBoolean("isRefuseREAD_PHONE_STATE", false);
    }

    /**
     * 用户是否已拒绝WRITE_EXTERNAL_STORAGE权限
     */
    public void setIsRefuseWRITE_EXTERNAL_STORAGE(boolean isRefuse) {
        saveEditor.putBoolean("isRefuseWRITE_EXTERNAL_STORAGE", isRefuse);
        saveEditor.commit();
        saveEditor.apply();
    }

    public boolean getIsRefuseWRITE_EXTERNAL_STORAGE() {
        return saveInfo.getBoolean("isRefuseWRITE_EXTERNAL_STORAGE", false);
    }

    public String getDomain() {
        // Falls back to Constans.defaultBaseUrl when no domain was saved or after signOut removed
        // it.
        return saveInfo.getString("domain", Constans.defaultBaseUrl);
    }

    public boolean setDomain(String domain) {
        // Returns true only when the domain is non-empty and differs from the current
        // Constans.BaseUrl. For example, with BaseUrl a and domain b, BaseUrl becomes b, b is
        // saved and true is returned, while passing a again writes nothing and returns false.
        if (!TextUtils.isEmpty(domain)) {
            if (!domain.equals(Constans.BaseUrl)) {
                // The global base URL is switched before saving, so callers see the new value
                // before the write reaches disk.
                Constans.BaseUrl = domain;
                saveEditor.putString("domain", Constans.BaseUrl);
                saveEditor.commit();
                saveEditor.apply();
                return true;
            }
        }
        return false;
    }

    public void saveCustomHospital(String hospitalId) {
        // Empty or null ids are ignored and any earlier hospital stays; this key also survives
        // signOut.
        if (!TextUtils.isEmpty(hospitalId)) {
            saveEditor.putString("custom_hospital", hospitalId);
            saveEditor.commit();
            saveEditor.apply();
        }
    }

    public String getCustomHospital() {
        return saveInfo.getString("custom_hospital", "");
    }

    public String getRealPatientId() {

        // With userType true the sfzid value serves as the patient id, otherwise patientSelfId
        // does; both default to an empty string.
        return getUserType() ? getSfzId() : getPatientSelfId();
    }

    /**
     * @param isRemind 用户是否需要提醒
     */
    public void setIsRemind(boolean isRemind) {
        saveEditor.putBoolean("isRemind", isRemind);
        saveEditor.commit();
        saveEditor.apply();
    }

    /**
     * 用户是否需要提醒
     */
    public boolean getIsRemind() {
        return saveInfo.getBoolean("isRemind", false);
    }

    public void setPhone(String phone){
        saveEditor.putString("phone", phone);
        saveEditor.commit();
        saveEditor.apply();
    }

    public String getPhone(){
        return saveInfo.getString("phone", "");
    }

    public void setCardId(String cardId){
        saveEditor.putString("cardId", cardId);
        saveEditor.commit();
        saveEditor.apply();
    }
    public String getCardId(){
        return saveInfo.getString("cardId", "");
    }

}
