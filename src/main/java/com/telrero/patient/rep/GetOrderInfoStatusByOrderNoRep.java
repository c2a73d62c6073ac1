package com.telrero.patient.rep;

import java.io.Serializable;

/**
 * Asks for the state of a payment order.
 */
public class GetOrderInfoStatusByOrderNoRep implements Serializable {
    private String orderNo;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
