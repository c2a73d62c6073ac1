/*
 * Holds a reply made of an int code, a message and a list of drug entries, each naming a drug, the
 * int id of its information record and a title string. Every class here is a passive holder, and
 * the list getter hands back the same list object the setter received.
 */
package com.telrero.patient.bean;

import java.util.List;

/**
 * Reply of getDrugsByPatientInfo: drugs with a medication education article.
 */
public class MedicineKnowDrugData {

    private int code;
    private String message;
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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String drugName;
        /**
         * An int, so a missing id cannot be told apart from an id of 0.
         */
        private int drugInformationId;
        /**
         * A single string per drug, not a list of titles as in MedicineKnowTwoBean.
         */
        private String educationTitle;

        public String getDrugName() {
            return drugName;
        }

        public void setDrugName(String drugName) {
            this.drugName = drugName;
        }

        public int getDrugInformationId() {
            return drugInformationId;
        }

        public void setDrugInformationId(int drugInformationId) {
            this.drugInformationId = drugInformationId;
        }

        public String getEducationTitle() {
            return educationTitle;
        }

        public void setEducationTitle(String educationTitle) {
            this.educationTitle = educationTitle;
        }
    }
}
