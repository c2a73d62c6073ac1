/*
 * Holds one visit record as serializable beans. These are patient, follow-up and doctor ids, an
 * int hId, an outpRecord diagnosis and eight lists whose element types are nested here, except
 * pictureList, which is untyped. Apart from the two text setters in MarListBean, which convert
 * through parseIntOrZero, every method only reads or stores a field: nothing is validated, copied
 * or defaulted, so unset lists stay null and unset ints stay 0. The nested classes reuse the
 * simple names of HomeFollowRep's nested classes but are separate types with different fields.
 */
package com.telrero.patient.rep;

import java.io.Serializable;
import java.util.List;

/**
 * One visit record sent to the server: diagnosis, medication, checks, tests, physical signs and
 * pictures. Screens also pass it between each other through EventBus.
 */
public class MedicineRep implements Serializable {
    /**
     * This is the record-level patient id. outpRecord and every list element hold their own
     * patientId, and setPatientId changes only this field, so moving a record to another patient
     * means setting each copy.
     */
    private String patientId;
    /**
     * The list elements keep their own followUpId as well; nothing here copies this value into
     * them.
     */
    private String followUpId;
    /**
     * ZhenDuan has its own doctorCode. The two are separate fields and neither setter updates the
     * other.
     */
    private String doctorCode;
    /**
     * An unset value reads 0. The accessors are spelled gethId/sethId, so bean introspection names
     * the property hId, not HId as with HomeFollowRep.DiagnosesBean.
     */
    private int hId;
    /**
     * outpRecordId on this bean matches the outpRecordId each PictureListBean element carries.
     * Nothing here fills one from the other, so the builder of the record must set both.
     */
    private ZhenDuan outpRecord;
    /**
     * Display rows. Their field names differ from MtmMarListBean's (durgName vs drugName,
     * frequencyName vs frequency, medicationWayName vs medicationWay, startDatetime vs startTime,
     * endDatetime vs endTime), and marId is a String here but an int there.
     */
    private List<MarListBean> marList;
    /**
     * Rows in the saved form. Filling this list from marList means mapping each field by its
     * differing name and parsing marId to int.
     */
    private List<MtmMarListBean> mtmMarList;
    /**
     * Records and their results sit in flat sibling lists rather than being nested. For example, a
     * CheckResultListBean with checkRecordId "7" is grouped with the CheckRecordListBean whose
     * checkRecordId is "7", by comparing the strings.
     */
    private List<CheckRecordListBean> checkRecordList;
    private List<CheckResultListBean> checkResultList;
    /**
     * Test records and results are paired the same way as checks, by matching testRecordId strings
     * across the two lists.
     */
    private List<TestRecordListBean> testRecordList;
    private List<TestResultListBean> testResultList;
    /**
     * Each element carries its own id, commonDictId, result and unit. HomeFollowRep's physical
     * bean is a different type without id or unit.
     */
    private List<PhysicalRecordListBean> physicalRecordList;
    /** pictures of the record: HomeFollowRep.PictureListBean, or PictureListBean from the clinic record */
    private List<?> pictureList;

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

    public String getDoctorCode() {
        return doctorCode;
    }

    public void setDoctorCode(String doctorCode) {
        this.doctorCode = doctorCode;
    }

    public int gethId() {
        return hId;
    }

    public void sethId(int hId) {
        this.hId = hId;
    }

    public ZhenDuan getOutpRecord() {
        return outpRecord;
    }

    public void setOutpRecord(ZhenDuan outpRecord) {
        this.outpRecord = outpRecord;
    }

    public List<MarListBean> getMarList() {
        return marList;
    }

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

    /**
     * Returns List<?>, so a caller must check each element with instanceof
     * (HomeFollowRep.PictureListBean or PictureListBean) before casting. A wrong unchecked cast
     * fails only when the element is used.
     */
    public List<?> getPictureList() {
        return pictureList;
    }

    /**
     * Accepts a list of any element type with no check. When this object is serialized, every
     * element must be Serializable or serialization throws NotSerializableException.
     */
    public void setPictureList(List<?> pictureList) {
        this.pictureList = pictureList;
    }

    /**
     * The visit's diagnosis.
     */
    public static class ZhenDuan implements Serializable {
        /**
         * diagnosisName is free text; the bean keeps no codes for it.
         */
        private String diagnosisName;
        private String doctorCode;
        private String operator;
        private String patientId;
        /**
         * The key that pictures of this visit repeat in PictureListBean.outpRecordId.
         */
        private String outpRecordId;

