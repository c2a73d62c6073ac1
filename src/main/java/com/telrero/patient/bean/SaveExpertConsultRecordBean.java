/*
 * Holds the reply of the expert consult record save call: status code, message, and a data block
 * that carries the result number and its message.
 */
package com.telrero.patient.bean;

/**
 * Reply of saveExpertConsultRecordDetail: result 1 means saved.
 */
public class SaveExpertConsultRecordBean {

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
         * An Integer rather than an int, so a missing result stays null; unboxing it, as in a
         * comparison with the int 1, throws NullPointerException when it is null.
         */
        private Integer result;
        private String resultMessage;

        public Integer getResult() {
            return result;
        }

        public void setResult(Integer result) {
            this.result = result;
        }

        public String getResultMessage() {
            return resultMessage;
        }

        public void setResultMessage(String resultMessage) {
            this.resultMessage = resultMessage;
        }
    }
}
