/*
 * Models a reply whose data object groups four lists and one record object: check entries,
 * measurement entries, picture entries, test entries, and an OutpRecord holding an id and two
 * counts. Two of the list element types add nothing of their own and inherit every field and
 * accessor from the matching entry classes in HomeThreeData and MedicineTwoData, so changing those
 * parents changes these too. The check and test entries are declared here and differ slightly:
 * checks have checkDate, referScope and updateTime, while tests have testDate only.
 */
package com.telrero.patient.bean;

import java.util.List;

/**
 * Reply of getSupportCheck: checks, measurements, pictures and tests saved for a record.
 */
public class MedicineThreeData {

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
         * Each of the four lists is separate and null until set; the getters return the stored
         * list, so edits through one reference are visible to every holder of it.
         */
        private List<CheckRecordListBean> checkRecordList;
        /**
         * The element type is the local subclass of the HomeThreeData measurement entry; it reads
         * the same fields through inherited accessors.
         */
        private List<PhysicalRecordListBean> physicalRecordList;
        /**
         * Typed with this file's PictureListBean, a subclass, so a List of the parent
         * MedicineTwoData type cannot be passed to setPictureList without building new entries.
         */
        private List<PictureListBean> pictureList;
        private List<TestRecordListBean> testRecordList;
        /**
         * A single object, not a list; it may be null while the lists are set, and nothing here
         * checks one against the other.
         */
        private OutpRecord outpRecord;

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

        public OutpRecord getOutpRecord() {
            return outpRecord;
        }

        public void setOutpRecord(OutpRecord outpRecord) {
            this.outpRecord = outpRecord;
        }

        public static class CheckRecordListBean {

            /**
             * projectName and projectCode appear on both check and test entries, but as fields of
             * two unrelated classes with no common parent.
             */
            private String projectName;
            private String projectCode;
            /**
             * checkResult is text, not a number, so a numeric comparison needs parsing by the
             * caller.
             */
            private String checkResult;
            private String checkDate;
            /**
             * referScope and resultUnit are stored as separate strings; no method joins them with
             * checkResult.
             */
            private String referScope;
            private String resultUnit;
            /**
             * updateTime is a separate string from checkDate; nothing here orders or compares the
             * two.
             */
            private String updateTime;

            public String getProjectName() {
                return projectName;
            }

            public void setProjectName(String projectName) {
                this.projectName = projectName;
            }

            public String getProjectCode() {
                return projectCode;
            }

            public void setProjectCode(String projectCode) {
                this.projectCode = projectCode;
            }

            public String getCheckResult() {
                return checkResult;
            }

            public void setCheckResult(String checkResult) {
                this.checkResult = checkResult;
            }

            public String getCheckDate() {
                return checkDate;
            }

            public void setCheckDate(String checkDate) {
                this.checkDate = checkDate;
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

        /**
         * One measurement: the same entry as in {@link HomeThreeData}, whose fields and accessors
         * it uses.
         */
        public static class PhysicalRecordListBean extends HomeThreeData.DataBean.PhysicalRecordListBean {
        }

        /**
         * One picture: the same entry as in {@link MedicineTwoData}, whose fields and accessors it
         * uses.
         */
        public static class PictureListBean extends MedicineTwoData.DataBean.PictureListBean {
        }

        /**
         * Holds the same projectName, projectCode and resultUnit fields as the check entry, but a
         * testResult and testDate in place of checkResult and checkDate, and no referScope or
         * updateTime.
         */
        public static class TestRecordListBean {

            private String projectName;
            private String projectCode;
            /**
             * A String like checkResult, so callers get the raw text with no unit applied.
             */
            private String testResult;
            private String resultUnit;
            private String testDate;

            public String getProjectName() {
                return projectName;
            }

            public void setProjectName(String projectName) {
                this.projectName = projectName;
            }

            public String getProjectCode() {
                return projectCode;
            }

            public void setProjectCode(String projectCode) {
                this.projectCode = projectCode;
            }

            public String getTestResult() {
                return testResult;
            }

            public void setTestResult(String testResult) {
                this.testResult = testResult;
            }

            public String getResultUnit() {
                return resultUnit;
            }

            public void setResultUnit(String resultUnit) {
                this.resultUnit = resultUnit;
            }

            public String getTestDate() {
                return testDate;
            }

            public void setTestDate(String testDate) {
                this.testDate = testDate;
            }
        }

        /**
         * The counts are "1" when the doctor has confirmed the test / examination results.
         */
        public static class OutpRecord {

            /**
             * Kept as a string, the same type as the outpRecordId on the MedicineTwoData picture
             * entries.
             */
            private String outpRecordId;
            /**
             * Both counts are strings, not ints, so they must be compared as text, and they are
             * null when never set.
             */
            private String mtmTestCount;
            private String mtmExaminationCount;

            public String getOutpRecordId() {
                return outpRecordId;
            }

            public void setOutpRecordId(String outpRecordId) {
                this.outpRecordId = outpRecordId;
            }

            public String getMtmTestCount() {
                return mtmTestCount;
            }

            public void setMtmTestCount(String mtmTestCount) {
                this.mtmTestCount = mtmTestCount;
            }

            public String getMtmExaminationCount() {
                return mtmExaminationCount;
            }

            public void setMtmExaminationCount(String mtmExaminationCount) {
                this.mtmExaminationCount = mtmExaminationCount;
            }
        }
    }
}
