/*
 * Holds the consult-check reply. The wrapper has only code and message, and its DataBean has the
 * single int status.
 */
package com.telrero.patient.bean;

/**
 * Reply of isExpertConsult: status 1 chat directly, 2 pay first.
 */
public class IsExpertConsultBean {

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
         * Reads 0 until set, which matches neither 1 nor 2, so a caller that branches on status
         * needs a default case.
         */
        private int status;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
