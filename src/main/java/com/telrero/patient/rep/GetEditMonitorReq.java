package com.telrero.patient.rep;

import java.io.Serializable;

/**
 * Asks for the value already stored for one monitoring item, date and time slot.
 */
public class GetEditMonitorReq implements Serializable {
    private String patientId;
    /** time slot of the day; null when the item has none */
    private Integer timeType;
    private String testTime;
    /** monitoring item code */
    private String item;

    /** Same as {@link #setTimeType(Integer)} for a slot held as text; null or blank means no slot. */
    public void setTimeType(String timeType) {
        this.timeType = timeType == null || timeType.trim().isEmpty() ? null : Integer.valueOf(timeType.trim());
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public Integer getTimeType() {
        return timeType;
    }

    public void setTimeType(Integer timeType) {
        this.timeType = timeType;
    }

    public String getTestTime() {
        return testTime;
    }

    public void setTestTime(String testTime) {
        this.testTime = testTime;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }
}
