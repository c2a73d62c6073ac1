/*
 * Plain data holder for the order pay-status reply. The outer object carries code, message and
 * success, and its nested DataBean carries only payStatus. Nothing is computed: each setter stores
 * its argument for the matching getter to return.
 */
package com.telrero.patient.bean;

/**
 * Reply of /api/orderInfo/getOrderInfoStatusByOrderNo: the pay status of an order.
 */
public class GetOrderInfoStatusByOrderNoBean {

    private int code;
    private String message;
    private boolean success;
    /**
     * Null until setData runs, so check it before reading payStatus; the int payStatus itself
     * reads 0 until set.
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

        private int payStatus;

        public int getPayStatus() {
            return payStatus;
        }

        public void setPayStatus(int payStatus) {
            this.payStatus = payStatus;
        }
    }
}
