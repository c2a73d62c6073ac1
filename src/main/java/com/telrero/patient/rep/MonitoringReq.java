package com.telrero.patient.rep;

import java.io.Serializable;

/**
 * Saves one monitoring value (blood sugar, temperature, PEF, oxygen saturation).
 */
public class MonitoringReq implements Serializable {
    private String testTime;
    private String result;
    /** time slot of the day; null when the item has none */
    private Integer timeType;
    private String patientId;
    private String doctorCode;
    private String unittype;
    /** 1 when the value is beyond the treatment goal */
    private Integer isOverGoal;
    /** 1 when the value is beyond the alert threshold */
    private Integer isAlert;

    public String getTestTime() {
        return testTime;
    }

    public void setTestTime(String testTime) {
        this.testTime = testTime;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public Integer getTimeType() {
        return timeType;
    }

    public void setTimeType(Integer timeType) {
        this.timeType = timeType;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getDoctorCode() {
        return doctorCode;
    }

    public void setDoctorCode(String doctorCode) {
        this.doctorCode = doctorCode;
    }

    public String getUnittype() {
        return unittype;
    }

    public void setUnittype(String unittype) {
        this.unittype = unittype;
    }

    public Integer getIsOverGoal() {
        return isOverGoal;
    }

    public void setIsOverGoal(Integer isOverGoal) {
        this.isOverGoal = isOverGoal;
    }

    public Integer getIsAlert() {
        return isAlert;
    }

    public void setIsAlert(Integer isAlert) {
        this.isAlert = isAlert;
    }
}
