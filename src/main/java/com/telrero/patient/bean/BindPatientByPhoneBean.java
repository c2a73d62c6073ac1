/*
 * Holds the parsed reply of the bind-by-phone call: the same code, message and success envelope as
 * BaseBean, plus a typed data object whose only field, a string code, tells the caller whether a
 * forced bind is possible.
 */
package com.telrero.patient.bean;

/**
 * Reply of /family/bindPatientByPhone.
 */
public class BindPatientByPhoneBean {

    private int code;
    private String message;
    private boolean success;
    /**
     * Null until set, and left null when the reply carries no data value.
     */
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

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * code is "2" when the patient is already bound elsewhere and the bind can be forced.
     */
    public static class DataBean {

        /**
         * Kept as a String, so a check against "2" must compare text, not a number.
         */
        private String code;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
