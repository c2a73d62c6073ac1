/*
 * Models a patient base-info reply as an envelope holding a numeric code, a message, a success
 * flag and a DataBean payload. The payload groups the patient's recorded history (lifestyle, past,
 * family, allergy, inoculation and physical measurements) with Dict option lists and plain String
 * option lists kept beside it. The nested classes are mutable holders with no logic. Each getter
 * returns the stored reference, and each setter replaces it without copying, so a list read from
 * the bean and then changed also changes the bean. Inside DataBean, every list starts empty and
 * nested String fields start as "", except FamilyHistory.relation, Dict.name and Dict.etContent;
 * the Integer fields start null.
 */
package com.telrero.patient.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Top-level reply object. Only DataBean and its nested types carry patient content; this level
 * carries just the status fields around it.
 */
public class PatientBaseInfoBean {

    /**
     * Defaults are 0 for code and false for success, so an envelope that was never filled in reads
     * as unsuccessful. Nothing here links code to success, so callers have to read both.
     */
    private int code;
    /**
     * Starts null, unlike every field inside DataBean, so a caller must check it before reaching
     * into the payload's lists.
     */
    private DataBean data;
    /**
     * Starts null rather than "", unlike the nested String fields.
     */
    private String message;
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
     * Payload of the reply. Each field is initialised at declaration, so a new instance can be
     * read and iterated without null checks until a setter stores null.
     */
    public static class DataBean {

        /**
         * Starts as a LifeStyle whose fields are all "", so getLifeStyle() returns a usable object
         * before anything is assigned.
         */
        private LifeStyle lifeStyle = new LifeStyle();
        private List<PastHistory> pastHistory = new ArrayList<>();
        private List<FamilyHistory> familyHistory = new ArrayList<>();
        private List<AllergicHistory> allergicHistory = new ArrayList<>();
        private List<InoculationHistory> inoculationHistory = new ArrayList<>();
        private List<PhysicalRecordList> physicalRecordList = new ArrayList<>();
        /**
         * The Dict lists hold entries that combine a code and a name with an isSelect flag and
         * etContent text on the same object. Selection state therefore lives inside the list items
         * rather than in a separate structure.
         */
        private List<Dict> exerciseDict = new ArrayList<>();//运动类型Dict
        private List<Dict> familyHisDict = new ArrayList<>();//家族史Dict
        private List<Dict> allergenicDrugDict = new ArrayList<>();//药物过敏Dict
        private List<Dict> allergenicFoodDict = new ArrayList<>();//食物过敏Dict
        private List<Dict> inoculationDict = new ArrayList<>();//疫苗接种Dict
        private List<Dict> diseaseDict = new ArrayList<>();//疾病Dict
        private List<Dict> operationDict = new ArrayList<>();//手术Dict
        /**
         * These String lists sit beside the single String fields drinkType, exeType and eatHabit
         * in LifeStyle. No code here converts between a list and its matching field, so keeping
         * them consistent is the caller's job.
         */
        private List<String> drinkTypeList = new ArrayList<>();//饮酒List
        private List<String> exeTypeList = new ArrayList<>();//运动类型List
        private List<String> eatHabitList = new ArrayList<>();//饮食习惯List

        /**
         * jbsHistory, sssHistory and ywblfyHistory use the same PastHistory type as pastHistory.
         * An entry's type alone does not show which list it belongs to, and no code here moves
         * entries between these lists.
         */
        private List<PastHistory> jbsHistory = new ArrayList<>();//既往疾病List
        private List<PastHistory> sssHistory = new ArrayList<>();//手术史List
        /**
         * Same element type and empty default as the other PastHistory lists.
         */
        private List<PastHistory> ywblfyHistory = new ArrayList<>();


        /**
         * Returns the live list, so adding to the result adds to this bean.
         */
        public List<PastHistory> getJbsHistory() {
            return jbsHistory;
        }

        /**
         * Stores the given reference as is, including null. After setX(null) the matching getter
         * returns null, which removes the empty-list default. The same holds for every setter in
         * DataBean.
         */
        public void setJbsHistory(List<PastHistory> jbsHistory) {
            this.jbsHistory = jbsHistory;
        }