        public String getDiagnosisName() {
            return diagnosisName;
        }

        public void setDiagnosisName(String diagnosisName) {
            this.diagnosisName = diagnosisName;
        }

        public String getDoctorCode() {
            return doctorCode;
        }

        public void setDoctorCode(String doctorCode) {
            this.doctorCode = doctorCode;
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

        public String getOutpRecordId() {
            return outpRecordId;
        }

        public void setOutpRecordId(String outpRecordId) {
            this.outpRecordId = outpRecordId;
        }
    }

    /**
     * One drug of the medication list as shown. Several values may hold ","- or "|"-joined parts
     * (one per dose).
     */
    public static class MarListBean implements Serializable {
        /**
         * Keeps the durgName spelling shared with HomeFollowRep.MarListBean. MtmMarListBean's
         * counterpart is drugName.
         */
        private String durgName;
        private String drugCode;
        private String tradeName;
        private String drugSpec;
        private String dosage;
        private String dosageUnit;
        private String dosageUnitName;
        private String frequencyName;
        private String medicationWayName;
        private String useTime;
        private String startDatetime;
        private String endDatetime;
        private String attention;
        /** 0 no reminder, 1 day, 2 week, 3 month, 4 year */
        private int repeatType;
        /**
         * An unset value reads 0. Nothing ties it to repeatType, so a row can hold an interval
         * while repeatType is 0. repeatDate and repeatMonth are free strings with no format check.
         */
        private int repeatInterval;
        private String repeatDate;
        private String repeatMonth;
        /**
         * Stored as a String, while MtmMarListBean.marId is an int. Parsing text such as "12"
         * gives 12, but Integer.parseInt on empty or non-numeric text throws
         * NumberFormatException.
         */
        private String marId;
        private String mtmMarId;
        /** 1 when the row is expanded */
        private int isShow;
        /** 1 when the drug came from the PC side (read-only) */
        private int appPcSource;
        /** 1 when the drug is confirmed (read-only) */
        private int affirm;
        /**
         * An int flag with no text overload. An unset value reads 0.
         */
        private int isDelete;
        private String patientId;
        private String followUpId;
        private String indication;

        /** Takes the source flag as text, as some replies carry it; a missing or non-numeric value counts as 0. */
        public void setAppPcSource(String appPcSource) {
            // Converts through parseIntOrZero, so "1" stores 1, " 1 " also stores 1 after
            // trimming, and "" or "yes" store 0.
            this.appPcSource = parseIntOrZero(appPcSource);
        }

        /** Takes the confirmed flag as text; a missing or non-numeric value counts as 0. */
        public void setAffirm(String affirm) {
            // Uses the same conversion as the text form of setAppPcSource. No range is enforced,
            // so "-1" is stored as -1 and "5" as 5.
            this.affirm = parseIntOrZero(affirm);
        }

