/*
 * Wraps a list of medication entries in a serializable bean whose element type is
 * MyMedicationDetailsBean.DataBean.MedsBean. It also declares its own nested MedsBean with drug,
 * dosage, reminder, status and notice fields. The meds list is typed to the other bean's MedsBean,
 * not this nested one, so instances of the nested class cannot be added to it. The getter and
 * setter pass the list reference through unchanged.
 */
package com.telrero.patient.rep;

import com.telrero.patient.bean.MyMedicationDetailsBean;

import java.io.Serializable;
import java.util.List;

public class SetMedicationDetailtReq implements Serializable {

    /**
     * Null until setMeds runs; the setter keeps the given list reference rather than a copy, so
     * later changes to that list show up here.
     */
    private List<MyMedicationDetailsBean.DataBean.MedsBean> meds;

    public List<MyMedicationDetailsBean.DataBean.MedsBean> getMeds() {
        return meds;
    }

    public void setMeds(List<MyMedicationDetailsBean.DataBean.MedsBean> meds) {
        this.meds = meds;
    }

    /**
     * Static nested class, so it can be created without an enclosing request; unlike the enclosing
     * class, it does not implement Serializable.
     */
    public static class MedsBean {
        private String groupCode;
        /**
         * guideRecordDrugId, guideRecordId and medDrugId are ints and read back 0 when unset,
         * while every string field reads back null.
         */
        private int guideRecordDrugId;
        private int guideRecordId;
        private String medDrugDosage;
        private int medDrugId;
        private String medDrugName;
        private String medDrugRemind;
        /**
         * Status and reminder are free-form strings, so no fixed set of values is enforced here;
         * whatever is stored is returned unchanged.
         */
        private String medDrugStatus;
        private String medNotice;



        public String getMedNotice() {
            return medNotice;
        }

        public void setMedNotice(String medNotice) {
            this.medNotice = medNotice;
        }

        public String getMedDrugStatus() {
            return medDrugStatus;
        }

        public void setMedDrugStatus(String medDrugStatus) {
            this.medDrugStatus = medDrugStatus;
        }
        public int getGuideRecordId() {
            return guideRecordId;
        }

        public void setGuideRecordId(int guideRecordId) {
            this.guideRecordId = guideRecordId;
        }


        public String getMedDrugName() {
            return medDrugName;
        }

        public void setMedDrugName(String medDrugName) {
            this.medDrugName = medDrugName;
        }

        public int getMedDrugId() {
            return medDrugId;
        }

        public void setMedDrugId(int medDrugId) {
            this.medDrugId = medDrugId;
        }

        public String getMedDrugDosage() {
            return medDrugDosage;
        }

        public void setMedDrugDosage(String medDrugDosage) {
            this.medDrugDosage = medDrugDosage;
        }

        public int getGuideRecordDrugId() {
            return guideRecordDrugId;
        }

        public void setGuideRecordDrugId(int guideRecordDrugId) {
            this.guideRecordDrugId = guideRecordDrugId;
        }

        public String getMedDrugRemind() {
            return medDrugRemind;
        }

        public void setMedDrugRemind(String medDrugRemind) {
            this.medDrugRemind = medDrugRemind;
        }

        public String getGroupCode() {
            return groupCode;
        }

        public void setGroupCode(String groupCode) {
            this.groupCode = groupCode;
        }
    }
}
