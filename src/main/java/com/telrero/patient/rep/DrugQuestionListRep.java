/*
 * Collects the questions as DrugProblemListNew entries that hold only a name, the pictures as
 * PictureList entries, and the patient, follow-up, hId and doctor code they belong to. Both lists
 * are stored by reference through their setters, and every accessor passes values through
 * unchanged, nulls included.
 */
package com.telrero.patient.rep;

import java.io.Serializable;
import java.util.List;

/**
 * Medication questions asked by the patient, with pictures.
 */
public class DrugQuestionListRep implements Serializable {
    /**
     * Each entry carries only questionName; the list is kept as passed in, so null means no list
     * was set, not an empty one.
     */
    private List<DrugProblemListNew> drugProblemList;
    /**
     * Stored by reference like the question list, with each entry filled through its own setters.
     */
    private List<PictureList> pictureList;
    private String notice;
    private String patientId;
    private String followUpId;
    /**
     * Primitive int, so it reads 0 until sethId is called; the accessor names gethId and sethId
     * keep the lowercase h of the field.
     */
    private int hId;
    private String doctorCode;

    public List<DrugProblemListNew> getDrugProblemList() {
        return drugProblemList;
    }

    public void setDrugProblemList(List<DrugProblemListNew> drugProblemList) {
        this.drugProblemList = drugProblemList;
    }

    public List<PictureList> getPictureList() {
        return pictureList;
    }

    public void setPictureList(List<PictureList> pictureList) {
        this.pictureList = pictureList;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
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

    public int gethId() {
        return hId;
    }

    public void sethId(int hId) {
        this.hId = hId;
    }

    public String getDoctorCode() {
        return doctorCode;
    }

    public void setDoctorCode(String doctorCode) {
        this.doctorCode = doctorCode;
    }

    public static class DrugProblemListNew implements Serializable {
        private String questionName;

        public String getQuestionName() {
            return questionName;
        }

        public void setQuestionName(String questionName) {
            this.questionName = questionName;
        }
    }

    /**
     * One uploaded picture.
     */
    public static class PictureList implements Serializable {
        /**
         * Primitive int, 0 until set; each picture carries its own patientId and followUpId as
         * well, and nothing here keeps them equal to those of the outer request.
         */
        private int category;
        private String patientId;
        private String followUpId;
        private String pictureName;
        /**
         * Stored as given alongside pictureName and originalName; the three are independent
         * strings with no checks between them.
         */
        private String picturePath;
        private String originalName;

        public int getCategory() {
            return category;
        }

        public void setCategory(int category) {
            this.category = category;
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

        public String getOriginalName() {
            return originalName;
        }

        public void setOriginalName(String originalName) {
            this.originalName = originalName;
        }
    }
}