        public List<PastHistory> getSssHistory() {
            return sssHistory;
        }

        public void setSssHistory(List<PastHistory> sssHistory) {
            this.sssHistory = sssHistory;
        }

        public List<PastHistory> getYwblfyHistory() {
            return ywblfyHistory;
        }

        public void setYwblfyHistory(List<PastHistory> ywblfyHistory) {
            this.ywblfyHistory = ywblfyHistory;
        }

        public List<String> getDrinkTypeList() {
            return drinkTypeList;
        }

        public void setDrinkTypeList(List<String> drinkTypeList) {
            this.drinkTypeList = drinkTypeList;
        }

        public List<String> getExeTypeList() {
            return exeTypeList;
        }

        public void setExeTypeList(List<String> exeTypeList) {
            this.exeTypeList = exeTypeList;
        }

        public List<String> getEatHabitList() {
            return eatHabitList;
        }

        public void setEatHabitList(List<String> eatHabitList) {
            this.eatHabitList = eatHabitList;
        }

        public List<AllergicHistory> getAllergicHistory() {
            return allergicHistory;
        }

        public void setAllergicHistory(List<AllergicHistory> allergicHistory) {
            this.allergicHistory = allergicHistory;
        }

        public List<InoculationHistory> getInoculationHistory() {
            return inoculationHistory;
        }

        public void setInoculationHistory(List<InoculationHistory> inoculationHistory) {
            this.inoculationHistory = inoculationHistory;
        }

        public List<PhysicalRecordList> getPhysicalRecordList() {
            return physicalRecordList;
        }

        public void setPhysicalRecordList(List<PhysicalRecordList> physicalRecordList) {
            this.physicalRecordList = physicalRecordList;
        }

        public List<FamilyHistory> getFamilyHistory() {
            return familyHistory;
        }

        public void setFamilyHistory(List<FamilyHistory> familyHistory) {
            this.familyHistory = familyHistory;
        }

        public LifeStyle getLifeStyle() {
            return lifeStyle;
        }

        public void setLifeStyle(LifeStyle lifeStyle) {
            this.lifeStyle = lifeStyle;
        }

        public List<PastHistory> getPastHistory() {
            return pastHistory;
        }

        public void setPastHistory(List<PastHistory> pastHistory) {
            this.pastHistory = pastHistory;
        }

        public List<Dict> getExerciseDict() {
            return exerciseDict;
        }

        public void setExerciseDict(List<Dict> exerciseDict) {
            this.exerciseDict = exerciseDict;
        }

        public List<Dict> getFamilyHisDict() {
            return familyHisDict;
        }

        public void setFamilyHisDict(List<Dict> familyHisDict) {
            this.familyHisDict = familyHisDict;
        }

        public List<Dict> getAllergenicDrugDict() {
            return allergenicDrugDict;
        }

        public void setAllergenicDrugDict(List<Dict> allergenicDrugDict) {
            this.allergenicDrugDict = allergenicDrugDict;
        }

        public List<Dict> getAllergenicFoodDict() {
            return allergenicFoodDict;
        }

        public void setAllergenicFoodDict(List<Dict> allergenicFoodDict) {
            this.allergenicFoodDict = allergenicFoodDict;
        }

        public List<Dict> getInoculationDict() {
            return inoculationDict;
        }

        public void setInoculationDict(List<Dict> inoculationDict) {
            this.inoculationDict = inoculationDict;
        }

        public List<Dict> getDiseaseDict() {
            return diseaseDict;
        }

        public void setDiseaseDict(List<Dict> diseaseDict) {
            this.diseaseDict = diseaseDict;
        }

        public List<Dict> getOperationDict() {
            return operationDict;
        }

        public void setOperationDict(List<Dict> operationDict) {
            this.operationDict = operationDict;
        }

        /**
         * Every field is a String defaulting to "", including ages, amounts, frequencies and
         * status values. Numbers are kept as text and are neither parsed nor range-checked here,
         * and a field that was never set looks the same as one set to "".
         */
        public static class LifeStyle {

