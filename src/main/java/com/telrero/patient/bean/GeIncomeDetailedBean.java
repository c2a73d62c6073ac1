/*
 * Parses the income and expense detail reply: the envelope and a list of payment records, each
 * with an order id, state, doctor name, failure reason, amount and completion date. The boxed
 * Integer and the BigDecimal keep a missing value apart from zero, and BigDecimal avoids the
 * rounding that double would bring to money.
 */
package com.telrero.patient.bean;

import java.math.BigDecimal;
import java.util.List;

/**
 * Reply of /api/orderPay/getPatientReceiptAndDisbursement (income and expense detail list).
 */
public class GeIncomeDetailedBean {

    private int code;
    private String message;
    private boolean success;
    /**
     * Records in reply order; null when no data is sent.
     */
    private List<Data> data;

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

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * One payment record. state and money stay null when the server leaves them out; money keeps the
     * amount exactly as sent (e.g. 12.50).
     */
    public static class Data {

        private String orderId;
        /**
         * Integer rather than int, so unboxing a null state, for example in a switch or a
         * comparison with an int, throws NullPointerException.
         */
        private Integer state;
        private String doctorName;
        private String failReason;
        /**
         * Add amounts with BigDecimal.add; converting to double can turn 0.1 + 0.2 into
         * 0.30000000000000004.
         */
        private BigDecimal money;
        /**
         * The date as text; it must be parsed before any date arithmetic.
         */
        private String completeDate;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public Integer getState() {
            return state;
        }

        public void setState(Integer state) {
            this.state = state;
        }

        public String getDoctorName() {
            return doctorName;
        }

        public void setDoctorName(String doctorName) {
            this.doctorName = doctorName;
        }

        public String getFailReason() {
            return failReason;
        }

        public void setFailReason(String failReason) {
            this.failReason = failReason;
        }

        public BigDecimal getMoney() {
            return money;
        }

        public void setMoney(BigDecimal money) {
            this.money = money;
        }

        public String getCompleteDate() {
            return completeDate;
        }

        public void setCompleteDate(String completeDate) {
            this.completeDate = completeDate;
        }
    }
}
