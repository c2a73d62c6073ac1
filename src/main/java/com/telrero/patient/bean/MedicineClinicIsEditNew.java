/*
 * Models a reply whose data object carries three separate parts: a Diagnoses holder with one
 * question-description string, a list of picture entries, and a pcDiagnose string. Each nested
 * class is a plain store of private fields behind getters and setters, and none of them refers to
 * another beyond DataBean owning the rest.
 */
package com.telrero.patient.bean;

import java.util.List;

/**
 * Reply with the diagnosis text and the pictures saved for a record.
 */
public class MedicineClinicIsEditNew {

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
         * A single object rather than a list; read its text through
         * getDiagnoses().getQuestionDescribe(), checking for a null Diagnoses first.
         */
        private Diagnoses diagnoses;
        /**
         * Its entries are this file's own PictureListBean, which lacks the outpRecordId field
         * found in the MedicineTwoData picture entry of the same name.
         */
        private List<PictureListBean> pictureList;
        /**
         * Held apart from the Diagnoses text; nothing in this class joins or compares the two
         * strings.
         */
        private String pcDiagnose;

        public Diagnoses getDiagnoses() {
            return diagnoses;
        }

        public void setDiagnoses(Diagnoses diagnoses) {
            this.diagnoses = diagnoses;
        }

        public List<PictureListBean> getPictureList() {
            return pictureList;
        }

        public void setPictureList(List<PictureListBean> pictureList) {
            this.pictureList = pictureList;
        }

        public String getPcDiagnose() {
            return pcDiagnose;
        }

        public void setPcDiagnose(String pcDiagnose) {
            this.pcDiagnose = pcDiagnose;
        }

        /**
         * Diagnoses separated by "；".
         */
        public static class Diagnoses {

            private String questionDescribe;

            public String getQuestionDescribe() {
                return questionDescribe;
            }

            public void setQuestionDescribe(String questionDescribe) {
                this.questionDescribe = questionDescribe;
            }
        }

        public static class PictureListBean {

            /**
             * An int, so an entry with no category set reads as 0; the ids beside it are strings
             * and read as null.
             */
            private int category;
            private String followUpId;
            private String patientId;
            private String pictureName;
            /**
             * pictureName and picturePath are stored separately; nothing here builds one from the
             * other.
             */
            private String picturePath;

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

            public String getPicturePath() {
                return picturePath;
            }

            public void setPicturePath(String picturePath) {
                this.picturePath = picturePath;
            }
        }
    }
}
