/*
 * Request bean whose list holds BindPatient entries, each pairing an id with a patient_id; every
 * field goes through a plain getter and setter that keeps null and empty values as set.
 */
package com.telrero.patient.rep;

import java.io.Serializable;
import java.util.List;

/**
 * Binds the chosen patients found for a phone number to the account. isForce is "1" once the user
 * confirmed a forced bind, else "0".
 */
public class BindPatientRep implements Serializable {
    /**
     * The setter keeps the caller's list reference rather than a copy, so later changes to that
     * list show up here.
     */
    private List<BindPatient> bindList;
    private String phone;
    /**
     * Kept as text, so "1" and "0" are strings; nothing here checks the value.
     */
    private String isForce;

    public List<BindPatient> getBindList() {
        return bindList;
    }

    public void setBindList(List<BindPatient> bindList) {
        this.bindList = bindList;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIsForce() {
        return isForce;
    }

    public void setIsForce(String isForce) {
        this.isForce = isForce;
    }

    public static class BindPatient implements Serializable {
        private String id;
        private String patient_id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPatient_id() {
            return patient_id;
        }

        public void setPatient_id(String patient_id) {
            this.patient_id = patient_id;
        }
    }
}
