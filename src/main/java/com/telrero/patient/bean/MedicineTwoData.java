/*
 * Models a reply whose data object holds two lists: drug entries, each a long record of names,
 * dose, schedule, repeat settings and ids, and picture entries, each a category with ids, a name
 * and a path. The picture entry is also the parent of MedicineThreeData's picture entry, which
 * adds nothing, so any field or accessor added or renamed here changes that class as well. Every
 * type is a plain holder: setters store, getters return, and no method checks or derives a value.
 */
package com.telrero.patient.bean;

import java.util.List;

/**
 * Reply of getDrugRecord: the drugs and pictures saved for a record (step two).
 */
public class MedicineTwoData {

    private int code;
    private String message;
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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Null until set; the getter returns the very list passed to the setter, not a copy.
         */
        private List<DrugRecordListBean> drugRecordList;
        /**
         * Elements are this file's PictureListBean, which MedicineThreeData extends; a List of
         * that subclass is a separate generic type and is not assignable here.
         */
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
         * One saved drug. isDisable 0 means the drug is still in use.
         */
        public static class DrugRecordListBean {

            /**
             * marId is the only numeric id in the drug entry; mtmPrescNo, drugCode, followUpId and
             * patientId are all strings.
             */
            private int marId;
            private String mtmPrescNo;
            private String drugName;
            private String drugCode;
            private String tradeName;
            private String drugSpec;
            /**
             * dosage is text, not a number, and dosageUnit is held apart from it; a caller that
             * shows or computes a dose has to join or parse them itself.
             */
            private String dosage;
            private String dosageUnit;
            /**
             * frequency, medicationWay and useTime are free strings; nothing here limits them to a
             * set of values.
             */
            private String frequency;
            private String medicationWay;
            private String useTime;
            /**
             * startTime and endDatetime are strings with no parsing or ordering check, so an end
             * before the start is stored as is.
             */
            private String startTime;
            private String endDatetime;
            private String attention;
            /**
             * appPcSource and affirm are ints with no range check; both read as 0 when never set.
             */
            private int appPcSource;
            private int affirm;
            /**
             * repeatType and repeatInterval are ints while repeatDate and repeatMonth are strings;
             * the class does not relate them, so a repeat setting is only as consistent as the
             * values set.
             */
            private int repeatType;
            private int repeatInterval;
            private String repeatDate;
            private String repeatMonth;
            /**
             * An unset int defaults to 0, which the class comment reads as still in use, so an
             * entry built without calling setIsDisable counts as in use.
             */
            private int isDisable;
            /**
             * followUpId and patientId share their names with fields on the picture entry, but the
             * two classes have no common parent and nothing links their values.
             */
            private String followUpId;
            private String patientId;

            public int getMarId() {
                return marId;
            }

            public void setMarId(int marId) {
                this.marId = marId;
            }

            public String getMtmPrescNo() {
                return mtmPrescNo;
            }

            public void setMtmPrescNo(String mtmPrescNo) {
                this.mtmPrescNo = mtmPrescNo;
            }

            public String getDrugName() {
                return drugName;
            }

            public void setDrugName(String drugName) {
                this.drugName = drugName;
            }

            public String getDrugCode() {
                return drugCode;
            }

            public void setDrugCode(String drugCode) {
                this.drugCode = drugCode;
            }

            public String getTradeName() {
                return tradeName;
            }

            public void setTradeName(String tradeName) {
                this.tradeName = tradeName;
            }

            public String getDrugSpec() {
                return drugSpec;
            }

            public void setDrugSpec(String drugSpec) {
                this.drugSpec = drugSpec;
            }

            public String getDosage() {
                return dosage;
            }

            public void setDosage(String dosage) {
                this.dosage = dosage;
            }

            public String getDosageUnit() {
                return dosageUnit;
            }

            public void setDosageUnit(String dosageUnit) {
                this.dosageUnit = dosageUnit;
            }

            public String getFrequency() {
                return frequency;
            }

            public void setFrequency(String frequency) {
                this.frequency = frequency;
            }

            public String getMedicationWay() {
                return medicationWay;
            }

            public void setMedicationWay(String medicationWay) {
                this.medicationWay = medicationWay;
            }

            public String getUseTime() {
                return useTime;
            }

            public void setUseTime(String useTime) {
                this.useTime = useTime;
            }

            public String getStartTime() {
                return startTime;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public String getEndDatetime() {
                return endDatetime;
            }

            public void setEndDatetime(String endDatetime) {
                this.endDatetime = endDatetime;
            }

            public String getAttention() {
                return attention;
            }

            public void setAttention(String attention) {
                this.attention = attention;
            }

            public int getAppPcSource() {
                return appPcSource;
            }

            public void setAppPcSource(int appPcSource) {
                this.appPcSource = appPcSource;
            }

            public int getAffirm() {
                return affirm;
            }

            public void setAffirm(int affirm) {
                this.affirm = affirm;
            }

            public int getRepeatType() {
                return repeatType;
            }

            public void setRepeatType(int repeatType) {
                this.repeatType = repeatType;
            }

            public int getRepeatInterval() {
                return repeatInterval;
            }

            public void setRepeatInterval(int repeatInterval) {
                this.repeatInterval = repeatInterval;
            }

            public String getRepeatDate() {
                return repeatDate;
            }

            public void setRepeatDate(String repeatDate) {
                this.repeatDate = repeatDate;
            }

            public String getRepeatMonth() {
                return repeatMonth;
            }

            public void setRepeatMonth(String repeatMonth) {
                this.repeatMonth = repeatMonth;
            }

            public int getIsDisable() {
                return isDisable;
            }

            public void setIsDisable(int isDisable) {
                this.isDisable = isDisable;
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
        }

        /**
         * Parent of MedicineThreeData.DataBean.PictureListBean; its fields are private, so that
         * subclass reaches them only through these getters and setters.
         */
        public static class PictureListBean {

            /**
             * category is an int with no range check; an unset one reads as 0.
             */
            private int category;
            /**
             * outpRecordId is the one field this entry has that the MedicineClinicIsEditNew
             * picture entry lacks; the other five fields match by name and type.
             */
            private String outpRecordId;
            private String followUpId;
            private String patientId;
            private String pictureName;
            /**
             * picturePath and pictureName are stored separately; no method builds a path from the
             * name or checks that the path is set.
             */
            private String picturePath;

            public int getCategory() {
                return category;
            }

            public void setCategory(int category) {
                this.category = category;
            }

            public String getOutpRecordId() {
                return outpRecordId;
            }

            public void setOutpRecordId(String outpRecordId) {
                this.outpRecordId = outpRecordId;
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

            public String getPicturePath() {
                return picturePath;
            }

            public void setPicturePath(String picturePath) {
                this.picturePath = picturePath;
            }
        }
    }
}
