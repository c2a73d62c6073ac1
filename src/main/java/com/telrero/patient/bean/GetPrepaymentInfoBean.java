/*
 * Plain data holder for the prepayment reply. The outer object holds code, message and success,
 * and the nested DataBean holds only the prepayId string; the accessors only store and return
 * fields.
 */
package com.telrero.patient.bean;

/**
 * Reply of /api/orderInfo/getPrepaymentInfo: the WeChat prepay id of an order.
 */
public class GetPrepaymentInfoBean {

    private int code;
    private String message;
    private boolean success;
    /**
     * Null until setData runs, and prepayId inside it is also null until set, so both need a check
     * before the id is used.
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

    public static class DataBean {

        private String prepayId;

        public String getPrepayId() {
            return prepayId;
        }

        public void setPrepayId(String prepayId) {
            this.prepayId = prepayId;
        }
    }
}
