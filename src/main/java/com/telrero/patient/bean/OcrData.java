/*
 * Carries a prescription OCR reply and then the editing state built on it. The outer bean holds a
 * status and one DataBean, the DataBean holds the list of drugs read, and each MarListBean holds
 * both the read values and the form's choices for that drug. All accessors store and return fields
 * as they are, with no checks or copies. A list got from a getter is therefore the bean's own
 * list, and edits through it change the bean. None of these classes is Serializable.
 */
package com.telrero.patient.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the prescription OCR (/api/ocr01, /api/ocr02): the drugs read from the picture.
 */
public class OcrData {

    /**
     * An int, so an absent status reads as 0.
     */
    private int status;
    /**
     * Null until set, so callers must check it before reading marList.
     */
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Unlike the lists in MarListBean, this one has no empty default, so it stays null until a
         * list is set.
         */
        private List<MarListBean> marList;

        public List<MarListBean> getMarList() {
            return marList;
        }

        public void setMarList(List<MarListBean> marList) {
            this.marList = marList;
        }

        /**
         * One drug read by the OCR: durgName (sic), drugCode and the spec choices (drugSpec).
         * The same bean backs a row of OcrListAdapter, so the fields after drugSpec keep that row's
         * form state; the lists start empty because the form adds to them.
         */
        public static class MarListBean {

            private String durgName;
            private String drugCode;
            /**
             * The empty default is only a start: setDrugSpec stores whatever list it is given,
             * null included, so the empty list is not guaranteed to last.
             */
            private List<String> drugSpec = new ArrayList<>();
            /**
             * The text fields from here on start null and carry no format check; dates, times and
             * names are all kept as plain strings.
             */
            private String tradeName;
            private String drugSpecName;
            private String dosage;
            private String dosageUnitName;
            private String frequencyName;
            private String medicationWayName;
            private String startDatetime;
            private String endDatetime;
            private String attention;
            private String indication;
            /**
             * etDrugTime and its hour and minute parts are three separate strings. Setting one
             * does not update the others, so the code that fills them must keep them in step.
             */
            private String etDrugTime;
            private String etDrugTimeHour;
            private String etDrugTimeMinute;
            private String pinjie;
            /**
             * Each bean gets its own new lists, so rows never share one; a setter can still swap
             * in another list, or null.
             */
            private List<String> arrTabList = new ArrayList<>();
            private List<DrugComponent> drugComponentList = new ArrayList<>();
            private List<DrugDoseBean> drugDoseBeans = new ArrayList<>();
            /**
             * These indexes all start at 0, and nothing here checks them against any list's size.
             * The code that sets them must keep them in range of the list it reads them against.
             */
            private int componentIndex;
            private int selectTradeNameIndex;
            private int selectDrugSpecIndex;
            private int selectFrequencyIndex;
            private int selectWayIndex;
            /**
             * An int, not a boolean like tipsOptionClick below; it starts at 0, and its values are
             * not given here.
             */
            private int isShow;
            /**
             * Starts false for every new bean.
             */
            private boolean tipsOptionClick;
            /**
             * The repeat settings start at 0 and null. repeatType and repeatInterval are separate
             * ints, and repeatDate and repeatMonth are strings with no set format.
             */
            private int repeatType;
            private int repeatInterval;
            private String repeatDate;
            private String repeatMonth;

            public String getDurgName() {
                return durgName;
            }

            /**
             * The field and accessors keep the durgName spelling, so renaming them would change
             * the bean's property name.
             */
            public void setDurgName(String durgName) {
                this.durgName = durgName;
            }

            public String getDrugCode() {
                return drugCode;
            }

            public void setDrugCode(String drugCode) {
                this.drugCode = drugCode;
            }

            /**
             * Returns the live list, so adding spec choices through it changes this bean directly.
             */
            public List<String> getDrugSpec() {
                return drugSpec;
            }

            public void setDrugSpec(List<String> drugSpec) {
                this.drugSpec = drugSpec;
            }

            public String getTradeName() {
                return tradeName;
            }

            public void setTradeName(String tradeName) {
                this.tradeName = tradeName;
            }

            public String getDrugSpecName() {
                return drugSpecName;
            }

            public void setDrugSpecName(String drugSpecName) {
                this.drugSpecName = drugSpecName;
            }

            public String getDosage() {
                return dosage;
            }

            public void setDosage(String dosage) {
                this.dosage = dosage;
            }

            public String getDosageUnitName() {
                return dosageUnitName;
            }

            public void setDosageUnitName(String dosageUnitName) {
                this.dosageUnitName = dosageUnitName;
            }

            public String getFrequencyName() {
                return frequencyName;
            }

            public void setFrequencyName(String frequencyName) {
                this.frequencyName = frequencyName;
            }

