package com.telrero.patient.bean;

import java.util.List;

/**
 * Holds a response envelope whose data is a list of DataBean entries, each pairing a medTime
 * string and an int isShow flag with a list of MedsBean items. Every MedsBean keeps six strings,
 * such as a name, a frequency, a dosage and a notice. The path to one item is getData(), then
 * getMeds() on an entry, then that item's getters, and each list may be null if it was never set.
 */
public class MyMedicationBean {


    /**
     * data : [{"meds":[{"medName":"String","medFrequency":"String","medMedWay":"String","medDosage":"String","medSpec":"String","notice":"String"}],"medTime":"String","isShow":0}]
     * code : 0
     * success : true
     * message : String
     */

    private int code;
    private String message;
    private boolean success;
    /**
     * Null until setData is called; the list is stored and returned by reference, not copied.
     */
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * meds : [{"medName":"String","medFrequency":"String","medMedWay":"String","medDosage":"String","medSpec":"String","notice":"String"}]
         * medTime : String
         * isShow : 0
         */

        private String medTime;
        /**
         * An int rather than a boolean, so it reads 0 by default and callers test it against
         * numbers, as in the sample value 0.
         */
        private int isShow;
        /**
         * Each entry owns its own list of items; null and empty lists are both accepted without a
         * check.
         */
        private List<MedsBean> meds;

        public int getIsShow() {
            return isShow;
        }

        public void setIsShow(int isShow) {
            this.isShow = isShow;
        }

        public String getMedTime() {
            return medTime;
        }

        public void setMedTime(String medTime) {
            this.medTime = medTime;
        }

        public List<MedsBean> getMeds() {
            return meds;
        }

        public void setMeds(List<MedsBean> meds) {
            this.meds = meds;
        }

        /**
         * All six fields are strings, so frequency and dosage stay as text and are never parsed or
         * checked here.
         */
        public static class MedsBean {
            /**
             * medName : String
             * medFrequency : String
             * medMedWay : String
             * medDosage : String
             * medSpec : String
             * notice : String
             */

            private String medName;
            private String medFrequency;
            private String medMedWay;
            private String medDosage;
            private String medSpec;
            /**
             * Null until setNotice is called, like every other string in this type.
             */
            private String notice;

            public String getMedName() {
                return medName;
            }

            public void setMedName(String medName) {
                this.medName = medName;
            }

            public String getMedFrequency() {
                return medFrequency;
            }

            public void setMedFrequency(String medFrequency) {
                this.medFrequency = medFrequency;
            }

            public String getMedMedWay() {
                return medMedWay;
            }

            public void setMedMedWay(String medMedWay) {
                this.medMedWay = medMedWay;
            }

            public String getMedDosage() {
                return medDosage;
            }

            public void setMedDosage(String medDosage) {
                this.medDosage = medDosage;
            }

            public String getMedSpec() {
                return medSpec;
            }

            public void setMedSpec(String medSpec) {
                this.medSpec = medSpec;
            }

            public String getNotice() {
                return notice;
            }

            public void setNotice(String notice) {
                this.notice = notice;
            }
        }
    }
}
