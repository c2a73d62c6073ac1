/*
 * Holds the hospital list reply. Unlike most replies here, data is itself a list of DataBean
 * entries, each pairing an int hId with an hName.
 */
package com.telrero.patient.bean;

import java.util.List;

/**
 * Reply of getHospitalList.
 */
public class HospitalList {

    private int code;
    private String message;
    private boolean success;
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * The field names have a lowercase h followed by a capital. Under JavaBeans naming, getHId
         * and setHId yield the property HId, not hId, while anything that goes by field names sees
         * hId.
         */
        private int hId;
        private String hName;

        public int getHId() {
            return hId;
        }

        public void setHId(int hId) {
            this.hId = hId;
        }

        public String getHName() {
            return hName;
        }

        public void setHName(String hName) {
            this.hName = hName;
        }
    }
}
