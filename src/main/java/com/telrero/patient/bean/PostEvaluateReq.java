/*
 * Holds one session rating together with the session, patient and doctor ids it refers to. The
 * fields are plain values with no checks: evaluate is an int that reads 0 until set, and the ids
 * stay null until set.
 */
package com.telrero.patient.bean;

import java.io.Serializable;

/**
 * Request of commitEvaluate: the patient's rating of one consult session.
 */
public class PostEvaluateReq implements Serializable {

    private int evaluate;
    private String sessionId;
    private String patientId;
    private String doctorId;

    public int getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(int evaluate) {
        this.evaluate = evaluate;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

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
}
