/*
 * Holds one assessment reply. DataBean pairs the newest result (thisTimeResults) with a list of
 * earlier ones (lastResults). LastResultsBean adds nothing to ThisTimeResultsBean, so a
 * LastResultsBean can be passed wherever a ThisTimeResultsBean is expected, and one piece of
 * display code can read both kinds.
 */
package com.telrero.patient.bean;

import java.util.List;

/**
 * Reply of getCopd, getAct and getHra: the latest assessment and the earlier ones (sum is the
 * score total, score its text).
 */
public class HealthOneBean {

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
         * Null until set and separate from the objects in lastResults. If lastResults is null or
         * empty, this is the only result the bean holds.
         */
        private ThisTimeResultsBean thisTimeResults;
        private List<LastResultsBean> lastResults;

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

        public static class ThisTimeResultsBean {

            /**
             * Kept as a plain string; nothing here parses it as a date or orders results by it.
             */
            private String testTime;
            /**
             * sum is an int total and score a separate string, so each is set on its own and
             * nothing here keeps them in step; sum reads 0 until set.
             */
            private int sum;
            private String score;

            public String getTestTime() {
                return testTime;
            }

            public void setTestTime(String testTime) {
                this.testTime = testTime;
            }

            public int getSum() {
                return sum;
            }

            public void setSum(int sum) {
                this.sum = sum;
            }

            public String getScore() {
                return score;
            }

            public void setScore(String score) {
                this.score = score;
            }
        }

        /**
         * An earlier result: the same fields and accessors as {@link ThisTimeResultsBean}.
         */
        public static class LastResultsBean extends ThisTimeResultsBean {
        }
    }
}
