/*
 * Holds today's medication reminder reply. Unlike most replies here, data is a list of entries
 * rather than one data object. Each entry keeps the drug name, spec, dosage, frequency and way of
 * taking as text, plus an int reminder switch.
 */
package com.telrero.patient.bean;

import java.util.List;

/**
 * Reply of getTodMedRemindList: today's medications and whether each is reminded.
 */
public class SettingMedicationBean {

    private int code;
    private String message;
    /**
     * A List of DataBean, so the reply body is a list rather than a single object; the list is
     * null until set.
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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * remind 1 means the reminder is on.
     */
    public static class DataBean {

        private String medName;
        private String medSpec;
        private String medDosage;
        private String medFrequency;
        private String medMedWay;
        /**
         * An int with no range check; a fresh entry starts at 0, which is not the on value 1, so
         * an unset entry does not read as on.
         */
        private int remind;

        public String getMedName() {
            return medName;
        }

        public void setMedName(String medName) {
            this.medName = medName;
        }

        public String getMedSpec() {
            return medSpec;
        }

        public void setMedSpec(String medSpec) {
            this.medSpec = medSpec;
        }

        public String getMedDosage() {
            return medDosage;
        }

        public void setMedDosage(String medDosage) {
            this.medDosage = medDosage;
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

        public int getRemind() {
            return remind;
        }

        public void setRemind(int remind) {
            this.remind = remind;
        }
    }
}