            public String getMedicationWayName() {
                return medicationWayName;
            }

            public void setMedicationWayName(String medicationWayName) {
                this.medicationWayName = medicationWayName;
            }

            public String getStartDatetime() {
                return startDatetime;
            }

            public void setStartDatetime(String startDatetime) {
                this.startDatetime = startDatetime;
            }

            public String getEndDatetime() {
                return endDatetime;
            }

            public void setEndDatetime(String endDatetime) {
                this.endDatetime = endDatetime;
            }

            public String getAttention() {
                return attention;
            }

            public void setAttention(String attention) {
                this.attention = attention;
            }

            public String getIndication() {
                return indication;
            }

            public void setIndication(String indication) {
                this.indication = indication;
            }

            public String getEtDrugTime() {
                return etDrugTime;
            }

            public void setEtDrugTime(String etDrugTime) {
                this.etDrugTime = etDrugTime;
            }

            public String getEtDrugTimeHour() {
                return etDrugTimeHour;
            }

            public void setEtDrugTimeHour(String etDrugTimeHour) {
                this.etDrugTimeHour = etDrugTimeHour;
            }

            public String getEtDrugTimeMinute() {
                return etDrugTimeMinute;
            }

            public void setEtDrugTimeMinute(String etDrugTimeMinute) {
                this.etDrugTimeMinute = etDrugTimeMinute;
            }

            /**
             * pinjie is stored and returned as given, with no derivation from the other fields
             * here.
             */
            public String getPinjie() {
                return pinjie;
            }

            public void setPinjie(String pinjie) {
                this.pinjie = pinjie;
            }

            public List<String> getArrTabList() {
                return arrTabList;
            }

            public void setArrTabList(List<String> arrTabList) {
                this.arrTabList = arrTabList;
            }

            /**
             * Returns the bean's own list, so DrugComponent entries added through it stay with
             * this row.
             */
            public List<DrugComponent> getDrugComponentList() {
                return drugComponentList;
            }

            /**
             * Stores the list passed in, null included, replacing the empty default.
             */
            public void setDrugComponentList(List<DrugComponent> drugComponentList) {
                this.drugComponentList = drugComponentList;
            }

            public List<DrugDoseBean> getDrugDoseBeans() {
                return drugDoseBeans;
            }

            /**
             * Works like the other list setters: the list given is stored as is, and the old one
             * is dropped.
             */
            public void setDrugDoseBeans(List<DrugDoseBean> drugDoseBeans) {
                this.drugDoseBeans = drugDoseBeans;
            }

            public int getComponentIndex() {
                return componentIndex;
            }

            public void setComponentIndex(int componentIndex) {
                this.componentIndex = componentIndex;
            }

            public int getSelectTradeNameIndex() {
                return selectTradeNameIndex;
            }

            public void setSelectTradeNameIndex(int selectTradeNameIndex) {
                this.selectTradeNameIndex = selectTradeNameIndex;
            }

            public int getSelectDrugSpecIndex() {
                return selectDrugSpecIndex;
            }

            /**
             * No range check is made; any int, negative included, is stored.
             */
            public void setSelectDrugSpecIndex(int selectDrugSpecIndex) {
                this.selectDrugSpecIndex = selectDrugSpecIndex;
            }

            public int getSelectFrequencyIndex() {
                return selectFrequencyIndex;
            }

            public void setSelectFrequencyIndex(int selectFrequencyIndex) {
                this.selectFrequencyIndex = selectFrequencyIndex;
            }

            public int getSelectWayIndex() {
                return selectWayIndex;
            }

            public void setSelectWayIndex(int selectWayIndex) {
                this.selectWayIndex = selectWayIndex;
            }

            public int getIsShow() {
                return isShow;
            }

            /**
             * Takes any int, since no range is enforced.
             */
            public void setIsShow(int isShow) {
                this.isShow = isShow;
            }

            public boolean isTipsOptionClick() {
                return tipsOptionClick;
            }

            public void setTipsOptionClick(boolean tipsOptionClick) {
                this.tipsOptionClick = tipsOptionClick;
            }

            public int getRepeatType() {
                return repeatType;
            }

            public void setRepeatType(int repeatType) {
                this.repeatType = repeatType;
            }

            public int getRepeatInterval() {
                return repeatInterval;
            }

            /**
             * Takes any int, including 0 or negatives, with no check here.
             */
            public void setRepeatInterval(int repeatInterval) {
                this.repeatInterval = repeatInterval;
            }

            public String getRepeatDate() {
                return repeatDate;
            }

            public void setRepeatDate(String repeatDate) {
                this.repeatDate = repeatDate;
            }

            public String getRepeatMonth() {
                return repeatMonth;
            }

            public void setRepeatMonth(String repeatMonth) {
                this.repeatMonth = repeatMonth;
            }
        }
    }
}
