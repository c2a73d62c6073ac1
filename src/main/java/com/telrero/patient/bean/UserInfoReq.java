/*
 * Holds the single doctor id sent with this request, behind a plain getter and setter, and can be
 * serialized.
 */
package com.telrero.patient.bean;

import java.io.Serializable;

/**
 * Request of /doctor/getSelfInfo.
 */
public class UserInfoReq implements Serializable {

    private String doctorId;

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }
}
