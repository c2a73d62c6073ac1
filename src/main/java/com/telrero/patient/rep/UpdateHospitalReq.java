/*
 * Carries a patient id and the new hospital id for a hospital change. hId is an Integer, so it may
 * be left null, and its accessors are named gethId and sethId.
 */
package com.telrero.patient.rep;

import java.io.Serializable;

/**
 * Moves the patient to another hospital.
 */
public class UpdateHospitalReq implements Serializable {
    private String patientId;
    private Integer hId;

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public Integer gethId() {
        return hId;
    }

    public void sethId(Integer hId) {
        this.hId = hId;
    }
}
