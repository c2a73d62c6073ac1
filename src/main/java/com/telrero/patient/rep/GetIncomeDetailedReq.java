/*
 * Holds the patient id with a page number and a page size; the setters store any value unchecked.
 */
package com.telrero.patient.rep;

import java.io.Serializable;

/**
 * One page of the patient's payments and refunds.
 */
public class GetIncomeDetailedReq implements Serializable {
    private String patientId;
    /**
     * Both ints read 0 until set; whether pages count from 0 or 1 is left to the caller that fills
     * them.
     */
    private int current;
    private int pageSize;

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
