/*
 * Bundles a patient's past, family, allergy and inoculation history lists, physical records and
 * lifestyle data with two string identifiers in one serializable bean. The nested types all come
 * from PatientBaseInfoBean.DataBean. Each list is stored and returned by reference without
 * copying, and each list field starts null. Only lifeStyle starts non-null, so a caller can fill
 * in its properties without first creating one.
 */
package com.telrero.patient.rep;

import com.telrero.patient.bean.PatientBaseInfoBean;

import java.io.Serializable;
import java.util.List;

public class PatientBaseInfoRep implements Serializable {
    /**
     * Kept as a String here, whereas PageReq declares a field of the same name as an int.
     */
    private String hId;
    private String patientId;
    private List<PatientBaseInfoBean.DataBean.PastHistory> pastHistory;
    private List<PatientBaseInfoBean.DataBean.FamilyHistory> familyHistory;
    private List<PatientBaseInfoBean.DataBean.AllergicHistory> allergicHistory;
    private List<PatientBaseInfoBean.DataBean.PhysicalRecordList> physicalRecordList;
    private List<PatientBaseInfoBean.DataBean.InoculationHistory> inoculationHistory;
    /**
     * Created at construction, so getLifeStyle returns an object even when nothing was set;
     * setLifeStyle replaces that object outright and also accepts null, after which the getter
     * returns null.
     */
    private PatientBaseInfoBean.DataBean.LifeStyle lifeStyle = new PatientBaseInfoBean.DataBean.LifeStyle();


    public String gethId() {
        return hId;
    }

    public void sethId(String hId) {
        this.hId = hId;
    }

    public List<PatientBaseInfoBean.DataBean.PastHistory> getPastHistory() {
        return pastHistory;
    }

    public void setPastHistory(List<PatientBaseInfoBean.DataBean.PastHistory> pastHistory) {
        this.pastHistory = pastHistory;
    }

    public PatientBaseInfoBean.DataBean.LifeStyle getLifeStyle() {
        return lifeStyle;
    }

    public void setLifeStyle(PatientBaseInfoBean.DataBean.LifeStyle lifeStyle) {
        this.lifeStyle = lifeStyle;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public List<PatientBaseInfoBean.DataBean.FamilyHistory> getFamilyHistory() {
        return familyHistory;
    }

    public void setFamilyHistory(List<PatientBaseInfoBean.DataBean.FamilyHistory> familyHistory) {
        this.familyHistory = familyHistory;
    }

    public List<PatientBaseInfoBean.DataBean.AllergicHistory> getAllergicHistory() {
        return allergicHistory;
    }

    public void setAllergicHistory(List<PatientBaseInfoBean.DataBean.AllergicHistory> allergicHistory) {
        this.allergicHistory = allergicHistory;
    }

    public List<PatientBaseInfoBean.DataBean.InoculationHistory> getInoculationHistory() {
        return inoculationHistory;
    }

    public void setInoculationHistory(List<PatientBaseInfoBean.DataBean.InoculationHistory> inoculationHistory) {
        this.inoculationHistory = inoculationHistory;
    }

    public List<PatientBaseInfoBean.DataBean.PhysicalRecordList> getPhysicalRecordList() {
        return physicalRecordList;
    }

    public void setPhysicalRecordList(List<PatientBaseInfoBean.DataBean.PhysicalRecordList> physicalRecordList) {
        this.physicalRecordList = physicalRecordList;
    }
}
