/*
 * Holds the patient id and paging values for one advice-list request. currentPage and size are
 * ints that read 0 when unset, and no check here keeps them positive.
 */
package com.telrero.patient.bean;

import java.io.Serializable;

/**
 * Request of getAdviseList: one page of the patient's advice.
 */
public class PaFollowUpReq implements Serializable {

    private String patientId;
    private int currentPage;
    private int size;

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
