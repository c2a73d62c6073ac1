/*
 * Holds a reply whose list entries each have an int oid, a disease name and a nested list of the
 * same DataBean type, so one class describes both a disease and the titles under it. Reading the
 * data means getData() for the outer entries and then getEducationTitle() on each; the type allows
 * any depth and nothing here limits it.
 */
package com.telrero.patient.bean;

import java.util.List;

/**
 * Reply of getDiseaseEducation: diseases with their education titles (same shape, nested).
 */
public class MedicineKnowTwoBean {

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

    /**
     * oid is the article id (negative when the row has no article of its own).
     */
    public static class DataBean {

        private int oid;
        private String diseaseName;
        /**
         * Self-referencing list: each element is again a DataBean, whose own educationTitle may be
         * null at the leaves.
         */
        private List<DataBean> educationTitle;

        public int getOid() {
            return oid;
        }

        public void setOid(int oid) {
            this.oid = oid;
        }

        public String getDiseaseName() {
            return diseaseName;
        }

        public void setDiseaseName(String diseaseName) {
            this.diseaseName = diseaseName;
        }

        public List<DataBean> getEducationTitle() {
            return educationTitle;
        }

        public void setEducationTitle(List<DataBean> educationTitle) {
            this.educationTitle = educationTitle;
        }
    }
}
