/*
 * Wraps a reply with an int code, a message and one data object carrying two strings, sign and
 * followUpId. Both are plain fields with no parsing, so a caller reading sign compares strings and
 * must allow for null.
 */
package com.telrero.patient.bean;

/**
 * Reply of usageMedicineManage: the agreement state ("sign") and the follow-up id.
 */
public class MedicineManageBean {

    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String sign;
        /**
         * A string id, like the followUpId fields in the record beans, not an int.
         */
        private String followUpId;

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getFollowUpId() {
            return followUpId;
        }

        public void setFollowUpId(String followUpId) {
            this.followUpId = followUpId;
        }
    }
}
