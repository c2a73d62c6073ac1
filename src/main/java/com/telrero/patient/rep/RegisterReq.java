/*
 * Carries the patient profile fields sent when a profile is saved; AddFamilyActivity gets one from
 * formRequest for a new family member. Every field is a plain value behind an accessor, with no
 * checks. A new object starts with cardType 0, which the cardType comment reads as "other", and
 * doctorId 0.
 */
package com.telrero.patient.rep;

import java.io.Serializable;

/**
 * Saves the patient's profile.
 */
public class RegisterReq implements Serializable {
    private String name;
    private String cardId;
    private String gender;
    private String photoUrl;
    private String birthDate;
    /**
     * The accessors for the h-prefixed fields keep the lowercase h after get and set
     * (gethProvince, sethCity, gethId), so they must be called by these exact names.
     */
    private String hProvince;
    private String hCity;
    /**
     * Here hId is a String, while SaveDiagnosesReq keeps it as an int and UpdateHospitalReq as an
     * Integer under the same name.
     */
    private String hId;
    private String phone;
    private String patientSelfId;
    /** 0 other, 1 ID card, 2 officer card */
    private int cardType;
    /**
     * An int, so an unset doctor is sent as 0 rather than null.
     */
    private int doctorId;
    private String relation;
    private String patientId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String gethProvince() {
        return hProvince;
    }

    public void sethProvince(String hProvince) {
        this.hProvince = hProvince;
    }

    public String gethCity() {
        return hCity;
    }

    public void sethCity(String hCity) {
        this.hCity = hCity;
    }

    public String gethId() {
        return hId;
    }

    public void sethId(String hId) {
        this.hId = hId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPatientSelfId() {
        return patientSelfId;
    }

    public void setPatientSelfId(String patientSelfId) {
        this.patientSelfId = patientSelfId;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public int getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }
}
