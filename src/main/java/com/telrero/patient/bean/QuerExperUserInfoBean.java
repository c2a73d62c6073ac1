/*
 * Holds one page of expert profiles: the outer bean carries code, message and the list, and each
 * Data entry carries one expert's details plus a client-side history flag. Accessors store and
 * return fields unchanged, with no checks or copies, so a missing list stays null.
 */
package com.telrero.patient.bean;

import java.util.List;

/**
 * Reply of queryExpertUserInfoByParams: one page of experts.
 */
public class QuerExperUserInfoBean {

    private int code;
    private String message;
    /**
     * Null until set, so callers must check for null before walking the page.
     */
    private List<Data> data;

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

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * One expert. Fees are kept as strings for the caller to show or parse; counts, rating and
     * status are ints that read 0 when never set.
     */
    public static class Data {

        private String doctorId;
        private String name;
        private String photoUrl;
        private String titleName;
        private String hospital;
        private String level;
        private String majorName;
        private String introduction;
        /**
         * Reads 0 for a missing value, so 0 consults and no data look the same.
         */
        private int consultCount;
        /**
         * Both fees stay text: nothing here parses or checks them as numbers, and they stay null
         * when absent.
         */
        private String consultFee;
        private String videoFee;
        /**
         * An int whose scale is not set here; an unset value reads 0.
         */
        private int evaluate;
        /**
         * Its values are not given here, and it reads 0 until set.
         */
        private int status;
        // Set on the client: whether the list is the patient's consult history.
        private boolean history;

        public String getDoctorId() {
            return doctorId;
        }

        public void setDoctorId(String doctorId) {
            this.doctorId = doctorId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public void setPhotoUrl(String photoUrl) {
            this.photoUrl = photoUrl;
        }

        public String getTitleName() {
            return titleName;
        }

        public void setTitleName(String titleName) {
            this.titleName = titleName;
        }

        public String getHospital() {
            return hospital;
        }

        public void setHospital(String hospital) {
            this.hospital = hospital;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getMajorName() {
            return majorName;
        }

        public void setMajorName(String majorName) {
            this.majorName = majorName;
        }

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public int getConsultCount() {
            return consultCount;
        }

        public void setConsultCount(int consultCount) {
            this.consultCount = consultCount;
        }

        public String getConsultFee() {
            return consultFee;
        }

        public void setConsultFee(String consultFee) {
            this.consultFee = consultFee;
        }

        public String getVideoFee() {
            return videoFee;
        }

        public void setVideoFee(String videoFee) {
            this.videoFee = videoFee;
        }

        public int getEvaluate() {
            return evaluate;
        }

        public void setEvaluate(int evaluate) {
            this.evaluate = evaluate;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * history starts false for every entry, so a list counts as the consult history only after
         * the flag is set on each entry.
         */
        public boolean isHistory() {
            return history;
        }

        /**
         * Sets the flag for this entry only; entries of the same list do not share it.
         */
        public void setHistory(boolean history) {
            this.history = history;
        }
    }
}
