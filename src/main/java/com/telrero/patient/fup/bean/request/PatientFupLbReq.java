package com.telrero.patient.fup.bean.request;

import java.io.Serializable;

/**
 * Asks for the scale answers of one follow-up record.
 */
public class PatientFupLbReq implements Serializable {
    private int recordId;

    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }
}