            /**
             * Each nested entry type carries its own patientId. Nothing here checks that these
             * match across entries or against any other value.
             */
            private String patientId = "";
            private String smokeStatus = "";
            private String smokeAmount = "";
            private String smokeStartAge = "";
            private String smokeQuitAge = "";
            private String drinkFrequency = "";
            private String drinkAmount = "";
            private String drinkStartAge = "";
            /**
             * haveDrunk and drinkQuit are Strings rather than booleans, and no set of allowed
             * values is enforced here.
             */
            private String haveDrunk = "";
            private String drinkQuit = "";
            private String drinkQuitAge = "";
            private String drinkType = "";
            /**
             * Kept apart from drinkType so that free text can be stored without changing
             * drinkType's value.
             */
            private String drinkTypeOther = "";
            private String exeFrequency = "";
            private String exeDuration = "";
            private String exeYear = "";
            private String exeType = "";
            private String eatHabit = "";
            private String eatPreference = "";
            private String others = "";

            public String getPatientId() {
                return patientId;
            }

            public void setPatientId(String patientId) {
                this.patientId = patientId;
            }

            public String getSmokeStatus() {
                return smokeStatus;
            }

            public void setSmokeStatus(String smokeStatus) {
                this.smokeStatus = smokeStatus;
            }

            public String getSmokeAmount() {
                return smokeAmount;
            }

            public void setSmokeAmount(String smokeAmount) {
                this.smokeAmount = smokeAmount;
            }

            public String getSmokeStartAge() {
                return smokeStartAge;
            }

            public void setSmokeStartAge(String smokeStartAge) {
                this.smokeStartAge = smokeStartAge;
            }

            public String getSmokeQuitAge() {
                return smokeQuitAge;
            }

            public void setSmokeQuitAge(String smokeQuitAge) {
                this.smokeQuitAge = smokeQuitAge;
            }

            public String getDrinkFrequency() {
                return drinkFrequency;
            }

            public void setDrinkFrequency(String drinkFrequency) {
                this.drinkFrequency = drinkFrequency;
            }

            public String getDrinkAmount() {
                return drinkAmount;
            }

            public void setDrinkAmount(String drinkAmount) {
                this.drinkAmount = drinkAmount;
            }

            public String getDrinkStartAge() {
                return drinkStartAge;
            }

            public void setDrinkStartAge(String drinkStartAge) {
                this.drinkStartAge = drinkStartAge;
            }

            public String getHaveDrunk() {
                return haveDrunk;
            }

            public void setHaveDrunk(String haveDrunk) {
                this.haveDrunk = haveDrunk;
            }

            public String getDrinkQuit() {
                return drinkQuit;
            }

            public void setDrinkQuit(String drinkQuit) {
                this.drinkQuit = drinkQuit;
            }

            public String getDrinkQuitAge() {
                return drinkQuitAge;
            }

            public void setDrinkQuitAge(String drinkQuitAge) {
                this.drinkQuitAge = drinkQuitAge;
            }

            public String getDrinkType() {
                return drinkType;
            }

            public void setDrinkType(String drinkType) {
                this.drinkType = drinkType;
            }

            public String getDrinkTypeOther() {
                return drinkTypeOther;
            }

            public void setDrinkTypeOther(String drinkTypeOther) {
                this.drinkTypeOther = drinkTypeOther;
            }

            public String getExeFrequency() {
                return exeFrequency;
            }

            public void setExeFrequency(String exeFrequency) {
                this.exeFrequency = exeFrequency;
            }

            public String getExeDuration() {
                return exeDuration;
            }

            public void setExeDuration(String exeDuration) {
                this.exeDuration = exeDuration;
            }

            public String getExeYear() {
                return exeYear;
            }

            public void setExeYear(String exeYear) {
                this.exeYear = exeYear;
            }

            public String getExeType() {
                return exeType;
            }

            public void setExeType(String exeType) {
                this.exeType = exeType;
            }

            public String getEatHabit() {
                return eatHabit;
            }

            public void setEatHabit(String eatHabit) {
                this.eatHabit = eatHabit;
            }

            public String getEatPreference() {
                return eatPreference;
            }

            public void setEatPreference(String eatPreference) {
                this.eatPreference = eatPreference;
            }

            public String getOthers() {
                return others;
            }

