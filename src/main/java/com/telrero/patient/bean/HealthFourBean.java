/*
 * Holds one response envelope as plain mutable state: an int code, a message, a success flag and a
 * nested DataBean. DataBean carries its own string code, one ThisTimeResultsBean and a list of
 * LastResultsBean entries, and both result types have the same six fields: two string scores, two
 * int sums, a text and a time string. No method checks or converts anything; each setter stores
 * what it is given and each getter returns it, so a caller must set or fill every part before
 * reading it.
 */
package com.telrero.patient.bean;

import java.util.List;

public class HealthFourBean {


    /**
     * code : 0
     * data : {"code":"String","lastResults":[{"faceScore":"String",
     * "faceSum":0,"faceSumText":"String","nrsScore":"String","nrsSum":0,
     * "testTime":"String"}],"thisTimeResults":{"faceScore":"String",
     * "faceSum":0,"faceSumText":"String","nrsScore":"String","nrsSum":0,
     * "testTime":"String"}}
     * message : String
     * success : true
     */

    private int code;
    /**
     * Stays null until setData is called, so callers must check it before reaching into getData().
     */
    private DataBean data;
    private String message;
    /**
     * A new instance reads false here and 0 in code until the setters run, which cannot be told
     * apart from a reply that really sent those values.
     */
    private boolean success;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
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

    /**
     * Nested payload, with field names that match the keys in the sample above; this code is a
     * string here, separate from the outer int code.
     */
    public static class DataBean {
        /**
         * code : String
         * lastResults : [{"faceScore":"String","faceSum":0,"faceSumText":"String",
         * "nrsScore":"String","nrsSum":0,"testTime":"String"}]
         * thisTimeResults : {"faceScore":"String","faceSum":0,"faceSumText":"String",
         * "nrsScore":"String","nrsSum":0,"testTime":"String"}
         */

        private String code;
        /**
         * Holds a single result object, while lastResults below holds a list of the same shape.
         */
        private ThisTimeResultsBean thisTimeResults;
        /**
         * The list reference is stored as passed, so adding to the list through getLastResults()
         * changes this bean's state, and null is accepted without a check.
         */
        private List<LastResultsBean> lastResults;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public ThisTimeResultsBean getThisTimeResults() {
            return thisTimeResults;
        }

        public void setThisTimeResults(ThisTimeResultsBean thisTimeResults) {
            this.thisTimeResults = thisTimeResults;
        }

        public List<LastResultsBean> getLastResults() {
            return lastResults;
        }

        public void setLastResults(List<LastResultsBean> lastResults) {
            this.lastResults = lastResults;
        }

        /**
         * Has the same fields as LastResultsBean, yet the two are separate types, so an object of
         * one cannot be put where the other is expected without copying each field.
         */
        public static class ThisTimeResultsBean {
            /**
             * faceScore : String
             * faceSum : 0
             * faceSumText : String
             * nrsScore : String
             * nrsSum : 0
             * testTime : String
             */

            private String faceScore;
            /**
             * The sums are ints and default to 0, while the matching scores are strings that
             * default to null.
             */
            private int faceSum;
            private String faceSumText;
            private String nrsScore;
            private int nrsSum;
            private String testTime;

            public String getFaceScore() {
                return faceScore;
            }

            public void setFaceScore(String faceScore) {
                this.faceScore = faceScore;
            }

            public int getFaceSum() {
                return faceSum;
            }

            public void setFaceSum(int faceSum) {
                this.faceSum = faceSum;
            }

            public String getFaceSumText() {
                return faceSumText;
            }

            public void setFaceSumText(String faceSumText) {
                this.faceSumText = faceSumText;
            }

            public String getNrsScore() {
                return nrsScore;
            }

            public void setNrsScore(String nrsScore) {
                this.nrsScore = nrsScore;
            }

            public int getNrsSum() {
                return nrsSum;
            }

            public void setNrsSum(int nrsSum) {
                this.nrsSum = nrsSum;
            }

            public String getTestTime() {
                return testTime;
            }

            public void setTestTime(String testTime) {
                this.testTime = testTime;
            }
        }

        /**
         * Type of each element in lastResults; any change to its fields has to be made in
         * ThisTimeResultsBean as well to keep the two shapes equal.
         */
        public static class LastResultsBean {
            /**
             * faceScore : String
             * faceSum : 0
             * faceSumText : String
             * nrsScore : String
             * nrsSum : 0
             * testTime : String
             */

            private String faceScore;
            /**
             * Same int default rule as the other result type: a sum never set reads 0.
             */
            private int faceSum;
            private String faceSumText;
            private String nrsScore;
            private int nrsSum;
            private String testTime;

            public String getFaceScore() {
                return faceScore;
            }

            public void setFaceScore(String faceScore) {
                this.faceScore = faceScore;
            }

            public int getFaceSum() {
                return faceSum;
            }

            public void setFaceSum(int faceSum) {
                this.faceSum = faceSum;
            }

            public String getFaceSumText() {
                return faceSumText;
            }

            public void setFaceSumText(String faceSumText) {
                this.faceSumText = faceSumText;
            }

            public String getNrsScore() {
                return nrsScore;
            }

            public void setNrsScore(String nrsScore) {
                this.nrsScore = nrsScore;
            }

            public int getNrsSum() {
                return nrsSum;
            }

            public void setNrsSum(int nrsSum) {
                this.nrsSum = nrsSum;
            }

            public String getTestTime() {
                return testTime;
            }

            public void setTestTime(String testTime) {
                this.testTime = testTime;
            }
        }
    }
}
