package com.telrero.patient.rep;

import java.io.Serializable;

/**
 * Asks whether the patient has an open paid consultation with a doctor.
 */
public class IsExpertConsultRep implements Serializable {
    private String patientId;
    private String doctorId;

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
