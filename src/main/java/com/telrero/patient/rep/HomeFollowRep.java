/*
 * Holds one home follow-up as a tree of serializable beans: a DiagnosesBean and eight lists, each
 * typed by its own nested class. Every method only reads or stores a field, so nothing is checked,
 * copied or defaulted. Unset lists stay null and unset int fields stay 0. Lists are held by
 * reference, so changing a list after passing it in also changes this record. Each nested type
 * implements Serializable because serializing the outer object walks into every field's value, and
 * the list objects must be of a serializable List implementation as well.
 */
package com.telrero.patient.rep;

import java.io.Serializable;
import java.util.List;

/**
 * One home follow-up record sent to the server: diagnosis, medication, checks, tests, physical
 * signs and pictures. Screens also pass it between each other through EventBus.
 */
public class HomeFollowRep implements Serializable {
    /**
     * The outer object has no patientId or followUpId of its own, so for the record as a whole
     * those ids live only in this bean and in the list elements.
     */
    private DiagnosesBean diagnoses;
    /**
     * These elements carry display names (dosageUnitName, frequencyName, medicationWayName) and
     * both marId and mtmMarId as Strings. MedicineRep.MarListBean shares the simple name but is a
     * separate type with more fields, such as drug codes, repeat settings and source flags. Code
     * that uses both outer classes has to qualify the nested name.
     */
    private List<MarListBean> marList;
    /**
     * MtmMarListBean here holds no drug name and no marId, so nothing in a row ties it to a
     * particular MarListBean. A row carries indication, dosage, frequency, route, timing and the
     * two ids.
     */
    private List<MtmMarListBean> mtmMarList;
    /**
     * This list and the next three use element classes that declare no fields. Serializing them
     * records each element only as an instance of its class, with no values, so the lists can
     * carry counts but no content.
     */
    private List<CheckRecordListBean> checkRecordList;
    private List<CheckResultListBean> checkResultList;
    private List<TestRecordListBean> testRecordList;
    private List<TestResultListBean> testResultList;
    /**
     * Physical signs are a commonDictId plus a text result. commonDictId is an int, so an entry
     * whose id was never set reads 0, not null.
     */
    private List<PhysicalRecordListBean> physicalRecordList;
    /**
     * Local and already-uploaded pictures share this one list. Nothing here separates them, so
     * each element's isBen decides how its path fields are read.
     */
    private List<PictureListBean> pictureList;

    public DiagnosesBean getDiagnoses() {
        return diagnoses;
    }

    /**
     * Stores the given bean itself; later changes made through the caller's reference show here
     * too, and null clears the diagnosis section.
     */
    public void setDiagnoses(DiagnosesBean diagnoses) {
        this.diagnoses = diagnoses;
    }

    public List<MarListBean> getMarList() {
        return marList;
    }

    /**
     * Keeps the caller's list, not a copy: adds or removals through either reference appear in
     * both. Passing null makes getMarList return null, and the other list setters behave the same
     * way.
     */
    public void setMarList(List<MarListBean> marList) {
        this.marList = marList;
    }

    public List<MtmMarListBean> getMtmMarList() {
        return mtmMarList;
    }

    public void setMtmMarList(List<MtmMarListBean> mtmMarList) {
        this.mtmMarList = mtmMarList;
    }

    public List<CheckRecordListBean> getCheckRecordList() {
        return checkRecordList;
    }

    public void setCheckRecordList(List<CheckRecordListBean> checkRecordList) {
        this.checkRecordList = checkRecordList;
    }

    public List<CheckResultListBean> getCheckResultList() {
        return checkResultList;
    }

    public void setCheckResultList(List<CheckResultListBean> checkResultList) {
        this.checkResultList = checkResultList;
    }

    public List<TestRecordListBean> getTestRecordList() {
        return testRecordList;
    }

    public void setTestRecordList(List<TestRecordListBean> testRecordList) {
        this.testRecordList = testRecordList;
    }

