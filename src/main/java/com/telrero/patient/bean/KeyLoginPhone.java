/*
 * Holds the one-click login reply: code and message on the wrapper, and a DataBean whose only
 * field is the phone string.
 */
package com.telrero.patient.bean;

/**
 * Reply of /oneKeyLogin: the phone number behind a one-click login token.
 */
public class KeyLoginPhone {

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

        /**
         * Kept as given, with no format check. It and data are both null until set, so check both
         * before use.
         */
        private String phone;

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
