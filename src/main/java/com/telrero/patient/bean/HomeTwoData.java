/*
 * Holds the step-two follow-up reply. DataBean carries a list of DrugRecordListBean entries, one
 * per drug, and a list of PictureListBean entries. Every drug field, dates included, is a String
 * kept as given, and accessors only store and return. PictureListBean here is also the base of
 * HomeThreeData's picture entry, so any field added or renamed in it appears in both replies.
 */
package com.telrero.patient.bean;

import java.util.List;

/**
 * Reply of getDrugRecordNew: the drugs and pictures saved for a follow-up (step two).
 */
public class HomeTwoData {

    private int code;
    private String message;
    private boolean success;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Null until set. The drug list and the picture list are filled independently and need not
         * match in length.
         */
        private List<DrugRecordListBean> drugRecordList;
        private List<PictureListBean> pictureList;

        public List<DrugRecordListBean> getDrugRecordList() {
            return drugRecordList;
        }

        public void setDrugRecordList(List<DrugRecordListBean> drugRecordList) {
            this.drugRecordList = drugRecordList;
        }

        public List<PictureListBean> getPictureList() {
            return pictureList;
        }

        public void setPictureList(List<PictureListBean> pictureList) {
            this.pictureList = pictureList;
        }

        /**
         * One drug recorded in a follow-up.
         */
        public static class DrugRecordListBean {

            /**
             * Each drug entry carries its own patientId and followUpId, so one record can be read
             * without its wrapper.
             */
            private String mtmPrescNo;
            private String indication;
            private String dosage;
            private String frequencyName;
            private String medicationWayName;
            private String useTime;
            /**
             * startDatetime and endDatetime are plain strings. Nothing here checks that either is
             * present or that the end comes after the start.
             */
            private String startDatetime;
            private String endDatetime;
            private String patientId;
            private String followUpId;

            public String getMtmPrescNo() {
                return mtmPrescNo;
            }

            public void setMtmPrescNo(String mtmPrescNo) {
                this.mtmPrescNo = mtmPrescNo;
            }

            public String getIndication() {
                return indication;
            }

            public void setIndication(String indication) {
                this.indication = indication;
            }

            public String getDosage() {
                return dosage;
            }

            public void setDosage(String dosage) {
                this.dosage = dosage;
            }

            public String getFrequencyName() {
                return frequencyName;
            }

            public void setFrequencyName(String frequencyName) {
                this.frequencyName = frequencyName;
            }

            public String getMedicationWayName() {
                return medicationWayName;
            }

            public void setMedicationWayName(String medicationWayName) {
                this.medicationWayName = medicationWayName;
            }

            public String getUseTime() {
                return useTime;
            }

            public void setUseTime(String useTime) {
                this.useTime = useTime;
            }

            public String getStartDatetime() {
                return startDatetime;
            }

            public void setStartDatetime(String startDatetime) {
                this.startDatetime = startDatetime;
            }

            public String getEndDatetime() {
                return endDatetime;
            }

            public void setEndDatetime(String endDatetime) {
                this.endDatetime = endDatetime;
            }

            public String getPatientId() {
                return patientId;
            }

            public void setPatientId(String patientId) {
                this.patientId = patientId;
            }

            public String getFollowUpId() {
                return followUpId;
            }

            public void setFollowUpId(String followUpId) {
                this.followUpId = followUpId;
            }
        }

        /**
         * The shared picture entry. category is its only int, so it reads 0 until set. Under the
         * grouping rule that HomeThreeData states, only category 2 goes to the first group; a 0, 1
         * or 3 all land in the second.
         */
        public static class PictureListBean {

            private int category;
            private String followUpId;
            private String patientId;
            /**
             * Only pictureName identifies the file. There is no path field here, unlike
             * HomeQuestionBean's picture entries.
             */
            private String pictureName;

            public int getCategory() {
                return category;
            }

            public void setCategory(int category) {
                this.category = category;
            }

            public String getFollowUpId() {
                return followUpId;
            }

            public void setFollowUpId(String followUpId) {
                this.followUpId = followUpId;
            }

            public String getPatientId() {
                return patientId;
            }

            public void setPatientId(String patientId) {
                this.patientId = patientId;
            }

            public String getPictureName() {
                return pictureName;
            }

            public void setPictureName(String pictureName) {
                this.pictureName = pictureName;
            }
        }
    }
}
