package com.telrero.patient.rep;

import java.io.Serializable;

/**
 * Asks for the payment parameters of an order for one way of paying.
 */
public class GetPrepaymentInfoRep implements Serializable {
    private String orderNo;
    private int payType;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }
}
