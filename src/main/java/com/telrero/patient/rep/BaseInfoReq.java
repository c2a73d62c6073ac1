/*
 * Carries one patient id; the getter and setter pass any value, null included, straight through.
 */
package com.telrero.patient.rep;

import java.io.Serializable;

/**
 * Asks for a patient's base information.
 */
public class BaseInfoReq implements Serializable {
    private String patientId;

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }
}
