package com.telrero.patient.bean;

/**
 * Reply of getHospitalByDomain: data is the hospital configuration of the domain, kept as parsed so it
 * can be stored again as JSON.
 */
public class HospitalByDomainBean {

    private int code;
    private String message;
    private boolean success;
    private Object data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
