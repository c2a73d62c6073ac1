/*
 * Serializable paging request: the patient, category, hId, page number and page size, each with a
 * getter and setter and no checks.
 */
package com.telrero.patient.fup.bean.request;

import java.io.Serializable;

/**
 * One page of history records of a patient for one category.
 */
public class FupHistoryHyReq implements Serializable {
    /**
     * Its accessors are named gethId and sethId, following the field name as written.
     */
    private int hId;
    /** page number, from 1 */
    private int current;
    private String patientId;
    private int category;
    /**
     * Left at 0 if never set; nothing here supplies a default page size or bounds the value.
     */
    private int pageSize;

    public int gethId() {
        return hId;
    }

    public void sethId(int hId) {
        this.hId = hId;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
