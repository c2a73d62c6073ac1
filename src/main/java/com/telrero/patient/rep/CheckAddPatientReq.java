package com.telrero.patient.rep;

import java.io.Serializable;

/**
 * Checks the SMS code for a phone number before family members are bound.
 */
public class CheckAddPatientReq implements Serializable {
    private String phone;
    private String code;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
