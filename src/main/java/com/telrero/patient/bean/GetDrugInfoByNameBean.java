/*
 * Parses the drug-by-name search reply. Its data is a list of the same MedicantInfoListBean items
 * that SelectDrugBean carries, so a search hit and a drug picked from the list can be handled as
 * one type.
 */
package com.telrero.patient.bean;

import java.util.List;

/**
 * Reply of getDrugInfoByName: the drugs matching a name.
 */
public class GetDrugInfoByNameBean {

    private int code;
    private String message;
    private boolean success;
    /**
     * Null when the reply has no data, so check it before looping.
     */
    private List<SelectDrugBean.DataBean.MedicantInfoListBean> data;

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

    public List<SelectDrugBean.DataBean.MedicantInfoListBean> getData() {
        return data;
    }

    public void setData(List<SelectDrugBean.DataBean.MedicantInfoListBean> data) {
        this.data = data;
    }
}
