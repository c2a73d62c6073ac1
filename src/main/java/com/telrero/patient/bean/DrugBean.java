/*
 * Plain mutable record of one drug's details, covering names, codes, manufacturer, dosing, units
 * and storage, with one getter and setter per field and no logic or validation. Unlike most beans
 * in this package it does not implement Serializable, so it cannot be passed as a Serializable
 * extra.
 */
package com.telrero.patient.bean;

public class DrugBean {

    /**
     * isShow is an int rather than a boolean and defaults to 0. Its meaning is left to callers.
     */
    private int isShow;
    private String dosageName;
    private String drugCode;
    private String drugName;
    private String firmName;
    private String frequency;
    /**
     * hId is a primitive int, unlike the Long ids in other beans. A missing value reads 0, and
     * values beyond int range cannot be held.
     */
    private int hId;
    private String medicationWay;
    /**
     * oneDose is a float, so fractional doses such as 0.5 are kept, subject to float rounding.
     */
    private float oneDose;
    private String oneDoseUnit;
    private String packageUnit;
    private String pinyinCode;
    private String specName;
    private String storageCondition;
    /**
     * yymd is stored and returned unchanged, with no parsing here.
     */
    private String yymd;

    public String getYymd() {
        return yymd;
    }

    public void setYymd(String yymd) {
        this.yymd = yymd;
    }

    public String getDosageName() {
        return dosageName;
    }

    public void setDosageName(String dosageName) {
        this.dosageName = dosageName;
    }

    public String getDrugCode() {
        return drugCode;
    }

    public void setDrugCode(String drugCode) {
        this.drugCode = drugCode;
    }

    public String getDrugName() {
        return drugName;
    }

    public void setDrugName(String drugName) {
        this.drugName = drugName;
    }

    public String getFirmName() {
        return firmName;
    }

    public void setFirmName(String firmName) {
        this.firmName = firmName;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    /**
     * The accessor pair is named gethId/sethId, following the field's casing.
     */
    public int gethId() {
        return hId;
    }

    public void sethId(int hId) {
        this.hId = hId;
    }

    public String getMedicationWay() {
        return medicationWay;
    }

    public void setMedicationWay(String medicationWay) {
        this.medicationWay = medicationWay;
    }

    public float getOneDose() {
        return oneDose;
    }

    public void setOneDose(float oneDose) {
        this.oneDose = oneDose;
    }

    public String getOneDoseUnit() {
        return oneDoseUnit;
    }

    public void setOneDoseUnit(String oneDoseUnit) {
        this.oneDoseUnit = oneDoseUnit;
    }

    public String getPackageUnit() {
        return packageUnit;
    }

    public void setPackageUnit(String packageUnit) {
        this.packageUnit = packageUnit;
    }

    public String getPinyinCode() {
        return pinyinCode;
    }

    public void setPinyinCode(String pinyinCode) {
        this.pinyinCode = pinyinCode;
    }

    public String getSpecName() {
        return specName;
    }

    public void setSpecName(String specName) {
        this.specName = specName;
    }

    public String getStorageCondition() {
        return storageCondition;
    }

    public void setStorageCondition(String storageCondition) {
        this.storageCondition = storageCondition;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }
}
