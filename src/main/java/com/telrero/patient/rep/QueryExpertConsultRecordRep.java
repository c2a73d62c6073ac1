package com.telrero.patient.rep;

import java.io.Serializable;

/**
 * One page of consultation messages between a patient and a doctor, before or after the message id.
 */
public class QueryExpertConsultRecordRep implements Serializable {
    private String patientId;
    private String doctorId;
    private int source;
    /** message id the page starts from, empty for the newest page */
    private String id;
    private int pageSize;
    private int interfaceType;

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

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getInterfaceType() {
        return interfaceType;
    }

    public void setInterfaceType(int interfaceType) {
        this.interfaceType = interfaceType;
    }
}