            public void setOthers(String others) {
                this.others = others;
            }
        }

        /**
         * Shared element type for pastHistory, jbsHistory, sssHistory and ywblfyHistory.
         */
        public static class PastHistory {

            private String patientId = "";
            /**
             * An Integer that stays null until set, so unboxing it into an int before it is
             * assigned throws NullPointerException.
             */
            private Integer recordType;
            private String content = "";
            /**
             * Held as plain text. No date format is parsed or enforced here.
             */
            private String checkTime = "";

            public String getPatientId() {
                return patientId;
            }

            public void setPatientId(String patientId) {
                this.patientId = patientId;
            }

            public Integer getRecordType() {
                return recordType;
            }

            public void setRecordType(Integer recordType) {
                this.recordType = recordType;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getCheckTime() {
                return checkTime;
            }

            public void setCheckTime(String checkTime) {
                this.checkTime = checkTime;
            }
        }

        /**
         * One row per relative entry, with relation and content as free Strings.
         */
        public static class FamilyHistory {

            private String patientId = "";
            /**
             * Starts null, unlike content and patientId, so it is the one String in this class
             * that needs a null check before use.
             */
            private String relation;
            private String content = "";

            public String getPatientId() {
                return patientId;
            }

            public void setPatientId(String patientId) {
                this.patientId = patientId;
            }

            public String getRelation() {
                return relation;
            }

            public void setRelation(String relation) {
                this.relation = relation;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }

        /**
         * Both drug and food allergies could be stored in this one shape. Only the Integer type
         * field is there to tell rows apart, and its values are not checked here.
         */
        public static class AllergicHistory {

            private String patientId = "";
            /**
             * Null until set, so unboxing it into an int before assignment throws
             * NullPointerException.
             */
            private Integer type;
            private String drugName = "";

            public String getPatientId() {
                return patientId;
            }

            public void setPatientId(String patientId) {
                this.patientId = patientId;
            }

            public Integer getType() {
                return type;
            }

            public void setType(Integer type) {
                this.type = type;
            }

            public String getDrugName() {
                return drugName;
            }

            public void setDrugName(String drugName) {
                this.drugName = drugName;
            }
        }

        /**
         * The smallest entry type: a patientId and one content string, both defaulting to "".
         */
        public static class InoculationHistory {

            private String patientId = "";
            private String content = "";

            public String getPatientId() {
                return patientId;
            }

            public void setPatientId(String patientId) {
                this.patientId = patientId;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }

        /**
         * One measurement row. The display name and unit travel with the row beside its
         * commonDictId, so reading a row does not require resolving the id.
         */
        public static class PhysicalRecordList {

            private String patientId = "";
            /**
             * Null until set, so comparing it with == against another Integer compares references,
             * not values, outside the small cached range. equals avoids this.
             */
            private Integer commonDictId;
            /**
             * Stored as text, so the result keeps whatever number format was supplied, with no
             * numeric conversion here.
             */
            private String result = "";
            private String unit = "";
            private String name = "";

            public String getPatientId() {
                return patientId;
            }

            public void setPatientId(String patientId) {
                this.patientId = patientId;
            }

            public Integer getCommonDictId() {
                return commonDictId;
            }

            public void setCommonDictId(Integer commonDictId) {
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

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        /**
         * Option entry used by every Dict list in DataBean. Besides the option's own data, it
         * carries selection state and edited text on the same object.
         */
        public static class Dict {

            private String code = "";
            /**
             * name and etContent start null, while code and remarks start "". Code that shows or
             * compares name must handle null.
             */
            private String name;
            private String remarks = "";
            private String etContent;
            /**
             * A primitive that defaults to false. Because the accessors are isSelect() and
             * setSelect(), a bean-property reader sees this field as a property named "select".
             */
            private boolean isSelect;

            public boolean isSelect() {
                return isSelect;
            }

            public void setSelect(boolean select) {
                isSelect = select;
            }

            public String getEtContent() {
                return etContent;
            }

            public void setEtContent(String etContent) {
                this.etContent = etContent;
            }

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getRemarks() {
                return remarks;
            }

            public void setRemarks(String remarks) {
                this.remarks = remarks;
            }
        }
    }
}
