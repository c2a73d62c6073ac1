/*
 * Holds the drug-problem reply of a follow-up. DataBean carries two independent lists:
 * drugProblemList, with one DrugProblemListBean per question, and pictureList, with one
 * PictureListBean per picture. Accessors only store and return fields, and both lists start null.
 */
package com.telrero.patient.bean;

import java.util.List;

/**
 * Reply of getDrugProblem / saveDrugProblem: the drug problems of a follow-up and its pictures.
 */
public class HomeQuestionBean {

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
         * Filled independently of pictureList, so the two lists need not match in length and each
         * must be checked for null on its own.
         */
        private List<DrugProblemListBean> drugProblemList;
        private List<PictureListBean> pictureList;

        public List<DrugProblemListBean> getDrugProblemList() {
            return drugProblemList;
        }

        public void setDrugProblemList(List<DrugProblemListBean> drugProblemList) {
            this.drugProblemList = drugProblemList;
        }

        public List<PictureListBean> getPictureList() {
            return pictureList;
        }

        public void setPictureList(List<PictureListBean> pictureList) {
            this.pictureList = pictureList;
        }

        public static class DrugProblemListBean {

            private String questionName;
            /**
             * isSolved and isCheck are plain ints with no range enforced here; both read 0 until
             * their setters run.
             */
            private int isSolved;
            private int isCheck;
            /**
             * A separate boolean, not derived from isSolved or isCheck. By JavaBeans naming,
             * isTrue() and setTrue() describe a property called true while the field is called
             * isTrue, so anything that goes by accessor names sees the shorter name.
             */
            private boolean isTrue;

            public String getQuestionName() {
                return questionName;
            }

            public void setQuestionName(String questionName) {
                this.questionName = questionName;
            }

            public int getIsSolved() {
                return isSolved;
            }

            public void setIsSolved(int isSolved) {
                this.isSolved = isSolved;
            }

            public int getIsCheck() {
                return isCheck;
            }

            public void setIsCheck(int isCheck) {
                this.isCheck = isCheck;
            }

            public boolean isTrue() {
                return isTrue;
            }

            public void setTrue(boolean isTrue) {
                this.isTrue = isTrue;
            }
        }

        public static class PictureListBean {

            /**
             * Both fields are plain strings that start null. This entry carries a path, whereas
             * HomeTwoData's picture entries carry a pictureName and no path.
             */
            private String followUpId;
            private String picturePath;

            public String getFollowUpId() {
                return followUpId;
            }

            public void setFollowUpId(String followUpId) {
                this.followUpId = followUpId;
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
