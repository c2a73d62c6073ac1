/*
 * Serializable request holder with a getter and setter per field and no logic. It names the
 * patient and doctor, the combo and the item being answered (code, id, type, name, reference id),
 * the follow-up record id, and the answers themselves as a list. The ints default to 0 and the
 * strings and the list to null until set, so a sender has to fill each field it needs before the
 * object is sent.
 */
package com.telrero.patient.fup.bean.request;

import java.io.Serializable;
import java.util.List;

/**
 * Saves the answers of a scale (or calculator) filled in for a follow-up item.
 */
public class FupCommitLbReq implements Serializable {
    private String patientId;
    private String doctorCode;
    /** one answer per question, in question order */
    private List<Integer> testList;
    private int comboId;
    private String itemCode;
    private int itemId;
    private int itemType;
    private String itemName;
    private int refId;
    /** follow-up record id */
    private int id;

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

    public int getComboId() {
        return comboId;
    }

    public void setComboId(int comboId) {
        this.comboId = comboId;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public int getRefId() {
        return refId;
    }

    public void setRefId(int refId) {
        this.refId = refId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
