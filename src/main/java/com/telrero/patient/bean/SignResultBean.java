/*
 * Holds the reply of the pharmacist sign, cancel and terminate calls: status code, message and a
 * data block with one text message.
 */
package com.telrero.patient.bean;

/**
 * Reply of the sign / cancel / terminate pharmacist calls.
 */
public class SignResultBean {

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
         * msg sits in the data block and is separate from the outer message; either may be null
         * until set.
         */
        private String msg;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
