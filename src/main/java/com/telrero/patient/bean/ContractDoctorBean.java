/*
 * Parses the signed-pharmacist reply into the usual envelope, with a data object that reuses
 * MineSigningBean.DataBean, so both replies share one type.
 */
package com.telrero.patient.bean;

/**
 * Reply of getContractDoctor: data is the signed pharmacist, or null when none is signed.
 */
public class ContractDoctorBean {

    private int code;
    private String message;
    private boolean success;
    /**
     * Any change to the fields of MineSigningBean.DataBean also changes what this reply reads.
     */
    private MineSigningBean.DataBean data;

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

    public MineSigningBean.DataBean getData() {
        return data;
    }

    public void setData(MineSigningBean.DataBean data) {
        this.data = data;
    }
}
