package com.telrero.patient.rep;

import java.io.Serializable;

/**
 * Holder of the picture entries sent with a medication question.
 */
public class QuestionReq implements Serializable {
    /**
     * One picture. isBen 1 marks a local file not uploaded yet (path and pictureName hold the local
     * path).
     */
    public static class PictureList implements Serializable {
        private int category;
        private String followUpId;
        private String patientId;
        private String path;
        private int isBen;
        private String pictureName;
        private String picturePath;
        private String originalName;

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

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public int getIsBen() {
            return isBen;
        }

        public void setIsBen(int isBen) {
            this.isBen = isBen;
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
