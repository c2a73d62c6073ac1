/*
 * Holds the create-order reply: the code, message and success envelope plus a data object carrying
 * the new order number that the payment uses next.
 */
package com.telrero.patient.bean;

/**
 * Reply of /api/orderInfo/createOrderNo: data.orderNo is the new order to pay.
 */
public class CreateOrderNoBean {

    private int code;
    private String message;
    private boolean success;
    /**
     * Null on a reply that has no data, so check success or code before reading the order number.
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

        /**
         * Kept as text, so long numbers and leading zeros survive unchanged.
         */
        private String orderNo;

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }
    }
}
