package com.telrero.patient.fup.bean.request;

import java.io.Serializable;

/**
 * Asks for the treatment goals of a patient for the given item codes (comma separated).
 */
public class GetTreatGoalReq implements Serializable {
    private String patientId;
    private int caseType;
    private String code;

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public int getCaseType() {
        return caseType;
    }

    public void setCaseType(int caseType) {
        this.caseType = caseType;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
