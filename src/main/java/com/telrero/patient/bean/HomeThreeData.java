/*
 * Holds the step-three follow-up reply. DataBean carries four independent lists (checks, physical
 * signs, pictures and tests), each of its own nested type. The picture entries reuse HomeTwoData's
 * entry by inheritance, so a change to that class changes this one too, while the other three
 * types are separate and share no base. Accessors only store and return fields, and all four lists
 * start null.
 */
package com.telrero.patient.bean;

import java.util.List;

/**
 * Reply of getSupportCheckNew: the checks, physical signs, pictures and tests saved for a follow-up
 * (step three).
 */
public class HomeThreeData {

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
         * The four lists are unrelated in length and order. A screen that shows them must check
         * each one for null and empty separately.
         */
        private List<CheckRecordListBean> checkRecordList;
        private List<PhysicalRecordListBean> physicalRecordList;
        /**
         * Typed with this file's PictureListBean, which is a HomeTwoData.DataBean.PictureListBean,
         * so the same code can read picture entries from either reply. category is an int and
         * reads 0 until set, and under the grouping rule on the entry class a 0 falls into the
         * second group.
         */
        private List<PictureListBean> pictureList;
        private List<TestRecordListBean> testRecordList;

        public List<CheckRecordListBean> getCheckRecordList() {
            return checkRecordList;
        }

        public void setCheckRecordList(List<CheckRecordListBean> checkRecordList) {
            this.checkRecordList = checkRecordList;
        }

        public List<PhysicalRecordListBean> getPhysicalRecordList() {
            return physicalRecordList;
        }

        public void setPhysicalRecordList(List<PhysicalRecordListBean> physicalRecordList) {
            this.physicalRecordList = physicalRecordList;
        }

        public List<PictureListBean> getPictureList() {
            return pictureList;
        }

        public void setPictureList(List<PictureListBean> pictureList) {
            this.pictureList = pictureList;
        }

        public List<TestRecordListBean> getTestRecordList() {
            return testRecordList;
        }

        public void setTestRecordList(List<TestRecordListBean> testRecordList) {
            this.testRecordList = testRecordList;
        }

        /**
         * One check result; referScope holds the result text and updateTime the check date.
         */
        public static class CheckRecordListBean {

            /**
             * All four fields are strings kept exactly as given. Nothing here parses updateTime as
             * a date or joins the result text with resultUnit.
             */
            private String projectName;
            private String referScope;
            private String resultUnit;
            private String updateTime;

            public String getProjectName() {
                return projectName;
            }

            public void setProjectName(String projectName) {
                this.projectName = projectName;
            }

            public String getReferScope() {
                return referScope;
            }

            public void setReferScope(String referScope) {
                this.referScope = referScope;
            }

            public String getResultUnit() {
                return resultUnit;
            }

            public void setResultUnit(String resultUnit) {
                this.resultUnit = resultUnit;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }
        }

        public static class PhysicalRecordListBean {

            /**
             * This code is a String, unlike the int code of the outer reply, so the two must not
             * be mixed up when reading a physical sign; all three fields start null.
             */
            private String name;
            private String unit;
            private String code;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getUnit() {
                return unit;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }
        }

        /**
         * category 2 is the first picture group, anything else the second. The same entry as in
         * {@link HomeTwoData}, whose fields and accessors it uses.
         */
        public static class PictureListBean extends HomeTwoData.DataBean.PictureListBean {
        }

        public static class TestRecordListBean {

            /**
             * testResult and testDate are strings kept as given. Unlike CheckRecordListBean, this
             * entry has no unit field.
             */
            private String projectName;
            private String testResult;
            private String testDate;

            public String getProjectName() {
                return projectName;
            }

            public void setProjectName(String projectName) {
                this.projectName = projectName;
            }

            public String getTestResult() {
                return testResult;
            }

            public void setTestResult(String testResult) {
                this.testResult = testResult;
            }

            public String getTestDate() {
                return testDate;
            }

            public void setTestDate(String testDate) {
                this.testDate = testDate;
            }
        }
    }
}
