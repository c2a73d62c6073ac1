package com.telrero.patient.rep;

import java.io.Serializable;

/**
 * Marks that the doctor may view the patient's medical record in this consultation.
 */
public class SetViewMedicalConditionReq implements Serializable {
    private String doctorId;
    private String patientId;

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }
}