        /**
         * Turns text into an int without throwing. It returns 0 for null, trims surrounding
         * whitespace, and returns 0 for anything Integer.parseInt rejects. For example, "2" gives
         * 2, "+3" gives 3, "1.0" gives 0, and "99999999999" overflows int and gives 0.
         */
        private static int parseIntOrZero(String value) {
            // Checked first because calling trim() on null would throw NullPointerException, which
            // the catch below does not handle.
            if (value == null) {
                return 0;
            }
            try {
                return Integer.parseInt(value.trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        public String getDurgName() {
            return durgName;
        }

        public void setDurgName(String durgName) {
            this.durgName = durgName;
        }

        public String getDrugCode() {
            return drugCode;
        }

        public void setDrugCode(String drugCode) {
            this.drugCode = drugCode;
        }

        public String getTradeName() {
            return tradeName;
        }

        public void setTradeName(String tradeName) {
            this.tradeName = tradeName;
        }

        public String getDrugSpec() {
            return drugSpec;
        }

        public void setDrugSpec(String drugSpec) {
            this.drugSpec = drugSpec;
        }

        public String getDosage() {
            return dosage;
        }

        public void setDosage(String dosage) {
            this.dosage = dosage;
        }

        public String getDosageUnit() {
            return dosageUnit;
        }

        public void setDosageUnit(String dosageUnit) {
            this.dosageUnit = dosageUnit;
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

        public String getAttention() {
            return attention;
        }

        public void setAttention(String attention) {
            this.attention = attention;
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

        public int getAppPcSource() {
            return appPcSource;
        }

        /**
         * Stores the value as given with no range check. Because a String overload sits beside it,
         * a call with a literal null resolves to the String version and stores 0.
         */
        public void setAppPcSource(int appPcSource) {
            this.appPcSource = appPcSource;
        }

        public int getAffirm() {
            return affirm;
        }

        /**
         * As with appPcSource, a literal null argument resolves to setAffirm(String) and stores 0.
         */
        public void setAffirm(int affirm) {
            this.affirm = affirm;
        }

        public int getIsDelete() {
            return isDelete;
        }

        public void setIsDelete(int isDelete) {
            this.isDelete = isDelete;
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

        public String getIndication() {
            return indication;
        }

        public void setIndication(String indication) {
            this.indication = indication;
        }
    }

    /**
     * One drug as saved to the server.
     */
    public static class MtmMarListBean implements Serializable {
        /**
         * The saved form's drug name, spelled drugName where MarListBean uses durgName.
         */
        private String drugName;
        private String drugCode;
        private String tradeName;
        private String drugSpec;
        private String dosage;
        private String dosageUnit;
        /**
         * frequency and medicationWay here correspond to frequencyName and medicationWayName in
         * MarListBean; copying between the two has to pair them by hand.
         */
        private String frequency;
        private String medicationWay;
        private String useTime;
        /**
         * startTime and endTime correspond to MarListBean's startDatetime and endDatetime.
         */
        private String startTime;
        private String endTime;
        private String attention;
        private int repeatType;
        private int repeatInterval;
        private String repeatDate;
        private String repeatMonth;
        /**
         * An int, unlike MarListBean's String marId. An unset value reads 0, which cannot be told
         * apart from an id of 0.
         */
        private int marId;
        /**
         * Only int setters exist here for appPcSource and affirm. Text values must be converted
         * before they are set, unlike MarListBean, which accepts text.
         */
        private int appPcSource;
        private int affirm;
        private String followUpId;
        private String patientId;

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

        public String getTradeName() {
            return tradeName;
        }

        public void setTradeName(String tradeName) {
            this.tradeName = tradeName;
        }

        public String getDrugSpec() {
            return drugSpec;
        }

        public void setDrugSpec(String drugSpec) {
            this.drugSpec = drugSpec;
        }

        public String getDosage() {
            return dosage;
        }

        public void setDosage(String dosage) {
            this.dosage = dosage;
        }

        public String getDosageUnit() {
            return dosageUnit;
        }

        public void setDosageUnit(String dosageUnit) {
            this.dosageUnit = dosageUnit;
        }

        public String getFrequency() {
            return frequency;
        }

        public void setFrequency(String frequency) {
            this.frequency = frequency;
        }

        public String getMedicationWay() {
            return medicationWay;
        }

        public void setMedicationWay(String medicationWay) {
            this.medicationWay = medicationWay;
        }

        public String getUseTime() {
            return useTime;
        }

        public void setUseTime(String useTime) {
            this.useTime = useTime;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getAttention() {
            return attention;
        }

        public void setAttention(String attention) {
            this.attention = attention;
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

        public int getMarId() {
            return marId;
        }

        public void setMarId(int marId) {
            this.marId = marId;
        }

        public int getAppPcSource() {
            return appPcSource;
        }

        public void setAppPcSource(int appPcSource) {
            this.appPcSource = appPcSource;
        }

        public int getAffirm() {
            return affirm;
        }

        public void setAffirm(int affirm) {
            this.affirm = affirm;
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
     * One check (examination) record.
     */
    public static class CheckRecordListBean implements Serializable {
        /**
         * The key that CheckResultListBean.checkRecordId points back to. It is compared as a
         * string, so "07" and "7" do not match.
         */
        private String checkRecordId;
        private String checkDate;
        private String patientId;
        private String followUpId;

        public String getCheckRecordId() {
            return checkRecordId;
        }

        public void setCheckRecordId(String checkRecordId) {
            this.checkRecordId = checkRecordId;
        }

        public String getCheckDate() {
            return checkDate;
        }

        public void setCheckDate(String checkDate) {
            this.checkDate = checkDate;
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
     * One result of a check record.
     */
    public static class CheckResultListBean implements Serializable {
        private String checkResultId;
        /**
         * Names the CheckRecordListBean this result belongs to. The two beans are linked only by
         * equal checkRecordId strings.
         */
        private String checkRecordId;
        private String checkResult;
        private String resultUnit;
        private String projectCode;
        private String projectName;

        public String getCheckResultId() {
            return checkResultId;
        }

        public void setCheckResultId(String checkResultId) {
            this.checkResultId = checkResultId;
        }

        public String getCheckRecordId() {
            return checkRecordId;
        }

        public void setCheckRecordId(String checkRecordId) {
            this.checkRecordId = checkRecordId;
        }

        public String getCheckResult() {
            return checkResult;
        }

        public void setCheckResult(String checkResult) {
            this.checkResult = checkResult;
        }

        public String getResultUnit() {
            return resultUnit;
        }

        public void setResultUnit(String resultUnit) {
            this.resultUnit = resultUnit;
        }

        public String getProjectCode() {
            return projectCode;
        }

        public void setProjectCode(String projectCode) {
            this.projectCode = projectCode;
        }

        public String getProjectName() {
            return projectName;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }
    }

    /**
     * One lab test record.
     */
    public static class TestRecordListBean implements Serializable {
        /**
         * The key that TestResultListBean.testRecordId points back to, compared as a string.
         */
        private String testRecordId;
        private String testDate;
        private String patientId;
        private String followUpId;
        /**
         * The record carries a projectCode and each result also has its own. The beans do not keep
         * the two consistent.
         */
        private String projectCode;

        public String getTestRecordId() {
            return testRecordId;
        }

        public void setTestRecordId(String testRecordId) {
            this.testRecordId = testRecordId;
        }

        public String getTestDate() {
            return testDate;
        }

        public void setTestDate(String testDate) {
            this.testDate = testDate;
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

        public String getProjectCode() {
            return projectCode;
        }

        public void setProjectCode(String projectCode) {
            this.projectCode = projectCode;
        }
    }

    /**
     * One result of a lab test record.
     */
    public static class TestResultListBean implements Serializable {
        private String testResultId;
        /**
         * Links this result to its TestRecordListBean by an equal testRecordId string.
         */
        private String testRecordId;
        private String testResult;
        private String resultUnit;
        private String projectCode;
        private String projectName;

        public String getTestResultId() {
            return testResultId;
        }

        public void setTestResultId(String testResultId) {
            this.testResultId = testResultId;
        }

        public String getTestRecordId() {
            return testRecordId;
        }

        public void setTestRecordId(String testRecordId) {
            this.testRecordId = testRecordId;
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

        public String getProjectCode() {
            return projectCode;
        }

        public void setProjectCode(String projectCode) {
            this.projectCode = projectCode;
        }

        public String getProjectName() {
            return projectName;
        }

        public void setProjectName(String projectName) {
            this.projectName = projectName;
        }
    }

    /**
     * One physical sign value.
     */
    public static class PhysicalRecordListBean implements Serializable {
        /**
         * An int, so a row with no id yet reads 0. commonDictId is kept separately.
         */
        private int id;
        private int commonDictId;
        private String result;
        /**
         * The unit travels with each value. The HomeFollowRep physical bean has no unit field.
         */
        private String unit;
        private String patientId;
        private String followUpId;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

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

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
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
     * One picture of a clinic visit record.
     */
    public static class PictureListBean implements Serializable {
        /**
         * An unset category reads 0, which cannot be told apart from a set value of 0.
         */
        private int category;
        /**
         * Ties the picture to ZhenDuan.outpRecordId. This bean has no followUpId, path or isBen,
         * unlike HomeFollowRep.PictureListBean, so code reading pictureList must handle the two
         * shapes separately.
         */
        private String outpRecordId;
        private String patientId;
        private String pictureName;

        public int getCategory() {
            return category;
        }

        public void setCategory(int category) {
            this.category = category;
        }

        public String getOutpRecordId() {
            return outpRecordId;
        }

        public void setOutpRecordId(String outpRecordId) {
            this.outpRecordId = outpRecordId;
        }

        public String getPatientId() {
            return patientId;
        }

        public void setPatientId(String patientId) {
            this.patientId = patientId;
        }

        public String getPictureName() {
            return pictureName;
        }

        public void setPictureName(String pictureName) {
            this.pictureName = pictureName;
        }
    }
}
