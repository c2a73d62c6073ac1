/*
 * Holds one page of the drug dictionary reply: status code, message and a list of drug entries.
 * Each entry carries names, codes, known trade names and specs, and default usage text. Every
 * value is stored as given; nothing here derives one field from another or validates it.
 */
package com.telrero.patient.bean;

import java.util.List;

/**
 * Reply of getMedicantInfo: one page of the drug dictionary.
 */
public class SelectDrugBean {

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
         * Null until set; an empty list and a null list are different states, so code that walks
         * the page has to check for null first.
         */
        private List<MedicantInfoListBean> medicantInfoList;

        public List<MedicantInfoListBean> getMedicantInfoList() {
            return medicantInfoList;
        }

        public void setMedicantInfoList(List<MedicantInfoListBean> medicantInfoList) {
            this.medicantInfoList = medicantInfoList;
        }

        /**
         * One drug of the dictionary with its known trade names, specs and usual usage.
         * Payload of BaseEvent 1000 from SelectDrugActivity.
         */
        public static class MedicantInfoListBean {

            private String drugName;
            private String drugCode;
            /**
             * showName, drugName and tradeName are separate fields, and none is built from the
             * others here, so a display name must be read from whichever field the caller needs.
             */
            private String showName;
            private String tradeName;
            /**
             * The single tradeName and the tradeNameList are kept independently, so the chosen
             * name need not be one of the listed names; specNameList likewise has no single-spec
             * counterpart in this class.
             */
            private List<String> tradeNameList;
            private List<String> specNameList;
            /**
             * route, frequency and useNotice are plain strings with no fixed set of allowed values
             * in this class.
             */
            private String route;
            private String frequency;
            /**
             * singleDose is text, not a number, so any arithmetic needs a parse that can fail; the
             * unit is kept apart in singleDoseUnit.
             */
            private String singleDose;
            private String singleDoseUnit;
            private String useNotice;

            public String getDrugName() {
                return drugName;
            }

            public void setDrugName(String drugName) {
                this.drugName = drugName;
            }

            public String getDrugCode() {
                return drugCode;
            }

            public void setDrugCode(String drugCode) {
                this.drugCode = drugCode;
            }

            public String getShowName() {
                return showName;
            }

            public void setShowName(String showName) {
                this.showName = showName;
            }

            public String getTradeName() {
                return tradeName;
            }

            public void setTradeName(String tradeName) {
                this.tradeName = tradeName;
            }

            public List<String> getTradeNameList() {
                return tradeNameList;
            }

            public void setTradeNameList(List<String> tradeNameList) {
                this.tradeNameList = tradeNameList;
            }

            public List<String> getSpecNameList() {
                return specNameList;
            }

            public void setSpecNameList(List<String> specNameList) {
                this.specNameList = specNameList;
            }

            public String getRoute() {
                return route;
            }

            public void setRoute(String route) {
                this.route = route;
            }

            public String getFrequency() {
                return frequency;
            }

            public void setFrequency(String frequency) {
                this.frequency = frequency;
            }

            public String getSingleDose() {
                return singleDose;
            }

            public void setSingleDose(String singleDose) {
                this.singleDose = singleDose;
            }

            public String getSingleDoseUnit() {
                return singleDoseUnit;
            }

            public void setSingleDoseUnit(String singleDoseUnit) {
                this.singleDoseUnit = singleDoseUnit;
            }

            public String getUseNotice() {
                return useNotice;
            }

            public void setUseNotice(String useNotice) {
                this.useNotice = useNotice;
            }
        }
    }
}
