/*
 * Carries the patient, the doctor, an int type and an account id for one order request; each field
 * has a plain getter and setter with no checks.
 */
package com.telrero.patient.rep;

import java.io.Serializable;

/**
 * Creates a payment order for a consultation with a doctor.
 */
public class CreateOrderNoRep implements Serializable {
    private String patientId;
    private String doctorId;
    /**
     * Primitive int, so it reads 0 until set; no range is enforced here.
     */
    private int type;
    private String accountId;

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }
}
