/*
 * Serializable holder of one string, outpRecordId, which the setter stores and the getter returns
 * unchanged, null included.
 */
package com.telrero.patient.web;

import java.io.Serializable;

/**
 * Data handed to the check-results H5 page.
 */
public class GetCheckResultsRequestBean implements Serializable {
    private String outpRecordId;

    public String getOutpRecordId() {
        return outpRecordId;
    }

    public void setOutpRecordId(String outpRecordId) {
        this.outpRecordId = outpRecordId;
    }
}
