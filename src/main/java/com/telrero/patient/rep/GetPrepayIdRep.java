/*
 * Pairs a goods identifier with a patient identifier as two plain string properties in a
 * serializable bean; both stay null until their setters run, and nothing checks their content.
 */
package com.telrero.patient.rep;

import java.io.Serializable;

public class GetPrepayIdRep implements Serializable {
    private String goodsId;
    private String patientId;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }
}
