/*
 * Holds the patient id, the doctor code, the list of answers and two more fields named one and
 * two; all accessors store and return values unchanged.
 */
package com.telrero.patient.rep;

import java.io.Serializable;
import java.util.List;

/**
 * Saves the answers of a health self-test.
 */
public class HealthReq implements Serializable {
    private String patientId;
    private String doctorCode;
    /** one answer per question, in question order */
    private List<Integer> testList;
    /**
     * one is a primitive int that reads 0 until set, while two is a String that stays null; the
     * answer list is kept by reference as passed to setTestList.
     */
    private int one;
    private String two;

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

    public List<Integer> getTestList() {
        return testList;
    }

    public void setTestList(List<Integer> testList) {
        this.testList = testList;
    }

    public int getOne() {
        return one;
    }

    public void setOne(int one) {
        this.one = one;
    }

    public String getTwo() {
        return two;
    }

    public void setTwo(String two) {
        this.two = two;
    }
}
