/*
 * Carries one blood pressure and heart rate reading as a serializable request. The shared context
 * (test time, time slot, patient and doctor) is stored once on the outer object. Each measured
 * value is one ItemList entry with its own result, unit and goal and alert flags. A caller fills
 * the outer fields and the list through the setters; the class itself checks and derives nothing.
 */
package com.telrero.patient.rep;

import java.io.Serializable;
import java.util.List;

/**
 * Saves one blood pressure and heart rate measurement; each value is one entry of itemList.
 */
public class MonitoringXYXLReq implements Serializable {
    private String testTime;
    /**
     * An Integer rather than an int, so a request can leave the time slot null instead of sending
     * 0.
     */
    private Integer timeType;
    private String patientId;
    private String doctorCode;
    /**
     * The list reference is stored and returned as given, with no copy, so entries a caller adds
     * after setItemList still appear in the request.
     */
    private List<ItemList> itemList;

    public String getTestTime() {
        return testTime;
    }

    public void setTestTime(String testTime) {
        this.testTime = testTime;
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

    public List<ItemList> getItemList() {
        return itemList;
    }

    public void setItemList(List<ItemList> itemList) {
        this.itemList = itemList;
    }

    /**
     * One measured value (itemCode "01" systolic, "02" diastolic, "1" heart rate).
     */
    public static class ItemList implements Serializable {
        private String result;
        private String itemCode;
        /**
         * Integer flags, as in MonitoringReq, so each value carries its own goal and alert state
         * or leaves them null.
         */
        private Integer isOverGoal;
        private Integer isAlert;
        private String unittype;

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public String getItemCode() {
            return itemCode;
        }

        public void setItemCode(String itemCode) {
            this.itemCode = itemCode;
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

        public String getUnittype() {
            return unittype;
        }

        public void setUnittype(String unittype) {
            this.unittype = unittype;
        }
    }
}
