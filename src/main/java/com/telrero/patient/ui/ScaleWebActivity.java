package com.telrero.patient.ui;

import android.text.TextUtils;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * Web screen for the scale (questionnaire) pages under "/api/appDictScale/index". It takes the same
 * extras as MyWebActivity: "url" (a path on Constans.BaseUrl) and "return_json", one of the nested
 * request beans below serialized with Gson, which the page reads through mtNative.call
 * ("getParameter"). pageType tells the page what to do: "saveScaleByMonitoring" (a new scale from
 * the health assessment tiles), "saveScaleByFup" (a scale item of a follow-up) or
 * "updateScaleByFup" (an existing scale record).
 */
public class ScaleWebActivity extends MyWebActivity {

    @Override
    protected void initData() {
        super.initData();
        // Callers pass no title: the follow-up item name is shown when there is one.
        if (TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            txtTitle.setText(titleOf(h5_json));
        }
    }

    private static String titleOf(String json) {
        try {
            JSONObject data = new JSONObject(json).optJSONObject("data");
            if (data != null && !TextUtils.isEmpty(data.optString("itemName"))) {
                return data.optString("itemName");
            }
        } catch (Exception e) {
            // Not JSON: the default title is used.
        }
        return "量表";
    }

    /**
     * What every scale page reads through getParameter: what to do (pageType) and its data.
     */
    public static class ScalePage<D extends Serializable> implements Serializable {
        private String pageType;
        private D data;

        public String getPageType() {
            return pageType;
        }

        public void setPageType(String pageType) {
            this.pageType = pageType;
        }

        public D getData() {
            return data;
        }

        public void setData(D data) {
            this.data = data;
        }
    }

    /**
     * A new scale started from the health assessment tiles.
     */
    public static class SaveScaleByMonitoring extends ScalePage<SaveScaleByMonitoring.Data> {
        public static class Data implements Serializable {
            private String patientId;
            private String scaleCode;
            private String doctorCode;

            public String getPatientId() {
                return patientId;
            }

            public void setPatientId(String patientId) {
                this.patientId = patientId;
            }

            public String getScaleCode() {
                return scaleCode;
            }

            public void setScaleCode(String scaleCode) {
                this.scaleCode = scaleCode;
            }

            public String getDoctorCode() {
                return doctorCode;
            }

            public void setDoctorCode(String doctorCode) {
                this.doctorCode = doctorCode;
            }
        }
    }

    /**
     * A scale item of a follow-up package, to be filled in and saved against that item.
     */
    public static class SaveScaleByFup extends ScalePage<SaveScaleByFup.Data> {
        public static class Data implements Serializable {
            private int comboId;
            private String itemCode;
            private int itemId;
            private String itemName;
            private int refId;
            private String patientId;
            private int itemType;
            private String accountId;
            private String doctorCode;

            public int getComboId() {
                return comboId;
            }

            public void setComboId(int comboId) {
                this.comboId = comboId;
            }

            public String getItemCode() {
                return itemCode;
            }

            public void setItemCode(String itemCode) {
                this.itemCode = itemCode;
            }

            public int getItemId() {
                return itemId;
            }

            public void setItemId(int itemId) {
                this.itemId = itemId;
            }

            public String getItemName() {
                return itemName;
            }

            public void setItemName(String itemName) {
                this.itemName = itemName;
            }

            public int getRefId() {
                return refId;
            }

            public void setRefId(int refId) {
                this.refId = refId;
            }

            public String getPatientId() {
                return patientId;
            }

            public void setPatientId(String patientId) {
                this.patientId = patientId;
            }

            public int getItemType() {
                return itemType;
            }

            public void setItemType(int itemType) {
                this.itemType = itemType;
            }

            public String getAccountId() {
                return accountId;
            }

            public void setAccountId(String accountId) {
                this.accountId = accountId;
            }

            public String getDoctorCode() {
                return doctorCode;
            }

            public void setDoctorCode(String doctorCode) {
                this.doctorCode = doctorCode;
            }
        }
    }

    /**
     * An existing scale record (opened from a follow-up page's "LbDetail" jump).
     */
    public static class UpdateScaleByFup extends ScalePage<UpdateScaleByFup.Data> {
        public static class Data implements Serializable {
            private String scaleCode;
            private String recordId;

            public String getScaleCode() {
                return scaleCode;
            }

            public void setScaleCode(String scaleCode) {
                this.scaleCode = scaleCode;
            }

            public String getRecordId() {
                return recordId;
            }

            public void setRecordId(String recordId) {
                this.recordId = recordId;
            }
        }
    }
}
