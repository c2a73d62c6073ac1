package com.telrero.patient.fup.bean.request;

import java.io.Serializable;

/**
 * Marks one kind of message as read (ApiUrl.haveReadFD); type is the message kind.
 */
public class FupDoctorRemoveReq implements Serializable {
    private String patientId;
    private int type;

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
