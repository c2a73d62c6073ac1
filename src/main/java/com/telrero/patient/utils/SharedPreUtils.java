/*
 * A single shared instance reads and writes one SharedPreferences file, named
 * "agent_online_setting_" followed by what CommonUtil.getPackageName returns. getInstance must
 * first be called with a non-null context; it opens the file and editor into static fields that
 * every later caller reuses. Each setter writes through the shared editor and calls commit, which
 * writes synchronously.
 */
package com.telrero.patient.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreUtils {
    private static Context mContext;
    private static SharedPreferences.Editor saveEditor;
    private static SharedPreferences saveInfo;
    private static SharedPreUtils spUtil = new SharedPreUtils();

    /**
     * Only the first non-null context opens the file, in mode 0 (Context.MODE_PRIVATE). Later
     * calls replace mContext but keep the same preferences. If no non-null context has been given,
     * saveInfo stays null and the instance methods throw NullPointerException.
     */
    public static synchronized SharedPreUtils getInstance(Context context) {
        mContext = context;
        if ((saveInfo == null) && (context != null)) {
            saveInfo = mContext.getSharedPreferences("agent_online_setting_" + CommonUtil.getPackageName(context), 0);
            saveEditor = saveInfo.edit();
        }
        return spUtil;
    }

    public boolean isContainsKey(String key) {
        return saveInfo.contains(key);
    }

    public String getString(String key) {
        return saveInfo.getString(key, "");
    }

    public String getString(String key, String defaultStr) {
        return saveInfo.getString(key, defaultStr);
    }

    /**
     * commit returns true when the removal reached storage.
     */
    public boolean clearItem(String key) {
        saveEditor.remove(key);
        return saveEditor.commit();
    }

    public boolean clearAllItem() {
        saveEditor.clear();
        return saveEditor.commit();
    }

    /**
     * 保存imei
     */
    public void setRecordImei(String value) {
        saveEditor.putString("RECORD_IMEI", value);
        saveEditor.commit();
    }

    public String getRecordImei(){
        return saveInfo.getString("RECORD_IMEI", "");
    }

    /**
     * @Description: 判断是否第一次右滑
     */
    public boolean isFirstSwipeRightDashan() {
        // Read from the "firstLogin" key, which is true until setFirstSwipeRightDashan stores
        // false.
        return saveInfo.getBoolean("firstLogin",true);
    }

    /**
     * @Description: 标志已经右滑过
     */
    public void setFirstSwipeRightDashan() {
        saveEditor.putBoolean("firstLogin",false);
        saveEditor.commit();
    }

    /**
     * 判断是否第一次启动app
     */
    public boolean isFirstUse() {
        return saveInfo.getBoolean("isFirstUse", true);
    }

    /**
     * 标记不是第一次启动app.
     */
    public void setFirstUseToFalse(){
        saveEditor.putBoolean("isFirstUse", false);
        saveEditor.commit();
    }

    /**
     * 保存版本
     */
    public void saveVersion(String version) {
        saveEditor.putString("last_save_version", version);
        saveEditor.commit();
    }

    public String getLastSaveVersion() {
        return saveInfo.getString("last_save_version", "");
    }
}