    public List<TestResultListBean> getTestResultList() {
        return testResultList;
    }

    public void setTestResultList(List<TestResultListBean> testResultList) {
        this.testResultList = testResultList;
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

    /**
     * The diagnoses the patient described.
     */
    public static class DiagnosesBean implements Serializable {
        private String questionDescribe;
        /**
         * This is separate from the followUpId in each list element, and setting it does not
         * update the elements.
         */
        private String followUpId;
        /**
         * An unset value reads 0. The accessors are getHId/setHId, while MedicineRep uses
         * gethId/sethId, so java.beans introspection sees the property as HId here and hId there.
         * Java serialization uses the field name hId in both.
         */
        private int hId;
        private String operator;
        private String patientId;

        public String getQuestionDescribe() {
            return questionDescribe;
        }

        public void setQuestionDescribe(String questionDescribe) {
            this.questionDescribe = questionDescribe;
        }

        public String getFollowUpId() {
            return followUpId;
        }

        public void setFollowUpId(String followUpId) {
            this.followUpId = followUpId;
        }

        public int getHId() {
            return hId;
        }

        public void setHId(int hId) {
            this.hId = hId;
        }

        public String getOperator() {
            return operator;
        }

        public void setOperator(String operator) {
            this.operator = operator;
        }

        public String getPatientId() {
            return patientId;
        }

        public void setPatientId(String patientId) {
            this.patientId = patientId;
        }
    }

    /**
     * One drug of the medication list as shown.
     */
    public static class MarListBean implements Serializable {
        /**
         * Spelled durgName here and in MedicineRep.MarListBean, while MedicineRep.MtmMarListBean
         * uses drugName, so copying between them has to pair the two names explicitly.
         */
        private String durgName;
        private String dosage;
        private String dosageUnitName;
        private String frequencyName;
        private String medicationWayName;
        private String useTime;
        private String startDatetime;
        private String endDatetime;
        private String indication;
        /**
         * marId and mtmMarId are both Strings here, while MedicineRep.MtmMarListBean holds marId
         * as an int, so moving an id between them needs a parse.
         */
        private String marId;
        private String mtmMarId;
        /** 1 when the row is expanded */
        private int isShow;
        /**
         * Each row keeps its own patientId and followUpId. Setting the ids on DiagnosesBean does
         * not reach the rows, so each row must be filled separately.
         */
        private String patientId;
        private String followUpId;

        public String getDurgName() {
            return durgName;
        }

        public void setDurgName(String durgName) {
            this.durgName = durgName;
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

        public String getUseTime() {
            return useTime;
        }

        public void setUseTime(String useTime) {
            this.useTime = useTime;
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

        public String getIndication() {
            return indication;
        }

        public void setIndication(String indication) {
            this.indication = indication;
        }

        public String getMarId() {
            return marId;
        }

        public void setMarId(String marId) {
            this.marId = marId;
        }

        public String getMtmMarId() {
            return mtmMarId;
        }

        public void setMtmMarId(String mtmMarId) {
            this.mtmMarId = mtmMarId;
        }

        public int getIsShow() {
            return isShow;
        }

        public void setIsShow(int isShow) {
            this.isShow = isShow;
        }

        public String getPatientId() {
            return patientId;
        }

        public void setPatientId(String patientId) {
            this.patientId = patientId;
        }

        public String getFollowUpId() {
            return followUpId;
        }

        public void setFollowUpId(String followUpId) {
            this.followUpId = followUpId;
        }
    }

    /**
     * One drug as saved to the server.
     */
    public static class MtmMarListBean implements Serializable {
        /**
         * Only these nine fields are written for a saved drug. The names match
         * HomeFollowRep.MarListBean (frequencyName, startDatetime), unlike
         * MedicineRep.MtmMarListBean, which uses frequency and startTime.
         */
        private String indication;
        private String dosage;
        private String frequencyName;
        private String medicationWayName;
        private String useTime;
        private String startDatetime;
        private String endDatetime;
        private String followUpId;
        private String patientId;

        public String getIndication() {
            return indication;
        }

        public void setIndication(String indication) {
            this.indication = indication;
        }

        public String getDosage() {
            return dosage;
        }

        public void setDosage(String dosage) {
            this.dosage = dosage;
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

        public String getUseTime() {
            return useTime;
        }

        public void setUseTime(String useTime) {
            this.useTime = useTime;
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

        public String getFollowUpId() {
            return followUpId;
        }

        public void setFollowUpId(String followUpId) {
            this.followUpId = followUpId;
        }

        public String getPatientId() {
            return patientId;
        }

        public void setPatientId(String patientId) {
            this.patientId = patientId;
        }
    }

    /**
     * One check (examination) record. The app never fills one: its lists only pass through
     * HomeFragmentThree.
     */
    public static class CheckRecordListBean implements Serializable {
    }

    /**
     * One result of a check record. The app never fills one: its lists only pass through
     * HomeFragmentThree.
     */
    public static class CheckResultListBean implements Serializable {
    }

    /**
     * One lab test record. The app never fills one: its lists only pass through HomeFragmentThree.
     */
    public static class TestRecordListBean implements Serializable {
    }

    /**
     * One result of a lab test record. The app never fills one: its lists only pass through
     * HomeFragmentThree.
     */
    public static class TestResultListBean implements Serializable {
    }

    /**
     * One physical sign value.
     */
    public static class PhysicalRecordListBean implements Serializable {
        /**
         * An int, so an entry never given an id reads 0. Unlike
         * MedicineRep.PhysicalRecordListBean, this bean has no id and no unit.
         */
        private int commonDictId;
        private String result;
        private String patientId;
        private String followUpId;

        public int getCommonDictId() {
            return commonDictId;
        }

        public void setCommonDictId(int commonDictId) {
            this.commonDictId = commonDictId;
        }

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public String getPatientId() {
            return patientId;
        }

        public void setPatientId(String patientId) {
            this.patientId = patientId;
        }

        public String getFollowUpId() {
            return followUpId;
        }

        public void setFollowUpId(String followUpId) {
            this.followUpId = followUpId;
        }
    }

    /**
     * One picture. isBen 1 marks a local file not uploaded yet (path and pictureName then hold the
     * local path).
     */
    public static class PictureListBean implements Serializable {
        /**
         * An unset category reads 0, so a picture with category 0 cannot be told apart from one
         * whose category was never set.
         */
        private int category;
        private String followUpId;
        private String patientId;
        /**
         * path, pictureName, picturePath and originalName are independent strings. No setter
         * derives one from another, so whoever builds the bean fills each one it needs.
         */
        private String path;
        /**
         * An unset value reads 0, so a new bean does not count as marked local until setIsBen(1)
         * is called.
         */
        private int isBen;
        private String pictureName;
        private String picturePath;
        private String originalName;

        public int getCategory() {
            return category;
        }

        public void setCategory(int category) {
            this.category = category;
        }

        public String getFollowUpId() {
            return followUpId;
        }

        public void setFollowUpId(String followUpId) {
            this.followUpId = followUpId;
        }

        public String getPatientId() {
            return patientId;
        }

        public void setPatientId(String patientId) {
            this.patientId = patientId;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public int getIsBen() {
            return isBen;
        }

        public void setIsBen(int isBen) {
            this.isBen = isBen;
        }

        public String getPictureName() {
            return pictureName;
        }

        public void setPictureName(String pictureName) {
            this.pictureName = pictureName;
        }

        public String getPicturePath() {
            return picturePath;
        }

        public void setPicturePath(String picturePath) {
            this.picturePath = picturePath;
        }

        public String getOriginalName() {
            return originalName;
        }

        public void setOriginalName(String originalName) {
            this.originalName = originalName;
        }
    }
}
